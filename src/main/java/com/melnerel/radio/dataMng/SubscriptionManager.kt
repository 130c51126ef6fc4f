/*
 * Tracks whether the user has premium by combining three sources: the app's server, the store pay
 * SDK, and the billing client held by RadioONApplication. The results are stored in AppPreferences
 * as a member id, purchase token, order id, expiry and a server-confirmed flag. onAttach starts
 * the store chain: authorization status, then the product query, then the purchase load, then
 * updateSubscriptions. Each outcome reaches the ProductCallback through notifyListener with status
 * 1, -2 or -5. loadSubscriptionStatus asks the server first and falls back to two parallel store
 * checks that are joined by a counter. Process-wide flags in the companion decide whether
 * refreshPurchases consults the billing client.
 */
package com.melnerel.radio.dataMng

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import com.melnerel.radio.R
import com.melnerel.radio.RadioONApplication
import com.melnerel.radio.baselibs.cache.RustCacheManager
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.model.SubscriptionStatusModel
import com.melnerel.radio.setting.AppPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.min
import com.melnerel.radio.dataMng.MediaDataManager
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState
import ru.rustore.sdk.pay.model.DeveloperPayload
import ru.rustore.sdk.pay.model.PreferredPurchaseType
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.ProductId
import ru.rustore.sdk.pay.model.ProductPurchaseParams
import ru.rustore.sdk.pay.model.ProductPurchaseResult
import ru.rustore.sdk.pay.model.Purchase
import ru.rustore.sdk.pay.model.SubscriptionPurchase
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import ru.rustore.sdk.pay.model.UserAuthorizationStatus

/**
 * Product and purchase lists are filled only by store callbacks and are read back through
 * findProduct and findSubscription.
 */
class SubscriptionManager(private val context: Context) {
    /**
     * Receives onRequestResult and onProductsLoaded; while it is null, every notification is
     * dropped.
     */
    private var listener: ProductCallback? = null
    /**
     * Replaced on each onAttach and null before that. queryProducts and loadPurchases dereference
     * it with !!, so calling them first lands in their catch and reports -2.
     */
    private var billingClient: ru.rustore.sdk.pay.e? = null

    /**
     * Null until the first product query succeeds; it is replaced wholesale by onProductsLoaded or
     * onProductsReloaded.
     */
    private var products: ArrayList<Product>? = null
    /**
     * Rebuilt by updateSubscriptions from the store's purchase list, keeping only
     * SubscriptionPurchase entries.
     */
    private var subscriptionPurchases: ArrayList<SubscriptionPurchase>? = null

    fun setListener(listener: ProductCallback) {
        this.listener = listener
    }

    /**
     * Offline it returns false and tells the listener nothing. With no store installed, or no auth
     * client, it reports (true, 1) and returns true. A client that cannot be built reports (false,
     * -2). Otherwise it returns true once the authorization request is subscribed. Any thrown
     * exception leaves the result false.
     */
    fun onAttach(flag: Boolean = true): Boolean {
        var started = false
        try {
            if (!AndroidUtils.isNetworkAvailable(context)) {
                return false
            }
            if (!isStoreInstalled(context)) {
                notifyListener(true, 1)
                return true
            }
            // Construction failure is turned into null here, so it takes the -2 path below instead
            // of the outer catch.
            val client = try { ru.rustore.sdk.pay.e.a() } catch (e: Exception) { null }
            billingClient = client
            if (client == null) {
                notifyListener(false, -2)
                return false
            }
            // A missing auth client is treated like an unauthorized user: clearing
            // subscriptionActive makes refreshPurchases skip the billing client.
            val authClient = try { client.d() } catch (e: Exception) { null }
            if (authClient == null) {
                subscriptionActive = false
                notifyListener(true, 1)
                return true
            }
            // An authorization status goes to onAuthStatus, which picks the full
            // product-and-purchase chain or the product-only listing. An error goes to
            // onAuthError, which still reports status 1.
            authClient.a()
                .m { status -> onAuthStatus(this, status) }
                .l { throwable -> onAuthError(this, throwable) }
            // Set only after the request is subscribed; every early return above bypasses this
            // line.
            started = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return started
    }

    fun onDetach() {}

    /**
     * Called from onProductsLoaded after products is stored, so updateSubscriptions can match
     * purchases against it. Query errors go to onPurchaseQueryError (-5); a synchronous throw
     * reports -2.
     */
    private fun loadPurchases() {
        try {
            billingClient!!.c().b(null, null)
                .m { purchases -> applyPurchasesCallback(this, purchases) }
                .l { throwable -> onPurchaseQueryError(this, throwable) }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyListener(false, -2)
        }
    }

    /**
     * Called on an AUTHORIZED status; a null client is skipped silently, without notifying the
     * listener.
     */
    private fun queryProductsIfReady() {
        try {
            if (billingClient != null) {
                queryProducts()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyListener(false, -2)
        }
    }

    /**
     * Loads the subscription state stored on the server; when the server has none,
     * the store is asked instead.
     */
    fun loadSubscriptionStatus(context: Context, then: Runnable?) {
        try {
            // A logged-out user has no server record, so the continuation runs at once and stored
            // state is left untouched.
            if (!AppPreferences.isLoggedIn(context)) {
                then?.run()
                return
            }

            // Offline, nothing is changed and the continuation still runs.
            if (AndroidUtils.isNetworkAvailable(context)) {
                // The request runs on the io scheduler and its result is handled on the main
                // thread. A record goes to onSubscriptionStatus; a failure goes to
                // onSubscriptionError, which falls back to the store checks.
                val observable = RetroRadioNetUtils.loadSubscriptionStatus(context)
                observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> onSubscriptionStatus(context, this, then, result) },
                        { throwable -> onSubscriptionError(context, this, then, throwable) }
                    )
            } else {
                then?.run()
            }
        } catch (e: Exception) {
            // A failure while setting up still runs the continuation, so a caller waiting on it
            // can proceed.
            then?.run()
        }
    }

