/*
 * Turns a screen FinishCode into a PaylibResultCase for four payment kinds: invoice, payment
 * method change, application and product. Each mapper sends SUCCESSFUL_PAYMENT to Succeed and
 * CLOSED_BY_USER to Cancelled, both wrapping a Completion built from the same ids, and sends the
 * four remaining codes to Failed through the matching failure builder. The failure builders can
 * also be called on their own, which is the only way to attach an error code, since every mapper
 * passes null for it.
 */
package com.obvator.paylib.paylibnative.ui.utils.ext

import com.obvator.paylib.paylibnative.api.entity.PaylibResultCase
import com.obvator.paylib.paylibnative.api.entity.PaylibResultPayment
import com.obvator.paylib.paylibnative.ui.common.FinishCode

/**
 * The when has no else branch, so it must list every FinishCode value; adding a value makes this
 * and the other three mappers fail to compile until it is mapped.
 */
internal fun mapInvoiceResult(finishCode: FinishCode, invoiceId: String): PaylibResultCase =
    when (finishCode) {
        FinishCode.SUCCESSFUL_PAYMENT -> PaylibResultCase.Succeed(
            PaylibResultPayment.Invoice.Completion(invoiceId = invoiceId)
        )
        FinishCode.CLOSED_BY_USER -> PaylibResultCase.Cancelled(
            PaylibResultPayment.Invoice.Completion(invoiceId = invoiceId)
        )
        // Form error, timeout, server decline and unknown result all give the same Failed value,
        // so the specific reason is lost here.
        FinishCode.UNHANDLED_FORM_ERROR,
        FinishCode.PAYMENT_TIMEOUT,
        FinishCode.DECLINED_BY_SERVER,
        FinishCode.RESULT_UNKNOWN -> invoiceFailure(invoiceId)
    }

internal fun mapPaymentMethodChangeResult(
    finishCode: FinishCode,
    purchaseId: String,
    invoiceId: String
): PaylibResultCase =
    when (finishCode) {
        FinishCode.SUCCESSFUL_PAYMENT -> PaylibResultCase.Succeed(
            PaylibResultPayment.PaymentMethodChange.Completion(
                purchaseId = purchaseId,
                invoiceId = invoiceId
            )
        )
        FinishCode.CLOSED_BY_USER -> PaylibResultCase.Cancelled(
            PaylibResultPayment.PaymentMethodChange.Completion(
                purchaseId = purchaseId,
                invoiceId = invoiceId
            )
        )
        FinishCode.UNHANDLED_FORM_ERROR,
        FinishCode.PAYMENT_TIMEOUT,
        FinishCode.DECLINED_BY_SERVER,
        FinishCode.RESULT_UNKNOWN -> paymentMethodChangeFailure(purchaseId, invoiceId, null)
    }

internal fun mapApplicationResult(
    finishCode: FinishCode,
    applicationId: String,
    purchaseId: String,
    invoiceId: String
): PaylibResultCase =
    when (finishCode) {
        FinishCode.SUCCESSFUL_PAYMENT -> PaylibResultCase.Succeed(
            PaylibResultPayment.Application.Completion(
                applicationId = applicationId,
                purchaseId = purchaseId,
                invoiceId = invoiceId
            )
        )
        FinishCode.CLOSED_BY_USER -> PaylibResultCase.Cancelled(
            PaylibResultPayment.Application.Completion(
                applicationId = applicationId,
                purchaseId = purchaseId,
                invoiceId = invoiceId
            )
        )
        FinishCode.UNHANDLED_FORM_ERROR,
        FinishCode.PAYMENT_TIMEOUT,
        FinishCode.DECLINED_BY_SERVER,
        FinishCode.RESULT_UNKNOWN -> applicationFailure(applicationId, purchaseId, invoiceId, null)
    }

/**
 * applicationId is nullable only for products and is passed through unchanged to both Completion
 * and Failure.
 */
internal fun mapProductResult(
    finishCode: FinishCode,
    applicationId: String?,
    purchaseId: String,
    productId: String,
    invoiceId: String
): PaylibResultCase =
    when (finishCode) {
        FinishCode.SUCCESSFUL_PAYMENT -> PaylibResultCase.Succeed(
            PaylibResultPayment.Product.Completion(applicationId, purchaseId, productId, invoiceId)
        )
        FinishCode.CLOSED_BY_USER -> PaylibResultCase.Cancelled(
            PaylibResultPayment.Product.Completion(applicationId, purchaseId, productId, invoiceId)
        )
        FinishCode.UNHANDLED_FORM_ERROR,
        FinishCode.PAYMENT_TIMEOUT,
        FinishCode.DECLINED_BY_SERVER,
        FinishCode.RESULT_UNKNOWN -> productFailure(purchaseId, invoiceId, applicationId, null, productId, null)
    }

/**
 * Takes a nullable id, unlike mapInvoiceResult, so a failure can be built even when no invoice id
 * is known.
 */
internal fun invoiceFailure(invoiceId: String?): PaylibResultCase =
    PaylibResultCase.Failed(PaylibResultPayment.Invoice.Failure(invoiceId))

internal fun paymentMethodChangeFailure(purchaseId: String?, invoiceId: String?, errorCode: Int?): PaylibResultCase =
    PaylibResultCase.Failed(
        PaylibResultPayment.PaymentMethodChange.Failure(purchaseId, invoiceId, errorCode)
    )

/**
 * applicationId is the one id that must be non-null here; purchase and invoice ids may be missing.
 */
internal fun applicationFailure(
    applicationId: String,
    purchaseId: String?,
    invoiceId: String?,
    errorCode: Int?
): PaylibResultCase =
    PaylibResultCase.Failed(
        PaylibResultPayment.Application.Failure(applicationId, purchaseId, invoiceId, errorCode)
    )

/**
 * Order differs from Product.Completion: purchaseId and invoiceId come first, then applicationId,
 * so positional calls must match this list.
 */
internal fun productFailure(
    purchaseId: String?,
    invoiceId: String?,
    applicationId: String?,
    quantity: Int?,
    productId: String?,
    errorCode: Int?
): PaylibResultCase =
    PaylibResultCase.Failed(
        PaylibResultPayment.Product.Failure(purchaseId, invoiceId, applicationId, quantity, productId, errorCode)
    )
