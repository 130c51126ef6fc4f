/*
 * Loads the list of bank apps as soon as the view model is built and exposes it through a state
 * stream that starts as Empty and becomes Content on success. All collaborators come from the
 * payment service locator, so the SDK client must be initialized first. The raw response goes
 * through the response mapper and then the apps mapper, and is delivered on the main dispatcher.
 * On failure the screen is finished through the router with a failure result built from whichever
 * purchase is active. The subscription is kept in a list and disposed when the view model is
 * cleared.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.bank

import androidx.lifecycle.ViewModel
import ru.rustore.sdk.pay.internal.bank.data.BankAppsMapper
import ru.rustore.sdk.pay.internal.bank.data.BankResponseMapper
import ru.rustore.sdk.pay.internal.di.PayDiContainer
import ru.rustore.sdk.pay.internal.network.connection.ApiRequest
import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsMapper
import ru.rustore.sdk.pay.internal.presentation.analytics.AnalyticsProductType
import ru.rustore.sdk.pay.internal.purchase.active.domain.ActivePurchase
import ru.rustore.sdk.pay.internal.purchase.result.domain.PurchaseResult
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.pay.model.RuStorePaymentException
import ru.rustore.sdk.reactive.core.Dispatchers
import ru.rustore.sdk.reactive.core.Disposable
import ru.rustore.sdk.reactive.single.map
import ru.rustore.sdk.reactive.single.observeOn
import ru.rustore.sdk.reactive.single.subscribe
import ru.rustore.sdk.reactive.subject.ValueSubject
import ru.rustore.sdk.reactive.subject.asSubject

internal class BankViewModel(
    private val purchaseId: PurchaseId,
) : ViewModel() {

    /**
     * Fails construction with RuStorePayClientNotCreated when the service locator is null, so
     * every field below can rely on it.
     */
    private val diContainer = PayDiContainer.serviceLocator
        ?: throw RuStorePaymentException.RuStorePayClientNotCreated(
            "To get an instance of the RuStorePayClient, you must first initialize it"
        )

    private val bankAppsInteractor = diContainer.bankAppsInteractor

    private val activePurchase = diContainer.activePurchaseInteractor

    private val applicationPurchase = diContainer.applicationPurchaseInteractor

    private val productPurchase = diContainer.productPurchaseInteractor

    private val bankUseCase = diContainer.bankUseCase

    private val sbpMethod = diContainer.sbpMethodInteractor

    private val applicationPurchaseSource = diContainer.applicationPurchaseSource

    private val productPurchaseSource = diContainer.productPurchaseSource

    private val router = diContainer.router

    private val paymentType = diContainer.paymentTypeInteractor

    private val analytics = diContainer.paymentTracker

    /**
     * Seeded with Empty, so observers see Empty rather than Loading until the request finishes;
     * state is the read side handed to the UI.
     */
    private val stateSubject = ValueSubject<BankState>(BankState.Empty)
    val state = stateSubject.asSubject()

    /**
     * Holds the running request so onCleared can cancel it.
     */
    private val disposables = arrayListOf<Disposable>()

    /**
     * Placed after all field initializers, since Kotlin runs them in order and search reads
     * bankAppsInteractor and the other fields.
     */
    init {
        search()
    }

    private fun search() {
        // The mappers need the repository and its data source, so both are read once before the
        // chain is built.
        val repository = bankAppsInteractor.repository
        val dataSource = repository.dataSource
        // Results and errors are switched to the main dispatcher, so state updates and router
        // calls run on the UI thread.
        disposables += dataSource.api.client.execute(ApiRequest.Path("api/v1/bank"))
            .map(BankResponseMapper(dataSource))
            .map(BankAppsMapper(repository))
            .observeOn(Dispatchers.main())
            .subscribe(
                onError = { throwable ->
                    handleError(throwable)
                },
                onSuccess = { result ->
                    stateSubject.onSuccess(BankState.Content(
                        bankApps = result
                    ))
                }
            )
    }

    /**
     * Ends the flow with a failure result typed by the active purchase; its fields are null when
     * no purchase of that kind is stored, but error is always set.
     */
    private fun handleError(error: Throwable) {
        when (activePurchase.getActivePurchase()) {
            is ActivePurchase.PackageNameIntent -> {
                val applicationPurchase = applicationPurchase.getApplicationPurchase()
                router.finishWithResult(
                    result = PurchaseResult.Application.ApplicationFailure(
                        purchaseId = applicationPurchase?.purchaseId,
                        invoiceId = applicationPurchase?.invoiceId,
                        purchaseType = applicationPurchase?.purchaseType,
                        error = error,
                    ),
                )
            }

            is ActivePurchase.ProductIntent -> {
                val purchase = productPurchase.getProductPurchase()
                router.finishWithResult(
                    result = PurchaseResult.Product.ProductFailure(
                        orderId = purchase?.orderId,
                        purchaseId = purchase?.purchaseId,
                        productId = purchase?.productId,
                        invoiceId = purchase?.invoiceId,
                        quantity = purchase?.purchaseInfo?.quantity,
                        purchaseType = purchase?.purchaseType,
                        sandbox = purchase?.sandbox,
                        productType = purchase?.productType,
                        error = error,
                    ),
                )
            }

            // With no active purchase there is no result type to report, so this throws from
            // inside the error callback.
            null -> throw RuStorePaymentException.RuStorePayInvalidActivePurchase()

        }
    }

    override fun onCleared() {
        // Disposing stops callbacks from reaching a cleared view model and its router.
        disposables.forEach { it.dispose() }
        super.onCleared()
    }


    companion object {
        /**
         * Returns APPLICATION for an app purchase, the mapped product type for a product purchase,
         * and null when nothing is active or the stored product has no type.
         */
        private fun resolveAnalyticsSource(viewModel: BankViewModel): AnalyticsProductType? {
            return when (viewModel.activePurchase.getActivePurchase()) {
                is ActivePurchase.PackageNameIntent -> AnalyticsProductType.APPLICATION
                is ActivePurchase.ProductIntent -> {
                    val productPurchase = viewModel.productPurchase.getProductPurchase()
                    return productPurchase?.productType?.let { AnalyticsMapper.mapProductType(it) }
                }
                null -> null
            }
        }
    }
}
