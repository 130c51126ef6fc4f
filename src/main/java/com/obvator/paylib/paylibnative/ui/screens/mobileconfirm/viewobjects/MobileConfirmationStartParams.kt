/*
 * Carries the phone number and SMS confirmation constraints into the mobile confirmation screen
 * and lets Android pack them into a Parcel. writeToParcel writes the two fields in a fixed order,
 * and the creator must read them back in that same order.
 */
package com.obvator.paylib.paylibnative.ui.screens.mobileconfirm.viewobjects

import android.os.Parcel
import android.os.Parcelable

import com.obvator.paylib.paylibnative.ui.common.startparams.StartParams
import com.obvator.paylib.paylibpayment.api.network.entity.invoice.SmsConfirmConstraints

internal data class MobileConfirmationStartParams(
    val phoneNumber: String,
    val smsConfirmConstraints: SmsConfirmConstraints,
) : StartParams, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(phoneNumber)
        parcel.writeParcelable(smsConfirmConstraints, flags)
    }

    class MobileConfirmationStartParamsCreator : Parcelable.Creator<MobileConfirmationStartParams> {

        /**
         * The !! makes reading throw if either value comes back null; this class's loader is
         * passed so the nested Parcelable can be found.
         */
        override fun createFromParcel(parcel: Parcel) = MobileConfirmationStartParams(
            parcel.readString()!!,
            parcel.readParcelable<SmsConfirmConstraints>(MobileConfirmationStartParams::class.java.classLoader)!!,
        )

        override fun newArray(size: Int): Array<MobileConfirmationStartParams?> = arrayOfNulls(size)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MobileConfirmationStartParams> = MobileConfirmationStartParamsCreator()
    }
}
