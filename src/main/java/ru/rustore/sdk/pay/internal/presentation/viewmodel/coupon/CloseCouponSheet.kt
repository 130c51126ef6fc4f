/*
 * Closes the coupon sheet by popping the host fragment's child back stack, and does nothing when
 * there is no fragment.
 */
package ru.rustore.sdk.pay.internal.presentation.viewmodel.coupon

internal class CloseCouponSheet(
    private val viewModel: CouponViewModel
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        viewModel.dependencies.router.value.host.fragment?.childFragmentManager?.popBackStack()
    }
}
