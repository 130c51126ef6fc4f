/*
 * Builds the payment SDK's object graph for one console application id and set of deep-link
 * schemes, on top of a base container. Each property is created lazily on first read and reused
 * afterwards. paymentService and sessionProvider combine values not declared in this class with
 * providers declared here. A companion field can hold one shared container.
 */
package ru.rustore.sdk.pay.internal.di

import android.content.Context
import ru.rustore.sdk.pay.PaymentService
import ru.rustore.sdk.pay.internal.network.NetworkHelper
import ru.rustore.sdk.pay.internal.network.session.SessionManager
import ru.rustore.sdk.pay.internal.network.session.authorized.AuthorizedSessionProvider
import ru.rustore.sdk.pay.internal.network.ssl.SslContextFactory
import ru.rustore.sdk.pay.internal.network.ssl.SslHelper
import ru.rustore.sdk.scoring.ScoringProvider
import ru.rustore.sdk.user.profile.UserProfileProvider
import ru.rustore.sdk.pay.model.ConsoleApplicationId

internal class PayDiContainer(
    context: Context,
    consoleApplicationId: ConsoleApplicationId,
    deepLinkSchemes: Map<String, String>
) : BaseDiContainer(
    context = context,
    consoleApplicationId = consoleApplicationId,
    deepLinkSchemes = deepLinkSchemes
) {
    companion object {
        // Shared container instance
        @Volatile
        @JvmField
        var instance: PayDiContainer? = null
    }

    /**
     * The default lazy mode is synchronized, so concurrent first reads build only one service.
     */
    val paymentService by lazy {
        PaymentService(
            paymentConfig = paymentConfig,
            paymentClient = paymentClient,
            paymentRepository = paymentRepository,
            paymentStore = paymentStore
        )
    }

    val sslContextFactory by lazy {
        SslContextFactory.create(sslCertificates)
    }

    val sslHelper by lazy {
        SslHelper()
    }

    val networkHelper by lazy {
        NetworkHelper()
    }

    val scoringUtils by lazy {
        ScoringProvider.getScoringManager(context)
    }

    /**
     * Reading authorizedSessionProvider here works despite its later declaration, because lazy
     * defers construction until first access.
     */
    val sessionProvider by lazy {
        SessionManager(
            anonymousSessionProvider = activeSessionProvider,
            authorizedSessionStorage = authorizedSessionStorage,
            authorizedSessionProvider = authorizedSessionProvider,
            anonymousSessionStorage = anonymousSessionProvider2,
            cachedAnonymousSessionProvider = cachedAnonymousSessionProvider,
        )
    }

    val authorizedSessionProvider by lazy {
        AuthorizedSessionProvider(
            context = context,
            userProfileProvider = UserProfileProvider(context = context)
        )
    }
}