    /**
     * Checks the store's subscriptions of the authorized user.
     * [then] also runs when the store has not answered within 5 seconds.
     */
    fun checkSubscriptionStatus(context: Context, then: Runnable?) {
        try {
            // The check time is written as epoch milliseconds before any early return, so even a
            // skipped check updates it.
            AppPreferences.writePreference(
                context, "last_subscription_check",
                java.lang.Long.toString(System.currentTimeMillis())
            )

            if (!isStoreInstalled(context)) {
                then?.run()
                return
            }

            // Builds its own client rather than using billingClient, so this method works without
            // onAttach having run.
            val client = try { ru.rustore.sdk.pay.e.a() } catch (e: Exception) { null }
            if (client == null) {
                then?.run()
                return
            }

            val authClient = try { client.d() } catch (e: Exception) { null }
            if (authClient == null) {
                then?.run()
                return
            }

            // Posted on the main looper: after 5000 ms the continuation runs unless one of the
            // handlers below removed the runnable first.
            val handler = Handler(Looper.getMainLooper())
            val timeoutRunnable = Runnable { then?.run() }
            handler.postDelayed(timeoutRunnable, 5000)

            // Lets only the first outcome act; each handler checks it and returns early once
            // another has handled the check.
            var handled = false
            authClient.a()
                .m { status ->
                    if (handled) return@m
                    try {
                        // Only an AUTHORIZED user has purchases read; any other status finishes
                        // immediately after cancelling the timeout.
                        if (status === UserAuthorizationStatus.AUTHORIZED) {
                            // A purchase list is stored through applySubscriptionPurchases.
                            // refreshPurchases then carries the continuation, so it runs after the
                            // billing client check as well.
                            client.c().b(null, null)
                                .m { purchases ->
                                    if (handled) return@m
                                    handled = true
                                    handler.removeCallbacks(timeoutRunnable)
                                    try {
                                        applySubscriptionPurchases(context, client, purchases)
                                        refreshPurchases(context, then)
                                    } catch (e: Exception) {
                                        then?.run()
                                    }
                                }
                                .l { throwable ->
                                    if (handled) return@l
                                    handled = true
                                    handler.removeCallbacks(timeoutRunnable)
                                    refreshPurchases(context, then)
                                    then?.run()
                                }
                            return@m
                        }
                        handled = true
                        handler.removeCallbacks(timeoutRunnable)
                        then?.run()
                    } catch (e: Exception) {
                        if (!handled) {
                            handled = true
                            handler.removeCallbacks(timeoutRunnable)
                            then?.run()
                        }
                    }
                }
                .l { throwable ->
                    if (handled) return@l
                    handled = true
                    handler.removeCallbacks(timeoutRunnable)
                    then?.run()
                }
        } catch (e: Exception) {
            then?.run()
        }
    }

