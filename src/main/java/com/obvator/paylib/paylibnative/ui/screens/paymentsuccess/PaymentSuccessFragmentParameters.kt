/*
 * Carries the options for the payment-success screen and lets Android move them between components
 * through a Parcel. Equality, hashing and the text form are written by hand over all five
 * properties, which gives the same results a data class would. writeToParcel and
 * ParametersCreator.createFromParcel must use the same field order: the invoice flag, the optional
 * finish code behind a presence int, the amount label, the subscription flag, then the extra
 * message. CREATOR is the static field the Android runtime looks up to rebuild instances.
 */
package com.obvator.paylib.paylibnative.ui.screens.paymentsuccess

import android.os.Parcel
import android.os.Parcelable
import com.obvator.paylib.paylibnative.ui.common.FinishCode

class PaymentSuccessFragmentParameters(
    val isInvoiceDetailsShouldBeShown: Boolean,
    val paymentReturnCode: FinishCode? = null,
    val paymentVisibleAmountLabel: String? = null,
    val isSubscription: Boolean,
    val additionalMessage: String? = null,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentSuccessFragmentParameters) return false
        if (isInvoiceDetailsShouldBeShown != other.isInvoiceDetailsShouldBeShown) return false
        if (paymentReturnCode != other.paymentReturnCode) return false
        if (paymentVisibleAmountLabel != other.paymentVisibleAmountLabel) return false
        if (isSubscription != other.isSubscription) return false
        if (additionalMessage != other.additionalMessage) return false
        return true
    }

    override fun hashCode(): Int {
        // Booleans hash as 1 / 0
        var result = if (isInvoiceDetailsShouldBeShown) 1 else 0
        // Null fields add 0 and every field is folded in with the multiplier 31, so two objects
        // that equals treats as equal always hash alike.
        result = 31 * result + (paymentReturnCode?.hashCode() ?: 0)
        result = 31 * result + (paymentVisibleAmountLabel?.hashCode() ?: 0)
        result = 31 * result + (if (isSubscription) 1 else 0)
        result = 31 * result + (additionalMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = buildString {
        append("PaymentSuccessFragmentParameters(")
        append("isInvoiceDetailsShouldBeShown=$isInvoiceDetailsShouldBeShown, ")
        append("paymentReturnCode=$paymentReturnCode, ")
        append("paymentVisibleAmountLabel=$paymentVisibleAmountLabel, ")
        append("isSubscription=$isSubscription, ")
        append("additionalMessage=$additionalMessage")
        append(")")
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as the ints 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (isInvoiceDetailsShouldBeShown) 1 else 0)
        // Presence flag precedes the nullable return code
        if (paymentReturnCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // FinishCode writes its own fields inline, so the reader must call FinishCode.CREATOR
            // right after it reads the flag 1, before it reads the label.
            paymentReturnCode.writeToParcel(dest, flags)
        }
        // Parcel strings may be null and come back as null, so the two strings need no presence
        // flag.
        dest.writeString(paymentVisibleAmountLabel)
        dest.writeInt(if (isSubscription) 1 else 0)
        dest.writeString(additionalMessage)
    }

    class ParametersCreator : Parcelable.Creator<PaymentSuccessFragmentParameters> {
        override fun createFromParcel(parcel: Parcel) = PaymentSuccessFragmentParameters(
            isInvoiceDetailsShouldBeShown = parcel.readInt() != 0,
            paymentReturnCode = if (parcel.readInt() == 0) null else FinishCode.CREATOR.createFromParcel(parcel),
            paymentVisibleAmountLabel = parcel.readString(),
            isSubscription = parcel.readInt() != 0,
            additionalMessage = parcel.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<PaymentSuccessFragmentParameters>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentSuccessFragmentParameters> = ParametersCreator()
    }
}
