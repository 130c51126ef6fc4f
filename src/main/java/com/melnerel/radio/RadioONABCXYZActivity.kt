/*
 * Shows a subscription purchase screen in Compose and drives RuStore billing through a
 * SubscriptionManager. On initialize the screen draws an empty list, then checks subscription
 * status; a successful request result makes loadProducts build the subscription cards on the IO
 * executor from resource arrays and store products, then hand them to the UI thread. Taps on a
 * card pass through network and login checks before startPurchase either buys the product or parks
 * the model until onProductsLoaded finds it. The models list, the destroyed flag and contentReady
 * are shared between the billing callbacks, the background loader and refreshCompose, which copies
 * the list each time it redraws.
 */
package com.melnerel.radio

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.melnerel.radio.baselibs.executor.ExecutorManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.baselibs.utils.ExternalLinks
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.dataMng.ProductCallback
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.model.AbcXyzModel
import com.melnerel.radio.setting.AppPreferences
import com.melnerel.radio.ui.dialog.CloudLoginDialogCompose
import com.melnerel.radio.ui.main.compose.NeoTheme
import com.melnerel.radio.ui.main.compose.NeoThemeType
import com.melnerel.radio.ui.main.compose.PremiumScreen
import ru.rustore.sdk.pay.model.Product
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus
import kotlin.math.min

class RadioONABCXYZActivity : RadioONBaseActivity<ViewBinding>() {
    /**
     * Card list filled by loadProducts and re-priced by onProductsLoaded; null until loading
     * finishes and cleared again in onDestroy.
     */
    private var models: ArrayList<AbcXyzModel>? = null
    /**
     * Model whose purchase has been started; while it is set, onResumed asks billing to refresh
     * purchases.
     */
    private var pendingModel: AbcXyzModel? = null
    /**
     * Set in onDestroy so queued UI-thread work and refreshCompose stop touching the screen.
     */
    private var destroyed = false
    /**
     * Starts true and is set to false once loadProducts has built the cards; shouldInterceptHomeUp
     * only navigates away while it is false.
     */
    private var contentReady = true

    private var billing: SubscriptionManager? = null
    /**
     * Model whose product was not yet known when the user tapped buy; onProductsLoaded completes
     * that purchase and clears it.
     */
    private var purchaseModel: AbcXyzModel? = null

    private var rootLayout: ViewGroup? = null
    private var composeView: ComposeView? = null

    override fun createBinding(): ViewBinding {
        // Always throws; the view hierarchy for this screen is built in createCustomView instead.
        throw UnsupportedOperationException("RadioONABCXYZActivity uses onCreateContent()")
    }

    override fun onDestroy() {
        try {
            // Set first so that any runOnUiThread block still queued sees it and returns without
            // redrawing.
            destroyed = true
            models?.let { it.clear(); models = null }
        } catch (e: Exception) { e.printStackTrace() }
        super.onDestroy()
        // Billing is detached after the base class has finished its own teardown.
        billing?.onDetach()
    }

    override fun createCustomView(): View {
        rootLayout = FrameLayout(this)
        // The ComposeView fills the FrameLayout, and refreshCompose replaces its content on each
        // redraw.
        composeView = ComposeView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        (rootLayout as FrameLayout).addView(composeView)
        return rootLayout!!
    }

    /**
     * Always consumes the up action; before the cards are ready it does nothing else, afterwards
     * it opens settings without a toast and finishes.
     */
    override fun shouldInterceptHomeUp(): Boolean {
        if (contentReady) return true
        openSettingsAndFinish(0)
        return true
    }