    /**
     * Takes the first SubscriptionPurchase whose product id is in R.array.keys and whose status is
     * ACTIVE or PAUSED. It stores its member id, order id, token and expiry, marks the server
     * flag, and stops at that purchase.
     */
    private fun applySubscriptionPurchases(context: Context, client: ru.rustore.sdk.pay.e, purchases: List<Purchase>) {
        val keys = listOf(*context.resources.getStringArray(R.array.keys))
        var syncNow = false
        for (purchase in purchases) {
            if (purchase !is SubscriptionPurchase) continue
            val productId = purchase.productId.value
            val status = purchase.status
            // && binds tighter than ||, so an entry is skipped when its id is not in keys, or when
            // it is neither ACTIVE nor PAUSED. For example, a listed product with PAUSED status is
            // kept.
            if (!keys.contains(productId) || status != SubscriptionPurchaseStatus.ACTIVE
                && status != SubscriptionPurchaseStatus.PAUSED
            ) continue

            // lookupProductCode yields 0 when the product id has no paired entry in sequenceIds; 0
            // is then stored as the member id.
            AppPreferences.setMemberId(context, lookupProductCode(context, productId))
            val orderId = purchase.orderId
            if (orderId != null) {
                AppPreferences.writePreference(context, "pv1_order_id", orderId.value)
            }
            AppPreferences.writePreference(context, "pv1_purchase_token", purchase.purchaseId.value)
            val expiration = try { purchase.expirationDate } catch (e: Exception) { null }
            if (expiration != null) {
                // The expiry is stored in UTC with a fixed US-locale pattern, so the text does not
                // depend on the device zone or language.
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                AppPreferences.writePreference(context, "pv1_expires_at", format.format(expiration))
                // The sync is deferred until after the loop so it runs once, with all values for
                // this purchase already written.
                syncNow = true
            } else {
                // the list entry has no expiry, so load the full purchase before syncing
                client.c().a(purchase.purchaseId)
                    .m { fullPurchase ->
                        if (fullPurchase is SubscriptionPurchase) {
                            val date = try { fullPurchase.expirationDate } catch (e: Exception) { null }
                            if (date != null) {
                                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                                format.timeZone = TimeZone.getTimeZone("UTC")
                                AppPreferences.writePreference(context, "pv1_expires_at", format.format(date))
                            }
                            syncSubscriptionToServer(context)
                        }
                    }
                    .l { }
            }
            // Set even while the expiry lookup above is still pending; in that case the server
            // sync happens inside the lookup's handler instead of through syncNow.
            setConfirmedOnServer(context, true)
            break
        }
        if (syncNow) {
            syncSubscriptionToServer(context)
        }
    }

