/*
 * Runs a three-stage rewarded-ad dialog that grants ad-free time. It fetches the ad-free status
 * from the server, works out the seconds left and the current claim stage, and publishes labels,
 * button flags and a countdown through uiState. When a stage can be claimed, it preloads a Yandex
 * rewarded ad whose unit id is that stage's label. A click shows the ad, or loads it and then
 * shows it. On reward it reports completion to the server, and the reply goes back through the
 * same status handling. SDK callbacks are re-posted to the main looper, and release() stops the
 * timer, detaches the listeners and disposes the requests.
 */
package com.melnerel.radio.ui.dialog

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.compose.runtime.Stable
import com.melnerel.radio.R
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.utils.AndroidUtils
import com.melnerel.radio.dataMng.RetroRadioNetUtils
import com.melnerel.radio.dataMng.SubscriptionManager
import com.melnerel.radio.model.AdStatusModel
import com.melnerel.radio.setting.AppPreferences
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Stable
class AdFreeRewardViewModel(private val context: Context) {
  /**
   * Every writer copies the current value, so fields it does not set survive: the countdown keeps
   * the labels and updateUi keeps the timer fields.
   */
  private val mutableUiState = MutableStateFlow(AdRewardDialogUiState())
  val uiState: StateFlow<AdRewardDialogUiState> = mutableUiState.asStateFlow()

  private var rewardedAd: RewardedAd? = null
  private var rewardedAdLoader: RewardedAdLoader? = null
  private var showingAd = false
  private var loadingAd = false
  private var rewardEarned = false
  /**
   * Seconds of ad-free time left, taken as adFreeUntil minus serverNow and clamped at zero. For
   * example, 1000 - 400 gives 600, and 300 - 400 gives 0.
   */
  private var adFreeRemaining = 0L
  /**
   * Current stage index; it picks which stage label, and so which ad unit id, is used.
   */
  private var claimStage = 0
  private var canClaimNow = false
  private var totalPoints = 0
  /**
   * Unit id of the ad held in rewardedAd. The ad counts as ready only while this equals
   * claimLabel.
   */
  private var loadedAdUnitId = ""
  /**
   * Holds claimLabel from the moment showing starts, so onRewarded reports the block that was
   * actually shown.
   */
  private var pendingRewardTitle = ""
  /**
   * Stage string resource used directly as the ad unit id. It is empty when the stage has no
   * matching label, and stage clicks are then ignored.
   */
  private var claimLabel = ""

  private val disposables = CompositeDisposable()
  private val mainHandler = Handler(Looper.getMainLooper())
  private var countDownTimer: CountDownTimer? = null

  /**
   * Builds the labels from stored preferences before any server status arrives.
   */
  init {
    updateUi()
  }

  /**
   * 3725 gives h=1, m=2, s=5, so "01:02:05"; 125 gives "02:05" because hours are dropped when
   * zero.
   */
  private fun formatTime(seconds: Long): String {
    val h = seconds / 3600
    val m = (seconds % 3600) / 60
    val s = seconds % 60
    return if (h > 0) {
      String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
    } else {
      String.format(Locale.getDefault(), "%02d:%02d", m, s)
    }
  }

  private fun formatTotal(points: Int): String =
      String.format(
          Locale.getDefault(), context.getString(R.string.radio_ad_mode_private_time_total), points)

  /**
   * Ignores the click when offline, when there is no label, when the stage is not the current one,
   * or while an ad is on screen. A ready ad for the current label is shown at once; otherwise the
   * ad is loaded with showWhenLoaded so it opens when ready.
   */
  fun onRewardStageClick(stage: Int, onDismiss: () -> Unit) {
    if (!AndroidUtils.isNetworkAvailable(context)) return
    if (claimLabel.isEmpty()) return
    if (stage != claimStage || showingAd) return

    if (rewardedAd != null && claimLabel == loadedAdUnitId) {
      showAd()
    } else {
      loadAd(claimLabel, true)
    }
  }