    override fun initialize() {
        super.initialize()
        // The action bar is hidden because PremiumScreen draws its own back handling through
        // onBack.
        supportActionBar?.hide()

        // First draw with no models so the screen appears before billing answers.
        refreshCompose()

        billing = SubscriptionManager(this)
        billing!!.setListener(object : ProductCallback {

            override fun onProductsLoaded(products: List<Product>) {
                // Everything below, including the price update, runs only when a purchase is
                // waiting for the product list.
                val pm = purchaseModel
                if (pm != null) {
                    val p = billing?.findProduct(pm.productId)
                    if (p != null) {
                        purchaseModel = null
                        pendingModel = pm
                        billing?.purchaseProduct(p)
                    }

                    // Prices are copied only when both the store list and the card list have
                    // entries.
                    if (products.isEmpty() || models == null || models!!.isEmpty()) return

                    runOnUiThread {
                        try {
                            if (destroyed) return@runOnUiThread

                            val pId = resources.getStringArray(R.array.OneDayProductId)
                            val size = models!!.size

                            // Cards and the OneDayProductId array are matched by index, so card 0
                            // takes the price of the first product id; indexes past the array end
                            // keep their current price.
                            for (i in 0 until size) {
                                if (i < pId.size) {
                                    val productId = pId[i]
                                    val product = products.firstOrNull { it.productId.value == productId }
                                    if (product != null) {
                                        models!![i].price = formatPrice(product.amountLabel.value)
                                    }
                                }
                            }
                            refreshCompose()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onRequestResult(isSuccess: Boolean, errorCode: Int) {
                // A failed request with code -1 drops local billing state and leaves the screen
                // with the not-initialized message; any other result, failed or not, reloads the
                // cards.
                if (!isSuccess && errorCode == -1) {
                    billing!!.clearLocalState()
                    openSettingsAndFinish(R.string.pay_not_initialized)
                    return
                }
                ExecutorManager.getInstance().getIoExecutor().execute { loadProducts() }
            }
        })
        // The status check is issued before onAttach; its answer arrives through onRequestResult
        // above.
        billing!!.checkSubscriptionStatus(this, null)
        billing!!.onAttach()
    }

    override fun onResumed() {
        super.onResumed()
        refreshCompose()
        // After returning from the store's purchase flow, purchases are re-read so the card states
        // can follow the result.
        if (billing != null && pendingModel != null) {
            billing?.refreshPurchases(this, null)
        }
    }

    override fun onThemeChanged(isDarkMode: Boolean) {
        val root = rootLayout ?: return
        // Dark mode uses a plain background color; otherwise the base class background is loaded.
        if (isDarkMode) root.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackground))
        else loadBackground(root)
    }

    private fun formatPrice(price: String?): String {
        // Null becomes an empty string and an empty string is returned as is.
        if (price.isNullOrEmpty()) return price ?: ""
        return try {
            // Drops a ",00" or ".00" fraction before a currency mark and then collapses spaces, so
            // "299.00₽" becomes "299 ₽" and "150,00  руб" becomes "150 руб"; prices with other
            // fractions, such as "149.50 ₽", keep them.
            price.replace(Regex("(\\d+)[.,]00\\s*(руб|₽|rub|\\$|€|£)"), "$1 $2")
                .replace(Regex("\\s+"), " ")
                .trim()
        } catch (_: Exception) { price }
    }

    /**
     * Only delegates to the base property in both directions.
     */
    override var isAdsEnabled: Boolean
        get() = super.isAdsEnabled
        set(enabled) {
            super.isAdsEnabled = enabled
        }

    override fun setTitleText(text: String) {
        // The passed text is ignored and the title is always cleared.
        super.setTitleText("")
    }

    private fun openSubscriptions() {
        try {
            val rustorePackages = arrayOf(
                "ru.rustore.store", "ru.store", "ru.vk.store", "ru.store.vk.store"
            )
            val pm = packageManager
            var intent: Intent? = null

            // The first installed package from the list gets an intent bound to it;
            // getApplicationInfo throws for missing packages, which moves the loop to the next
            // name.
            for (pkg in rustorePackages) {
                try {
                    pm.getApplicationInfo(pkg, 0)
                    intent = Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse("rustore://profile/subscriptions")
                        setPackage(pkg)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    break
                } catch (_: PackageManager.NameNotFoundException) {
                }
            }

            // With none of the known packages installed, any activity that handles the
            // subscriptions deep link is searched for instead.
            if (intent == null) {
                val scheme = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("rustore://profile/subscriptions")
                    addCategory(Intent.CATEGORY_BROWSABLE)
                }
                val matches = pm.queryIntentActivities(scheme, PackageManager.MATCH_DEFAULT_ONLY)
                if (matches.isEmpty()) {
                    showRuStoreMissingDialog()
                    return
                }

                var chosen: ResolveInfo? = null
                for (ri in matches) {
                    val pkg = ri.activityInfo.packageName
                    // This app's own package is skipped so the link never loops back into itself.
                    if (pkg != null && pkg != packageName) {
                        chosen = ri
                        break
                    }
                }
                if (chosen == null) {
                    showRuStoreMissingDialog()
                    return
                }

                intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("rustore://profile/subscriptions")
                    component = ComponentName(chosen.activityInfo.packageName, chosen.activityInfo.name)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            startActivity(intent)
        } catch (_: ActivityNotFoundException) {
            showRuStoreMissingDialog()
        } catch (e: Exception) {
            // Failures other than a missing activity show a toast instead of the dialog.
            showShortToast("Не удалось открыть RuStore")
        }
    }

    private fun showRuStoreMissingDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.rustore_not_found_title)
            .setMessage(R.string.rustore_not_found_message)
            .setPositiveButton(android.R.string.ok, null)
            .setCancelable(true)
            .show()
    }