    /**
     * Sends the stored token, order id and expiry to the server with fixed status "active" and
     * source "rustore". It needs login, network and a non-empty token, and it ignores both the
     * response and any error.
     */
    fun syncSubscriptionToServer(context: Context) {
        try {
            if (!(AppPreferences.isLoggedIn(context) && AndroidUtils.isNetworkAvailable(context))) return
            val token = AppPreferences.getPreference(context, "pv1_purchase_token")
            val orderId = AppPreferences.getPreference(context, "pv1_order_id")
            if (token.isEmpty()) return

            val memberId = AppPreferences.getMemberId(context)
            val keys = context.resources.getStringArray(R.array.keys)
            var productId = ""

            // Maps the member id back to a product id through the shared index of sequenceIds and
            // keys, limited to the shorter array. If the member id equals sequenceIds[1], the
            // product id is keys[1].
            for (i in 0 until min(RadioConstants.VALUES.sequenceIds.size, keys.size)) {
                if (RadioConstants.VALUES.sequenceIds[i] == memberId) {
                    productId = keys[i]
                    break
                }
            }
            // With no match, for example member id 0, the first configured product id is sent.
            if (productId.isEmpty() && keys.isNotEmpty()) productId = keys[0]

            val observable = RetroRadioNetUtils.saveSubscription(
                context, productId, token, orderId,
                "active", "rustore", "",
                AppPreferences.getPreference(context, "pv1_expires_at")
            )
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _: ResultModel<*>? -> }, { _: Throwable? -> })
        } catch (e: Exception) {
        }
    }

    /**
     * Requests every id from productIds. The result goes to onProductsLoaded, which continues to
     * loadPurchases; an error goes to onProductQueryError. onPurchaseResult also calls this to
     * restart the chain after a purchase.
     */
    fun queryProducts() {
        try {
            val productIds = this.productIds
            // Throws when onAttach has not set the client; the catch reports -2.
            val builder = billingClient!!.b()
            val ids = ArrayList(productIds.map { id -> ProductId(id) })

            builder.a(ids)
                .m { result -> onProductsLoaded(this, result) }
                .l { t -> onProductQueryError(this, t) }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyListener(false, -2)
        }
    }

    /**
     * The product query used for users who are not authorized. onProductsReloaded lists the
     * products and reports 1 without loading purchases. A null client is reported as success 1.
     */
    private fun queryProductsForList() {
        try {
            val client = this.billingClient
            if (client == null) {
                notifyListener(true, 1)
                return
            }
            val productIds = this.productIds
            val builder = client.b()
            val ids = ArrayList(productIds.map { id -> ProductId(id) })

            builder.a(ids)
                .m { result -> onProductsReloaded(this, result) }
                .l { t -> onProductsError(this, t) }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyListener(false, -2)
        }
    }

    /**
     * Returns a fresh copy of R.array.keys on every read. Order is preserved, and it matters,
     * because positions pair with RadioConstants.VALUES.sequenceIds.
     */
    val productIds: ArrayList<String>
        get() {
            val keys = context.resources.getStringArray(R.array.keys)
            return ArrayList<String>(keys.size).apply {
                for (element in keys) {
                    add(element)
                }
            }
        }

    /**
     * Linear, case-sensitive search of the last loaded products; returns null when nothing is
     * loaded or nothing matches.
     */
    fun findProduct(productId: String): Product? {
        try {
            val productsList = products
            if (productsList != null && !productsList.isEmpty()) {
                for (product in products!!) {
                    if (productId == product.productId.value) {
                        return product
                    }
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Same search over the subscriptions kept by updateSubscriptions; null before the first
     * purchase load.
     */
    fun findSubscription(productId: String): SubscriptionPurchase? {
        try {
            val subsList = subscriptionPurchases
            if (subsList != null && !subsList.isEmpty()) {
                for (purchase in subscriptionPurchases!!) {
                    if (productId == purchase.productId.value) {
                        return purchase
                    }
                }
            }
            return null
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Does nothing while billingClient is null. The result goes to onPurchaseResult, which
     * re-queries products and purchases. Errors only show a dialog when the store is not
     * installed.
     */
    fun purchaseProduct(product: Product) {
        try {
            if (billingClient != null) {
                val userId = AppPreferences.getUserId(context)
                val devPayload = when {
                    // The user id travels as the developer payload only when it is positive: 42
                    // gives payload "42", while 0 gives no payload.
                    userId > 0L -> DeveloperPayload(userId.toString())
                    else -> null
                }
                val productPurchaseParams = ProductPurchaseParams(
                    product.productId,
                    null, null,
                    devPayload,
                    null,
                    null
                )

                val paymentClient = billingClient!!
                paymentClient.c().c(productPurchaseParams, PreferredPurchaseType.ONE_STEP)
                    .m { result -> onPurchaseResult(this, result) }
                    .l { throwable -> onPurchaseError(this, throwable) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the subscription list, then walks products in order and takes the first one whose
     * subscription is ACTIVE; PAUSED does not count here. A match is stored and synced, and 1 is
     * reported. Without a match, the billing client is consulted before 1 is reported.
     */
    private fun updateSubscriptions(purchases: ArrayList<Purchase>?) {
        var found = false
        try {
            val subscriptions = ArrayList<SubscriptionPurchase>()
            // Assigned before it is filled, so findSubscription in the loop below already reads
            // the new list.
            subscriptionPurchases = subscriptions
            if (purchases != null) {
                for (purchase in purchases) {
                    if (purchase is SubscriptionPurchase) {
                        subscriptions.add(purchase)
                    }
                }
            }
            val productsList = products
            if (productsList != null && !productsList.isEmpty()) {
                for (product in productsList) {
                    val purchase = findSubscription(product.productId.value)
                    if (purchase == null || purchase.status != SubscriptionPurchaseStatus.ACTIVE) continue

                    setConfirmedOnServer(context, true)
                    AppPreferences.setMemberId(context, lookupProductCode(context, product.productId.value))
                    AppPreferences.writePreference(context, "pv1_purchase_token", purchase.purchaseId.value)
                    val orderId = purchase.orderId
                    if (orderId != null) {
                        AppPreferences.writePreference(context, "pv1_order_id", orderId.value)
                    }
                    // The KEY_ and VAL_ entries built here are copied into preferences only when
                    // the map contains those keys.
                    val map = com.lanvezo.equalizerview.eu.dydx.view.KeyPairBuilder(context).buildKeyValues()
                    if (map != null && !map.isEmpty()) {
                        if (map.containsKey("KEY_")) {
                            AppPreferences.writePreference(context, "KEY_", map["KEY_"]!!)
                        }
                        if (map.containsKey("VAL_")) {
                            AppPreferences.writePreference(context, "VAL_", map["VAL_"]!!)
                        }
                    }
                    // Set only after all writes; an exception earlier leaves it false, and the
                    // method falls through to the billing client check.
                    found = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (found) {
            syncSubscriptionToServer(context)
            notifyListener(true, 1)
            return
        }
        refreshPurchases(context) { notifyListener(true, 1) }
    }

    /**
     * Consults the application's billing client only when the store is installed, checks are not
     * paused, and subscriptionActive is true. Every other branch runs the continuation at once. On
     * the billing path it runs after either success or failure.
     */
    fun refreshPurchases(context: Context, then: Runnable?) {
        try {
            if (!isStoreInstalled(context)) {
                then?.run()
                return
            }
            // checksPaused is changed only through setChecksPaused.
            if (checksPaused) {
                then?.run()
                return
            }

            if (subscriptionActive) {
                // When the application object is not a RadioONApplication, billing is null and the
                // continuation runs without a query.
                val billing = (context.applicationContext as? RadioONApplication)?.billingClient
                if (billing != null) {
                    billing.a().g()
                        .m { purchases -> applyRustorePurchases(context, purchases); then?.run() }
                        .l { _ -> then?.run() }
                } else {
                    then?.run()
                }
            } else {
                then?.run()
            }
        } catch (e: Exception) {
            if (then != null) {
                then.run()
            }
        }
    }

    /**
     * Stores the first CONFIRMED or PAID purchase whose product resolves to a positive member id.
     * An empty list, or no such purchase, changes nothing.
     */
    private fun applyRustorePurchases(context: Context, purchases: List<ru.rustore.sdk.billingclient.model.purchase.Purchase>) {
        try {
            if (purchases.isEmpty()) return

            val productIds = context.resources.getStringArray(R.array.keys)
            // Here keys holds R.array.values and productIds holds R.array.keys; the names are used
            // as they stand.
            val keys = context.resources.getStringArray(R.array.values)
            for (purchase in purchases) {
                val state = purchase.purchaseState
                if (state !== PurchaseState.CONFIRMED && state !== PurchaseState.PAID) continue

                val productId = purchase.productId
                var memberId = lookupProductCode(context, productId)
                if (memberId <= 0) {
                    // Fallback match against R.array.values by position. A product id equal,
                    // ignoring case, to values[2] gives sequenceIds[2], provided sequenceIds has
                    // at least three entries.
                    val index = keys.indexOfFirst { key -> key.equals(productId, ignoreCase = true) }
                    if (index >= 0 && index < RadioConstants.VALUES.sequenceIds.size) {
                        memberId = RadioConstants.VALUES.sequenceIds[index]
                    }
                }
                if (memberId > 0) {
                    AppPreferences.setMemberId(context, memberId)
                    // Only non-null order ids and tokens overwrite the stored ones; the earlier
                    // values stay otherwise.
                    purchase.orderId?.let { AppPreferences.writePreference(context, "pv1_order_id", it) }
                    purchase.subscriptionToken?.let { AppPreferences.writePreference(context, "pv1_purchase_token", it) }
                    setConfirmedOnServer(context, true)
                    if (AppPreferences.isLoggedIn(context)) {
                        syncSubscriptionToServer(context)
                    }
                    // Stops at the first resolved purchase, so later purchases in the list are not
                    // examined.
                    return
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Unconditionally drops premium: it clears the server flag, member id, order id and token,
     * then invalidates the premium cache under the storage root. Cache errors are swallowed.
     */
    fun resetPurchaseState(context: Context) {
        setConfirmedOnServer(context, false)
        AppPreferences.setMemberId(context, 0)
        AppPreferences.writePreference(context, "pv1_order_id", "")
        AppPreferences.writePreference(context, "pv1_purchase_token", "")
        try {
            val dataMng = MediaDataManager.get2(context)
            val root = dataMng.getStorageRoot(context)
            if (root != null) {
                RustCacheManager.invalidatePremiumCache(root)
            }
        } catch (e: Exception) { }
    }

    /**
     * Same as clearLocalStateFor, using the context this instance was created with.
     */
    fun clearLocalState() {
        clearLocalStateFor(context)
    }

    /** Clears the local purchase data unless the server has confirmed premium. */
    fun clearLocalStateFor(context: Context) {
        // Unlike resetPurchaseState, it keeps everything while the server flag is "1", and it
        // never changes the flag itself.
        if (!isConfirmedOnServer(context)) {
            AppPreferences.setMemberId(context, 0)
            AppPreferences.writePreference(context, "pv1_order_id", "")
            AppPreferences.writePreference(context, "pv1_purchase_token", "")
            try {
                val dataMng = MediaDataManager.get2(context)
                val root = dataMng.getStorageRoot(context)
                if (root != null) {
                    RustCacheManager.invalidatePremiumCache(root)
                }
            } catch (e: Exception) { }
        }
    }

    /**
     * Status values used in this class: 1 with true, -2 when a client or query cannot be started,
     * and -5 when a store query fails.
     */
    fun notifyListener(isSuccess: Boolean, status: Int) {
        listener?.onRequestResult(isSuccess, status)
    }

    /**
     * Only an Activity context can show the dialog; with any other context nothing happens.
     */
    private fun showErrorOnUi() {
        val ctx = context
        if (ctx is Activity) {
            ctx.runOnUiThread {
                try {
                    AlertDialog.Builder(context)
                        .setTitle(R.string.rustore_error)
                        .setMessage(R.string.rustore_error_message)
                        .setPositiveButton(android.R.string.ok, null)
                        .setCancelable(true)
                        .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Recognises a missing store from the class name or the message of the throwable, or of its
     * direct cause. A message such as "RuStore not installed" matches because, lowercased, it
     * contains both "rustore" and "not installed".
     */
    private fun isStoreNotInstalledError(throwable: Throwable): Boolean {
        val cls = throwable.javaClass.name.lowercase()
        val msg = throwable.message
        if (cls.contains("rustorenotinstalledexception") || cls.contains("notinstalled")) return true
        // Operator precedence makes this (message check) || (cause check); the cause check counts
        // only when its let yields true.
        return msg != null && msg.lowercase().contains("rustore")
                && (msg.lowercase().contains("не установлен") || msg.lowercase().contains("not installed"))
                || throwable.cause?.let { cause ->
            val ccls = cause.javaClass.name.lowercase()
            ccls.contains("rustorenotinstalledexception") || ccls.contains("notinstalled")
                    || cause.message?.lowercase()?.let { m ->
                m.contains("rustore") && (m.contains("не установлен") || m.contains("not installed"))
            } == true
        } == true
    }

    /**
     * Returns true as soon as any listed package resolves; NameNotFoundException for a package
     * means it is absent, and the next one is tried.
     */
    fun isStoreInstalled(context: Context): Boolean {
        val pm = context.packageManager
        for (packageName in arrayOf(
            "ru.rustore.store", "ru.store",
            "ru.vk.store", "ru.store.vk.store"
        )) {
            try {
                pm.getApplicationInfo(packageName, 0)
                return true
            } catch (e: PackageManager.NameNotFoundException) { }
        }
        return false
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: SubscriptionManager? = null

        /**
         * Set to true only by an AUTHORIZED status in onAuthStatus. It is cleared by other
         * statuses, auth errors and a missing auth client, and it is shared by all instances.
         */
        @Volatile
        private var subscriptionActive: Boolean = false

        /**
         * While true, refreshPurchases skips the billing client and runs its continuation
         * immediately.
         */
        @Volatile
        private var checksPaused: Boolean = false

        /**
         * The context of the first call wins; contexts passed later are ignored.
         */
        fun getInstance(context: Context): SubscriptionManager {
            return instance ?: synchronized(this) {
                instance ?: SubscriptionManager(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Pairs R.array.keys with sequenceIds by index over the shorter length, comparing ids
         * case-insensitively. A product id equal to keys[1] ignoring case returns sequenceIds[1].
         * With no match, a null id or an error, the result is 0.
         */
        private fun lookupProductCode(context: Context, productId: String?): Int {
            try {
                val length = RadioConstants.VALUES.sequenceIds.size
                val keys = context.resources.getStringArray(R.array.keys)
                for (i in 0 until min(length, keys.size)) {
                    if (keys[i].equals(productId, ignoreCase = true)) {
                        return RadioConstants.VALUES.sequenceIds[i]
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * A stored member id counts only if it is one of sequenceIds. The first and last entries
         * act as bounds, so the range check assumes ascending order. Member id 0, no match or an
         * empty array (caught) all fall back to the server flag.
         */
        fun isPremium(context: Context): Boolean {
            try {
                val memberId = AppPreferences.getMemberId(context)
                if (memberId > 0) {
                    val ids = RadioConstants.VALUES.sequenceIds
                    if (memberId >= ids[0] && memberId <= ids[ids.size - 1]) {
                        for (id in ids) {
                            if (memberId == id) {
                                return true
                            }
                        }
                    }
                }
                return isConfirmedOnServer(context)
            } catch (e: Exception) {
                return isConfirmedOnServer(context)
            }
        }

        /**
         * Only the exact string "1" counts as confirmed; "0", an empty value or anything else
         * reads as false.
         */
        fun isConfirmedOnServer(context: Context): Boolean {
            return AppPreferences.getPreference(context, "server_premium_confirmed") == "1"
        }

        fun setConfirmedOnServer(context: Context, confirmed: Boolean) {
            AppPreferences.writePreference(context, "server_premium_confirmed", if (confirmed) "1" else "0")
        }

        fun setChecksPaused(paused: Boolean) {
            checksPaused = paused
        }

        /**
         * The counter starts at 2 and each finished check decrements it. The call that brings it
         * from 1 to 0 resets state when the user is not premium, then runs the continuation once.
         */
        @JvmStatic
        private fun finishCheckRound(remaining: AtomicInteger, context: Context, manager: SubscriptionManager, then: Runnable?) {
            if (remaining.decrementAndGet() == 0) {
                if (!isPremium(context)) {
                    manager.resetPurchaseState(context)
                }
                then?.run()
            }
        }

        @JvmStatic
        private fun applyPurchasesCallback(manager: SubscriptionManager, purchases: List<Purchase>) {
            manager.updateSubscriptions(ArrayList(purchases))
        }

        /**
         * Gives the billing client a second chance before clearing local state; clearLocalState
         * keeps the data while the server flag is set. The -5 is reported right away, not after
         * the refresh.
         */
        @JvmStatic
        private fun onPurchaseQueryError(manager: SubscriptionManager, throwable: Throwable) {
            manager.refreshPurchases(manager.context) {
                if (!isPremium(manager.context)) {
                    manager.clearLocalState()
                }
            }
            manager.notifyListener(false, -5)
        }

        /**
         * Same fallback as a failed purchase query, reached when the product list cannot be
         * loaded.
         */
        @JvmStatic
        private fun onProductQueryError(manager: SubscriptionManager, e: Throwable) {
            manager.refreshPurchases(manager.context) {
                if (!isPremium(manager.context)) {
                    manager.clearLocalState()
                }
            }
            manager.notifyListener(false, -5)
        }

        /**
         * products is stored before the listener is told and before loadPurchases runs, so
         * updateSubscriptions can match purchases against it.
         */
        @JvmStatic
        private fun onProductsLoaded(manager: SubscriptionManager, products: List<Product>) {
            val list = ArrayList(products)
            manager.products = list
            manager.listener?.onProductsLoaded(list)
            manager.loadPurchases()
        }

        /**
         * An authorized user gets the full chain plus a billing client refresh. Any other status
         * clears subscriptionActive and only lists products.
         */
        @JvmStatic
        private fun onAuthStatus(manager: SubscriptionManager, status: UserAuthorizationStatus) {
            if (status === UserAuthorizationStatus.AUTHORIZED) {
                subscriptionActive = true
                manager.queryProductsIfReady()
                manager.refreshPurchases(manager.context, null)
            } else {
                subscriptionActive = false
                manager.queryProductsForList()
            }
        }

        /**
         * An authorization failure is still reported as (true, 1), so the listener proceeds
         * without store data.
         */
        @JvmStatic
        private fun onAuthError(manager: SubscriptionManager, throwable: Throwable) {
            subscriptionActive = false
            manager.notifyListener(true, 1)
        }

        /**
         * An active server record is trusted and stored. A record that is not active, and one that
         * is manually overridden without being active, both reset local state. With no record, or
         * status "none", a TV or a device without the store resets; otherwise two store checks
         * decide.
         */
        @JvmStatic
        private fun onSubscriptionStatus(context: Context, manager: SubscriptionManager, then: Runnable?, result: ResultModel<*>?) {
            try {
                // A first model of another type throws here; the catch swallows it and only the
                // final continuation runs.
                val subscription = result?.firstModel() as SubscriptionStatusModel?
                if (subscription != null && subscription.status != "none") {
                    if (subscription.isActive()) {
                        setConfirmedOnServer(context, true)
                        val keys = context.resources.getStringArray(R.array.keys)
                        if (keys.isNotEmpty()) {
                            val productCode = if (subscription.productCode.length > 0) subscription.productCode else keys[0]
                            val memberId = lookupProductCode(context, productCode)
                            if (memberId > 0) {
                                AppPreferences.setMemberId(context, memberId)
                                if (subscription.purchaseId.length > 0) {
                                    AppPreferences.writePreference(context, "pv1_purchase_token", subscription.purchaseId)
                                }
                            }
                        }
                        // The leanback feature marks a TV device; on a TV the store is not asked
                        // for the missing expiry.
                        val isTv = context.packageManager.hasSystemFeature("android.software.leanback")
                        val expiresAt = subscription.expiresAt
                        if ((expiresAt == null || expiresAt.length == 0) && !isTv) {
                            // the server has no expiry date, ask the store for it
                            manager.checkSubscriptionStatus(context, null)
                        }
                    } else if (subscription.isManuallyOverridden()) {
                        if (subscription.isActive()) {
                            setConfirmedOnServer(context, true)
                            val keys = context.resources.getStringArray(R.array.keys)
                            if (keys.isNotEmpty()) {
                                val productCode = if (subscription.productCode.length > 0) subscription.productCode else keys[0]
                                val memberId = lookupProductCode(context, productCode)
                                if (memberId > 0) {
                                    AppPreferences.setMemberId(context, memberId)
                                }
                            }
                        } else {
                            manager.resetPurchaseState(context)
                        }
                    } else {
                        manager.resetPurchaseState(context)
                    }
                } else {
                    if (context.packageManager.hasSystemFeature("android.software.leanback")) {
                        manager.resetPurchaseState(context)
                        then?.run()
                        return
                    }
                    if (!manager.isStoreInstalled(context)) {
                        manager.resetPurchaseState(context)
                        then?.run()
                        return
                    }
                    // Two checks share this counter, so finishCheckRound acts only after both have
                    // called back.
                    val remaining = AtomicInteger(2)
                    val roundDone = Runnable { finishCheckRound(remaining, context, manager, then) }
                    manager.checkSubscriptionStatus(context, roundDone)
                    manager.refreshPurchases(context, roundDone)
                }
            } catch (e: Exception) {
            }
            then?.run()
        }

        /**
         * A failed server request takes the same path as a missing record: reset on a TV or
         * without the store, otherwise two store checks joined by this counter.
         */
        @JvmStatic
        private fun onSubscriptionError(context: Context, manager: SubscriptionManager, then: Runnable?, throwable: Throwable) {
            if (context.packageManager.hasSystemFeature("android.software.leanback")) {
                manager.resetPurchaseState(context)
                if (then != null) then.run()
                return
            }
            if (!manager.isStoreInstalled(context)) {
                manager.resetPurchaseState(context)
                then?.run()
                return
            }
            val counter = AtomicInteger(2)
            val finishRound = Runnable {
                if (counter.decrementAndGet() == 0) {
                    if (!isPremium(context)) {
                        manager.resetPurchaseState(context)
                    }
                    then?.run()
                }
            }
            manager.checkSubscriptionStatus(context, finishRound)
            manager.refreshPurchases(context, finishRound)
        }

        /**
         * The result is not inspected; re-querying products restarts the chain that ends in
         * updateSubscriptions.
         */
        @JvmStatic
        private fun onPurchaseResult(manager: SubscriptionManager, result: ProductPurchaseResult) {
            manager.queryProducts()
        }

        /**
         * Errors other than a missing store are dropped without telling the listener.
         */
        @JvmStatic
        private fun onPurchaseError(manager: SubscriptionManager, throwable: Throwable) {
            if (manager.isStoreNotInstalledError(throwable)) {
                manager.showErrorOnUi()
            }
        }

        /**
         * Used only after a status other than AUTHORIZED, so purchases are not loaded and success
         * 1 is reported at once.
         */
        @JvmStatic
        private fun onProductsReloaded(manager: SubscriptionManager, products: List<Product>) {
            val list = ArrayList(products)
            manager.products = list
            manager.listener?.onProductsLoaded(list)
            manager.notifyListener(true, 1)
        }

        @JvmStatic
        private fun onProductsError(manager: SubscriptionManager, e: Throwable) {
            manager.notifyListener(false, -5)
        }
    }
}
