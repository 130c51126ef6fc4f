/*
 * Holds an OperationIdGenerator in a private field and declares no methods of its own.
 */
package ru.rustore.sdk.pay.internal.payment.operationid.domain

import ru.rustore.sdk.pay.internal.payment.operationid.data.OperationIdGenerator

internal class OperationIdUseCase(
    private val repository: OperationIdGenerator
)
