/*
 * Describes what the coupon sheet shows. Idle and Empty carry no data, and Content holds the
 * coupon list for a purchase. ConnectionError keeps that same list plus the coupon whose request
 * failed, so ErrorHandler can switch between the last two while keeping the coupons on screen.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.coupon

import ru.rustore.sdk.pay.model.PurchaseId

internal sealed interface CouponState {

    object Idle : CouponState

    object Empty : CouponState

    class Content(
        val coupons: ArrayList<Child>,
        val purchaseId: PurchaseId
    ) : CouponState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Content) return false
            // ArrayList equality compares elements in order, so two Content states with the same
            // coupons in a different order are not equal.
            if (coupons != other.coupons) return false
            if (purchaseId != other.purchaseId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = coupons.hashCode()
            result = 31 * result + purchaseId.hashCode()
            return result
        }

        override fun toString(): String {
            return "Content(coupons=$coupons, purchaseId=$purchaseId)"
        }
    }

    class ConnectionError(
        val couponId: CouponId,
        val purchaseId: PurchaseId,
        val coupons: ArrayList<Child>
    ) : CouponState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConnectionError) return false
            if (couponId != other.couponId) return false
            if (purchaseId != other.purchaseId) return false
            if (coupons != other.coupons) return false
            return true
        }

        override fun hashCode(): Int {
            // The hash combines couponId, purchaseId and coupons in the same order that equals
            // checks them.
            var result = couponId.hashCode()
            result = 31 * result + purchaseId.hashCode()
            result = 31 * result + coupons.hashCode()
            return result
        }

        override fun toString(): String {
            return "ConnectionError(couponId=$couponId, purchaseId=$purchaseId, coupons=$coupons)"
        }
    }
}