  /**
   * Detaching the listeners keeps late SDK callbacks from changing state here. Once disposed, the
   * CompositeDisposable disposes anything added to it later.
   */
  fun release() {
    countDownTimer?.cancel()
    countDownTimer = null

    rewardedAd?.setAdEventListener(null)
    rewardedAd = null
    rewardedAdLoader?.setAdLoadListener(null)
    rewardedAdLoader = null

    disposables.dispose()
  }

  /**
   * Replaces any running timer and ticks once per second from adFreeRemaining. When it finishes,
   * it hides the timer and fetches the status again so the stage buttons reflect the expired
   * period.
   */
  private fun startCountdown() {
    countDownTimer?.cancel()
    countDownTimer = null

    val remaining = adFreeRemaining
    if (remaining > 0L) {
      countDownTimer =
          object : CountDownTimer(remaining * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                  // Integer division truncates, so 59999 ms shows as 59 seconds.
                  val sec = max(0L, millisUntilFinished / 1000L)
                  mutableUiState.value =
                      mutableUiState.value.copy(showTimer = true, timerText = formatTime(sec))
                }

                override fun onFinish() {
                  mutableUiState.value =
                      mutableUiState.value.copy(showTimer = false, timerText = formatTime(0L))
                  loadRewardedAd()
                }
              }
              .start()
    } else {
      mutableUiState.value =
          mutableUiState.value.copy(showTimer = false, timerText = formatTime(0L))
    }
  }

  // Fetches the ad-free status unless the user is subscribed or rewarded ads are disabled.
  fun loadRewardedAd() {
    if (!SubscriptionManager.isPremium(context)) {
      val enabled: String =
          AppPreferences.readPreference(context, "yandex_rewarded_enabled", "true")
      // The preference is stored as text; only "true" in any letter case enables ads, and the
      // default is "true".
      if (java.lang.Boolean.parseBoolean(enabled)) {
        disposables.add(
            RetroRadioNetUtils.loadAdStatus(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status -> onStatusLoaded(status) }, { error -> onStatusLoadFailed(error) }))
      }
    }
  }

  private fun onStatusLoaded(status: ResultModel<AdStatusModel>?) {
    applyStatus(status)
  }

  private fun onStatusLoadFailed(error: Throwable) {
    updateUi()
  }

  /**
   * A null or empty response only refreshes the labels and keeps the earlier state.
   */
  private fun applyStatus(status: ResultModel<AdStatusModel>?) {
    val models = status?.listModels
    if (models.isNullOrEmpty()) {
      updateUi()
      return
    }

    val model = models[0]
    val serverNow = model.serverNow
    val adFreeUntil = model.adFreeUntil
    adFreeRemaining = max(0L, adFreeUntil - serverNow)

    val stage = model.claimStage
    canClaimNow = model.isCanClaimNow
    // A stage outside 0..2 is ignored and the previous stage stays; onClaimLoaded accepts any
    // non-negative stage instead.
    if (stage in 0..2) {
      claimStage = stage
    }

    // Stores the absolute end time, in the same units as serverNow, for readers of the
    // preferences.
    AppPreferences.setAdFreeUntilEpochSec(context, adFreeUntil)

    claimLabel =
        when (claimStage) {
          0 -> context.getString(R.string.yandex_reward_stage_1_block)
          1 -> context.getString(R.string.yandex_reward_stage_2_block)
          2 -> context.getString(R.string.yandex_reward_stage_3_block)
          else -> ""
        }

    // updateUi carries over the old timer fields; startCountdown then sets them fresh.
    updateUi()
    startCountdown()

    // Preloads without showing, so the stage button turns enabled once the ad arrives.
    if (canClaimNow && claimLabel.isNotEmpty()) {
      loadAd(claimLabel)
    }
  }

  /**
   * A ready ad for the same unit id is reused. While a load is running, any further request, even
   * for another unit id, is dropped rather than queued.
   */
  private fun loadAd(adUnitId: String, showWhenLoaded: Boolean = false) {
    if (rewardedAd != null && adUnitId == loadedAdUnitId) {
      if (showWhenLoaded) showAd()
      return
    }
    if (loadingAd) return

    // Detaches the old loader and ad so their callbacks cannot overwrite the state set up for this
    // request.
    rewardedAdLoader?.setAdLoadListener(null)
    rewardedAd?.setAdEventListener(null)
    rewardedAd = null
    loadedAdUnitId = ""
    loadingAd = true

    if (rewardedAdLoader == null) {
      rewardedAdLoader = RewardedAdLoader(context)
    }

    // The listener captures this request's adUnitId and showWhenLoaded.
    rewardedAdLoader!!.setAdLoadListener(
        object : RewardedAdLoadListener {
          // rewardedAd stays null, so updateUi keeps the active stage labelled as loading and
          // disabled.
          override fun onAdFailedToLoad(error: AdRequestError) {
            mainHandler.post {
              loadingAd = false
              updateUi()
            }
          }

          override fun onAdLoaded(rewarded: RewardedAd) {
            mainHandler.post {
              loadingAd = false
              rewardedAd = rewarded
              loadedAdUnitId = adUnitId
              updateUi()
              if (showWhenLoaded) showAd()
            }
          }
        })

    rewardedAdLoader!!.loadAd(AdRequestConfiguration.Builder(adUnitId).build())
  }

  /**
   * Does nothing without a loaded ad or while one is showing. rewardEarned is reset so dismissal
   * can tell whether a reward came.
   */
  private fun showAd() {
    val ad = rewardedAd ?: return
    if (showingAd) return

    pendingRewardTitle = claimLabel
    showingAd = true
    rewardEarned = false

    ad.setAdEventListener(
        object : RewardedAdEventListener {
          override fun onAdShown() {}

          override fun onAdDismissed() {
            mainHandler.post {
              ad.setAdEventListener(null)
              showingAd = false
              // Without a reward the status is fetched again; with a reward, the claim reply
              // refreshes it instead.
              if (!rewardEarned) loadRewardedAd()
            }
          }

          override fun onAdFailedToShow(adError: AdError) {
            mainHandler.post {
              showingAd = false
              loadRewardedAd()
            }
          }

          override fun onAdClicked() {}

          override fun onRewarded(reward: Reward) {
            mainHandler.post {
              rewardEarned = true
              val rewardAmount = reward.getAmount()
              val rewardType = reward.getType()
              val requestId = UUID.randomUUID().toString()
              // Falls back to the current label if the captured title is empty.
              val blockId = pendingRewardTitle.ifEmpty { claimLabel }

              // The shown ad is used up, so the next stage has to load a new one.
              rewardedAd = null
              loadedAdUnitId = ""
              pendingRewardTitle = ""

              claimReward(requestId, blockId, rewardAmount, rewardType)
              Toast.makeText(
                      context, context.getString(R.string.subscription_success), Toast.LENGTH_SHORT)
                  .show()
            }
          }

          override fun onAdImpression(impressionData: ImpressionData?) {}
        })

    (context as? Activity)?.let { ad.show(it) }
  }

  /**
   * Chooses the unit id and amount sent to the server. At stage 1 or 2, one fixed id is swapped
   * for another fixed id with an amount of 2 or 3. Stage 0 always sends an amount of 1, and every
   * other case sends the SDK's id and amount unchanged.
   */
  private fun claimReward(requestId: String, adUnitId: String, amount: Int, rewardType: String) {
    val finalAdUnitId: String
    val finalAmount: Int

    when {
      claimStage == 1 && adUnitId == "R-M-XXXXXXX-1" -> {
        finalAdUnitId = "R-M-XXXXXXX-2"
        finalAmount = 2
      }
      claimStage == 2 && adUnitId == "R-M-XXXXXXX-3" -> {
        finalAdUnitId = "R-M-XXXXXXX-4"
        finalAmount = 3
      }
      claimStage == 0 -> {
        finalAdUnitId = adUnitId
        finalAmount = 1
      }
      else -> {
        finalAdUnitId = adUnitId
        finalAmount = amount
      }
    }

    disposables.add(
        RetroRadioNetUtils.completeRewardedAd(
                context, requestId, finalAdUnitId, "disable_ads_screen", finalAmount, rewardType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ completeStatus -> onClaimLoaded(completeStatus) }, { error -> onClaimFailed(error) }))
  }

  private fun onClaimFailed(error: Throwable) {
    loadRewardedAd()
  }

  /**
   * Derives the state the same way as applyStatus, then tells the main activity that the ad-free
   * status changed. A stage above 2 leaves claimLabel empty.
   */
  private fun onClaimLoaded(completeStatus: ResultModel<AdStatusModel>?) {
    val models = completeStatus?.listModels
    if (models.isNullOrEmpty()) {
      loadRewardedAd()
      return
    }

    val model = models[0]
    val serverNow = model.serverNow
    val adFreeUntil = model.adFreeUntil
    adFreeRemaining = max(0L, adFreeUntil - serverNow)

    val stage = model.claimStage
    canClaimNow = model.isCanClaimNow
    if (stage >= 0) claimStage = stage

    // adFreeRemaining is already clamped above, so this line never changes it.
    adFreeRemaining = max(0L, adFreeRemaining)
    AppPreferences.setAdFreeUntilEpochSec(context, adFreeUntil)

    (context as? RadioONMainActivity)?.onAdFreeStatusChanged()

    claimLabel =
        when (claimStage) {
          0 -> context.getString(R.string.yandex_reward_stage_1_block)
          1 -> context.getString(R.string.yandex_reward_stage_2_block)
          2 -> context.getString(R.string.yandex_reward_stage_3_block)
          else -> ""
        }

    // The server's reason is toasted only when nothing is left, no wait remains, and claiming is
    // allowed.
    if (model.nextRewardSec <= 0L && adFreeRemaining <= 0L && canClaimNow) {
      val reason = model.reason
      if (!reason.isNullOrEmpty()) {
        Toast.makeText(context, reason, Toast.LENGTH_SHORT).show()
      }
    }

    updateUi()
    startCountdown()

    if (canClaimNow && claimLabel.isNotEmpty()) {
      loadAd(claimLabel)
    }

    // After a stage 1 or 2 claim, the status is fetched again two seconds later.
    if (claimStage in 1..2) {
      Handler(Looper.getMainLooper()).postDelayed({ loadRewardedAd() }, 2000L)
    }
  }

  /**
   * Reads the three stage values from preferences and sums them for the motivation text. A stage
   * is active when claiming is allowed and it is the current stage. It is enabled only if its ad
   * is also ready, and an active stage that is not ready shows the loading label. For example,
   * with claimStage 1, canClaimNow true and no ad, stage2Text is the loading label, stage2Active
   * is true and stage2Enabled is false.
   */
  private fun updateUi() {
    val points1 = AppPreferences.getYandexRewardStage1Min(context)
    val points2 = AppPreferences.getYandexRewardStage2Min(context)
    val points3 = AppPreferences.getYandexRewardStage3Min(context)
    totalPoints = points1 + points2 + points3

    val currentAdReady = rewardedAd != null && claimLabel == loadedAdUnitId
    val loadingLabel = context.getString(R.string.loading)
    val stage1Enabled = canClaimNow && claimStage == 0
    val stage2Enabled = canClaimNow && claimStage == 1
    val stage3Enabled = canClaimNow && claimStage == 2

    val label1 = String.format(context.getString(R.string.radio_ad_mode_private_time_1), points1)
    val label2 = String.format(context.getString(R.string.radio_ad_mode_private_time_2), points2)
    val label3 = String.format(context.getString(R.string.radio_ad_mode_private_time_3), points3)

    mutableUiState.value =
        mutableUiState.value.copy(
            stage1Text = if (stage1Enabled && !currentAdReady) loadingLabel else label1,
            stage2Text = if (stage2Enabled && !currentAdReady) loadingLabel else label2,
            stage3Text = if (stage3Enabled && !currentAdReady) loadingLabel else label3,
            stage1Enabled = stage1Enabled && currentAdReady,
            stage2Enabled = stage2Enabled && currentAdReady,
            stage3Enabled = stage3Enabled && currentAdReady,
            stage1Active = stage1Enabled,
            stage2Active = stage2Enabled,
            stage3Active = stage3Enabled,
            showTimer = mutableUiState.value.showTimer,
            timerText = mutableUiState.value.timerText,
            claimStage = claimStage,
            motivationText = formatTotal(totalPoints))
  }

  companion object
}
