/*
 * Wraps a RequestFactory; declares no request methods of its own.
 */
package ru.rustore.sdk.pay.internal.coupon.data.network

import ru.rustore.sdk.pay.internal.network.connection.RequestFactory

class CouponNetworkApi(
    val requestFactory: RequestFactory
)
