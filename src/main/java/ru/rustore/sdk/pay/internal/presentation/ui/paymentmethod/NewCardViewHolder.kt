/*
 * Builds a list row from new_card_item whose click runs the given no-argument action.
 */
package ru.rustore.sdk.pay.internal.presentation.ui.paymentmethod

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ru.rustore.sdk.pay.R
import ru.rustore.sdk.pay.internal.utils.inflate

internal class NewCardViewHolder(
    viewGroup: ViewGroup,
    onClick: PurchaseWithNewCardAction,
) : RecyclerView.ViewHolder(viewGroup.inflate(R.layout.new_card_item)) {

    init {
        itemView.setOnClickListener { onClick() }
    }
}
