/*
 * Fetches one purchase by id as an observable: invoke ignores its Unit argument, sends an API
 * request for that purchase through the interactor's request factory, then maps the reply with the
 * response mapper and then the status mapper.
 */
package ru.rustore.sdk.pay.internal.purchase.domain

import ru.rustore.sdk.pay.internal.network.connection.HttpRequest
import ru.rustore.sdk.pay.internal.purchase.data.PurchaseResponseMapper
import ru.rustore.sdk.pay.internal.purchase.data.PurchaseStatusMapper
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.reactive.single.map
import ru.rustore.sdk.reactive.single.toObservable

internal class PurchaseFetchLambda(
    private val interactor: PurchaseInteractor,
    private val purchaseId: PurchaseId,
) : (Unit) -> Any {

    override fun invoke(p1: Unit): Any =
        interactor.purchaseDataHolder.api
            .httpClient
            .requestFactory
            .execute(
                HttpRequest.ApiRequest(
                    "api/v1/purchases/${purchaseId.value}",
                )
            )
            .map(PurchaseResponseMapper(interactor.purchaseDataHolder.api))
            .map(PurchaseStatusMapper(interactor.purchaseDataHolder))
            .toObservable()
}