    private fun startPurchase(model: AbcXyzModel) {
        try {
            billing?.let { pay ->
                val product = pay.findProduct(model.productId)
                // An unknown product is parked in purchaseModel so onProductsLoaded can start the
                // purchase when products arrive.
                if (product == null) {
                    purchaseModel = model
                    billing!!.onAttach(false)
                    return
                }

                // pendingModel is set before the purchase so that onResumed refreshes purchases on
                // return.
                billing!!.onAttach(false)
                pendingModel = model
                billing!!.purchaseProduct(product)
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun openWifiSettings() {
        try {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun loadProducts() {
        try {
            if (billing == null) return

            // The id, product id, price and duration arrays are read in parallel by the same
            // index, so each must have at least as many entries as OneDayAreaId up to safeCount.
            val oId = resources.getStringArray(R.array.OneDayAreaId)
            val pId = resources.getStringArray(R.array.OneDayProductId)
            val pPrice = resources.getStringArray(R.array.price)
            val pDays = resources.getStringArray(R.array.OneDayAreaExpires)
            val size = oId.size
            val curButtonId = AppPreferences.getMemberId(this)

            models = ArrayList()

            val shared = RadioConstants.VALUES
            // The card count is the smallest of the area id count and the two shared arrays; for
            // example 5 area ids with 4 sequence ids and 6 icons gives 4 cards.
            val safeCount = min(size, min(shared.sequenceIds.size, shared.iconResIds.size))
            // id активной подписки, найденной в RuStore
            var activeId = 0

            for (i in 0 until safeCount) {
                val prod = billing!!.findProduct(pId[i])

                val model = AbcXyzModel(
                    shared.sequenceIds[i].toLong(),
                    oId[i],
                    pId[i],
                    shared.iconResIds[i]
                )
                model.info1 = String.format(getString(R.string.subscription_duration_days_fmt), pDays[i])

                // A store product supplies the formatted price; without one, the fallback from the
                // price resource array is used.
                val price = if (prod != null) {
                    val p = formatPrice(prod.amountLabel.value)
                    val sub = billing!!.findSubscription(pId[i])
                    if (sub != null && sub.status == SubscriptionPurchaseStatus.ACTIVE) {
                        model.labelBtnBuy = ""
                        model.statusBtn = 2
                        activeId = shared.sequenceIds[i]
                    }
                    p
                } else pPrice[i]

                model.price = price
                model.duration = pDays[i]

                // Runs after the active check, so the label and status that remain come from
                // comparing with the member id read before the loop.
                setButtonState(model, curButtonId)
                models!!.add(model)
            }

            // The stored member id is changed only when an active subscription was found;
            // otherwise the earlier value stays.
            if (activeId > 0) {
                AppPreferences.setMemberId(this, activeId)
            }

            runOnUiThread {
                try {
                    if (!destroyed) {
                        // Clearing the flag here makes the back action leave the screen from now
                        // on.
                        contentReady = false
                        refreshCompose()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while building the cards sends the user to settings with the payment
            // error message.
            runOnUiThread { openSettingsAndFinish(R.string.pay_error) }
        }
    }

    /**
     * Compares the card id with the stored member id; with a stored id of 2, card 1 becomes status
     * 3 with the exists label, card 3 becomes status 1 with the buy label, and card 2 becomes
     * status 2 with no label.
     */
    private fun setButtonState(model: AbcXyzModel, curButton: Int) {
        val modelId = model.id.toInt()
        when {
            modelId < curButton -> {
                model.labelBtnBuy = getString(R.string.state_card_exist)
                model.statusBtn = 3
            }
            modelId > curButton -> {
                model.labelBtnBuy = getString(R.string.buy)
                model.statusBtn = 1
            }
            else -> {
                model.labelBtnBuy = ""
                model.statusBtn = 2
            }
        }
    }

    private fun processPurchaseItem(d: AbcXyzModel) {
        try {
            // Cards with status 2 or 3 cannot be bought again, so taps on them are ignored.
            if (d.statusBtn == 2 || d.statusBtn == 3) return

            if (!AndroidUtils.isNetworkAvailable(this)) {
                showNoNetworkDialog()
                return
            }

            // A user who is not logged in sees a dialog that either continues the purchase anyway
            // or opens sign-in, and each choice closes the dialog first.
            if (!AppPreferences.isLoggedIn(this)) {
                // Без входа: продолжить покупку или открыть вход
                setComposeContent { onDismiss ->
                    CloudLoginDialogCompose(
                        isAdsEnabled,
                        {
                            onDismiss()
                            startPurchase(d)
                        },
                        {
                            onDismiss()
                            openSignIn()
                        }
                    )
                }
                return
            }

            startPurchase(d)
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun showNoNetworkDialog() {
        showConfirmDialog(
            title = getString(R.string.no_internet_title),
            message = getString(R.string.no_internet_message),
            positiveButton = getString(R.string.open_wifi_settings),
            negativeButton = getString(R.string.cancel),
            { openWifiSettings() }
        )
    }

    private fun openSignIn() {
        try {
            val intent = Intent(this, RadioONSignInActivity::class.java)
            // The extra carries this activity's class for the sign-in screen to use.
            intent.putExtra("clazz", RadioONABCXYZActivity::class.java)
            startActivity(intent)
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun openSettingsAndFinish(msgRes: Int) {
        try {
            // A message id of 0 opens settings without a toast.
            if (msgRes != 0) showShortToastRes(msgRes)
            startActivity(Intent(this, RadioONSettingActivity::class.java))
            finish()
        } catch (e: Exception) { e.printStackTrace() }
    }

    private fun refreshCompose() {
        if (destroyed) return
        // A copy is taken so the Compose content does not share the list that onDestroy clears.
        val shown = models?.toList() ?: emptyList()

        composeView?.setContent {
            // Тема: при isAdsEnabled — DARK, иначе из настроек
            val type = if (isAdsEnabled) {
                // When isAdsEnabled is true the theme is always DARK, and the same flag is passed
                // to NeoTheme as isDark.
                NeoThemeType.DARK
            } else {
                // Unknown or missing stored names fall back to the LIGHT theme.
                when (AppPreferences.getNeoThemeType(this)) {
                    "MAYARI" -> NeoThemeType.MAYARI
                    "FIRENZE" -> NeoThemeType.FIRENZE
                    "SINAN" -> NeoThemeType.SINAN
                    "SEVASTOPOL" -> NeoThemeType.SEVASTOPOL
                    "OKLAHOMA" -> NeoThemeType.OKLAHOMA
                    "UPPSALA" -> NeoThemeType.UPPSALA
                    else -> NeoThemeType.LIGHT
                }
            }

            NeoTheme(
                isDark = isAdsEnabled,
                themeType = type
            ) {
                // Each screen callback calls back into this activity, so back, buy, sign-in and
                // subscriptions actions all pass through the methods above.
                PremiumScreen(
                    adsEnabled = isAdsEnabled,
                    models = shown,
                    contentReady = contentReady,
                    isLoggedIn = AppPreferences.isLoggedIn(this),
                    onBack = { shouldInterceptHomeUp() },
                    onPurchase = { model ->
                        processPurchaseItem(model)
                    },
                    onOpenSubscriptions = { openSubscriptions() },
                    onOpenSignIn = { openSignIn() },
                    onPrivacy = {
                        ExternalLinks.openUrl(this, "https://app-site.example/Privacy_Policy.html")
                    },
                    onTerms = {
                        ExternalLinks.openUrl(this, "https://app-site.example/index.html")
                    }
                )
            }
        }
    }
}
