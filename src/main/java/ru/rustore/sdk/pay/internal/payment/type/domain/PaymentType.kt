/*
 * Models the payment method chosen for a purchase as a closed, Serializable set of types. Three
 * variants each carry the PurchaseId they apply to, and a singleton stands for no chosen method.
 * Each variant compares and hashes by purchaseId alone, and only against its own class, so an Sbp
 * and a SavedCard for the same purchase are unequal even though their hash codes match. Because
 * the interface is sealed, a `when` over PaymentType can be exhaustive without an else branch.
 */
package ru.rustore.sdk.pay.internal.payment.type.domain

import java.io.Serializable

import ru.rustore.sdk.pay.model.PurchaseId

internal sealed interface PaymentType : Serializable {

    class SberPayPaymentType(
        val purchaseId: PurchaseId,
    ) : PaymentType {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SberPayPaymentType) return false

            if (purchaseId != other.purchaseId) return false

            return true
        }

        /**
         * The hash uses only purchaseId, which keeps it consistent with equals; different variants
         * for one purchase collide in a hash set but stay separate entries.
         */
        override fun hashCode(): Int {
            return purchaseId.hashCode()
        }

        /**
         * Produces text such as SberPay(purchaseId=X), where X is the PurchaseId's own toString.
         */
        override fun toString(): String {
            return "SberPay(" +
                    "purchaseId=$purchaseId" +
                    ")"
        }
    }

    class SavedCardPaymentType(
        val purchaseId: PurchaseId,
    ) : PaymentType {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SavedCardPaymentType) return false

            if (purchaseId != other.purchaseId) return false

            return true
        }

        override fun hashCode(): Int {
            return purchaseId.hashCode()
        }

        override fun toString(): String {
            return "SavedCard(" +
                    "purchaseId=$purchaseId" +
                    ")"
        }
    }

    class SbpPaymentType(
        val purchaseId: PurchaseId,
    ) : PaymentType {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SbpPaymentType) return false

            if (purchaseId != other.purchaseId) return false

            return true
        }

        override fun hashCode(): Int {
            return purchaseId.hashCode()
        }

        override fun toString(): String {
            return "Sbp(" +
                    "purchaseId=$purchaseId" +
                    ")"
        }
    }

    /**
     * Stands for no chosen method; unlike the variants, it keeps the default identity equals,
     * hashCode and toString.
     */
    object NoPaymentType : PaymentType
}
