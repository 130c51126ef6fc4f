/*
 * Shows the application or product being paid for on the external payment result screen. The view
 * model is built from the PurchaseId in the fragment arguments, and onStart and onStop are passed
 * on to it. Once the view exists, the fragment subscribes to the view model's state stream, and
 * each ExternalPaymentState fills in the image, title and subtitle views. The subscription lasts
 * from onViewCreated until onDestroyView disposes it.
 */
package ru.rustore.sdk.pay.internal.presentation.ui.externalpayment

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import ru.rustore.sdk.pay.R
import ru.rustore.sdk.pay.internal.presentation.viewmodel.externalpayment.ExternalPaymentState
import ru.rustore.sdk.pay.internal.presentation.viewmodel.externalpayment.ExternalPaymentViewModel
import ru.rustore.sdk.pay.internal.presentation.viewmodel.externalpayment.PurchaseIdViewModel
import ru.rustore.sdk.pay.internal.purchase.product.domain.ProductInfo
import ru.rustore.sdk.pay.internal.utils.loadImage
import ru.rustore.sdk.pay.model.PurchaseId
import ru.rustore.sdk.reactive.core.Subscription
import ru.rustore.sdk.reactive.observable.subscribe

internal class ExternalPaymentResultFragment : Fragment(R.layout.external_payment_result_fragment) {

    /**
     * Holds the state-stream subscription for the current view, so onDestroyView can dispose it.
     */
    private var viewSubscription: Subscription? = null

    // The factory receives the purchase id passed in the fragment arguments.
    @Suppress("DEPRECATION")
    private val viewModel: ExternalPaymentViewModel by viewModels {
        PurchaseIdViewModel(
            requireArguments().let { args ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getSerializable("purchaseId", PurchaseId::class.java)
                } else {
                    args.getSerializable("purchaseId") as? PurchaseId
                }
            } ?: throw IllegalArgumentException("Required value was null."),
        )
    }
    /**
     * Nullable because they exist only once onViewCreated has run; the subscriber reaches them
     * through safe calls.
     */
    private var productImage: ImageView? = null
    private var productTitle: TextView? = null
    private var productSubtitle: TextView? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops state updates from reaching views that have been torn down.
        viewSubscription?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // Lifecycle calls go to the view model in step with the fragment's visible period.
        viewModel.onStart()
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        productImage = view.findViewById(R.id.product_image)
        productTitle = view.findViewById(R.id.product_title)
        productSubtitle = view.findViewById(R.id.product_subtitle)
        viewSubscription = viewModel
            .observe()
            .subscribe {
                when (it) {
                    is ExternalPaymentState.ApplicationPurchase -> {
                        // Inside apply, imageUrl and title belong to the application, while
                        // getString and resources still resolve to the fragment.
                        it.purchase.application.apply {
                            productImage?.loadImage(
                                imageUrl.value,
                                R.drawable.ic_product_image_placeholder,
                                resources.getDimension(R.dimen.bottom_sheet_image_product_radius),
                            )
                            productTitle?.text = title.value
                            productSubtitle?.text = getString(R.string.application_purchase_subtitle)
                        }
                    }

                    is ExternalPaymentState.ProductPurchase -> {
                        it.purchase.product.apply {
                            productImage?.loadImage(
                                imageUrl.value,
                                R.drawable.ic_product_image_placeholder,
                                resources.getDimension(R.dimen.bottom_sheet_image_product_radius),
                            )
                            productTitle?.text = title.value
                            // With no else branch, this when expression must be exhaustive, so
                            // Product and Subscription are the only ProductInfo cases to handle.
                            productSubtitle?.text = when (this) {
                                is ProductInfo.Product -> getString(R.string.product_purchase_subtitle)
                                is ProductInfo.Subscription -> getString(R.string.subscription_purchase_subtitle)
                            }
                        }
                    }
                }
            }
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
