/*
 * Handles the result of an Inneractive banner request. On success it binds the ad into the
 * supplied FrameLayout, sizes that layout from the ad's content size and hands the layout to the
 * mediation listener; on failure it reports an error. Both paths cast the stored AdLoadListener to
 * BannerAdapterCallback and use its adapterListener and errorFactory, so only that type may be
 * passed in.
 */
package com.yandex.mobile.ads.mediation.digitalturbine;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class BannerRequestListener implements InneractiveAdSpot.RequestListener {
    public final InneractiveAdViewUnitController controller;
    public final AdLoadListener listener;
    public final FrameLayout layout;
    public final AdSizeHolder sizeHolder;

    public BannerRequestListener(@NonNull final InneractiveAdViewUnitController inneractiveAdViewUnitController,
                                 @NonNull final FrameLayout frameLayout,
                                 @NonNull final AdSizeHolder adSizeHolder,
                                 @NonNull final AdLoadListener adLoadListener) {
        controller = inneractiveAdViewUnitController;
        layout = frameLayout;
        sizeHolder = adSizeHolder;
        listener = adLoadListener;
    }

    /**
     * The error text is the enum constant name of the SDK code, or "Unknown" when the SDK passes
     * null. The error code sent is 1 on every path.
     */
    @Override
    public void onInneractiveFailedAdRequest(
            @NonNull final InneractiveAdSpot inneractiveAdSpot,
            @Nullable final InneractiveErrorCode inneractiveErrorCode) {
        AdLoadListener adLoadListener = listener;
        String name = "Unknown";
        if (inneractiveErrorCode != null) {
            name = inneractiveErrorCode.name();
        }
        BannerAdapterCallback callback = (BannerAdapterCallback) adLoadListener;
        MediatedAdRequestError error = callback.errorFactory.createError(1, name);
        callback.adapterListener.onAdFailedToLoad(error);
    }

    /**
     * bindView is called on every success, whether or not the size below is applied, and
     * onAdLoaded then receives the same layout.
     */
    @Override
    public void onInneractiveSuccessfulAdRequest(@NonNull final InneractiveAdSpot inneractiveAdSpot) {
        controller.bindView(layout);
        int adContentWidth = controller.getAdContentWidth();
        int adContentHeight = controller.getAdContentHeight();
        // Sizing is applied only when both dimensions are positive. If either is zero or negative,
        // the layout keeps its current params and is still reported as loaded.
        if (adContentWidth > 0 && adContentHeight > 0) {
            Context context = layout.getContext();
            // The content size is in dp and is converted to pixels with the display density, then
            // rounded. For example, 320 by 50 at density 2.0 gives 640 by 100 pixels.
            int width = kotlin.math.MathKt.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    adContentWidth, context.getResources().getDisplayMetrics()));
            int height = kotlin.math.MathKt.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    adContentHeight, context.getResources().getDisplayMetrics()));
            // The layout is centered in its parent at the exact pixel size and also gets that size
            // as its minimum. A new layout pass and a redraw are then requested so the change
            // takes effect.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);
            layout.setMinimumWidth(width);
            layout.setMinimumHeight(height);
            layout.requestLayout();
            layout.invalidate();
        }
        ((BannerAdapterCallback) listener).adapterListener.onAdLoaded(layout);
    }
}
