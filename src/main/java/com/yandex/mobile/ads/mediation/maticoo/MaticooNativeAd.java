/*
 * Adapts a loaded Maticoo native ad to the mediated native ad interface. bindNativeAd creates SDK
 * views from factories in the components' holder and nests them in an id-tagged container inside
 * the provider's media view. It then registers the provider's views for interaction and gives the
 * SDK views the ad and its media content. unbindNativeAd clears click listeners, drops the factory
 * views and removes that container, and destroy ends the ad in the holder passed to the
 * constructor.
 */
package com.yandex.mobile.ads.mediation.maticoo;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.ad.nativead.view.NativeAdView;
import com.monetization.ads.mediation.nativeads.MediatedNativeAd;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdAssets;
import com.monetization.ads.mediation.nativeads.MediatedNativeAdViewProvider;

import java.util.ArrayList;
import java.util.List;

public final class MaticooNativeAd implements MediatedNativeAd {
    public final MediatedNativeAdAssets assets;
    public final MaticooNativeAdHolder holder;
    public final MainScreenAction components;

    public MaticooNativeAd(
            @NonNull final MaticooNativeAdHolder nativeAdHolder,
            @NonNull final MediatedNativeAdAssets adAssets,
            @NonNull final MainScreenAction actionComponents) {
        holder = nativeAdHolder;
        assets = adAssets;
        components = actionComponents;
    }

    @Override
    @NonNull
    public MediatedNativeAdAssets getMediatedNativeAdAssets() {
        return assets;
    }

    @Override
    public void bindNativeAd(@NonNull final MediatedNativeAdViewProvider viewProvider) {
        MainScreenAction binder = components;
        Context context = viewProvider.getNativeAdView().getContext();
        FrameLayout mediaContainer = viewProvider.getMediaView();
        // Without a media container no SDK views are created here, so the view fields read below
        // may be null.
        if (mediaContainer != null) {
            FrameLayout adViewLayout = (FrameLayout) binder.holder.adViewFactory.createView(context);
            View mediaContent = binder.holder.mediaViewFactory.createView(context);
            // id used to find and remove this container again on unbind
            adViewLayout.setId(2310);
            // The media content is full width and 240 dp tall, converted with the system display
            // density; at density 2.75 that is 660 pixels. The same params are used for the
            // content inside the container and for the container itself.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    kotlin.math.MathKt.roundToInt(240 * Resources.getSystem().getDisplayMetrics().density));
            adViewLayout.addView(mediaContent, params);
            mediaContainer.addView(adViewLayout, params);
            mediaContainer.setVisibility(View.VISIBLE);
        }

        // The views are read back from the factories' view fields. When either is null, the
        // matching setNativeAd or setMediaContent call below is skipped.
        MaticooNativeAdHolder nativeAdHolder = binder.holder;
        NativeAdView nativeAdView = (NativeAdView) nativeAdHolder.adViewFactory.view;
        MediaView mediaView = (MediaView) nativeAdHolder.mediaViewFactory.view;
        NativeAd nativeAd = nativeAdHolder.nativeAd;

        // The provider's root, icon, title, body, call-to-action and media views are registered;
        // unbindNativeAd clears click listeners from the same six.
        ArrayList<View> views = new ArrayList<>();
        views.add(viewProvider.getNativeAdView());
        views.add(viewProvider.getIconView());
        views.add(viewProvider.getTitleView());
        views.add(viewProvider.getBodyView());
        views.add(viewProvider.getCallToActionView());
        views.add(viewProvider.getMediaView());

        nativeAd.registerViewForInteraction(
                nativeAdView, mediaView, kotlin.collections.f0.w0(views)
        );

        if (nativeAdView != null) {
            nativeAdView.setNativeAd(nativeAdHolder.nativeAd);
        }

        if (mediaView != null) {
            mediaView.setMediaContent(nativeAdHolder.nativeAd.getMediaContent());
        }
    }

    /**
     * Undoes bindNativeAd. It clears click listeners on the six provider views, nulls the factory
     * view references and removes the container that bind added, which it finds by id.
     */
    @Override
    public void unbindNativeAd(@NonNull final MediatedNativeAdViewProvider viewProvider) {
        MaticooNativeAdHolder nativeAdHolder = components.holder;

        ArrayList<View> views = new ArrayList<>();
        views.add(viewProvider.getNativeAdView());
        views.add(viewProvider.getIconView());
        views.add(viewProvider.getTitleView());
        views.add(viewProvider.getBodyView());
        views.add(viewProvider.getCallToActionView());
        views.add(viewProvider.getMediaView());
        List<View> viewList = kotlin.collections.f0.w0(views);

        for (View v : viewList) {
            v.setOnClickListener(null);
        }

        // After this, the SDK views are no longer reachable through the holder until a later bind
        // sets them again.
        nativeAdHolder.adViewFactory.view = null;
        nativeAdHolder.mediaViewFactory.view = null;

        FrameLayout mediaContainer = viewProvider.getMediaView();
        View nativeContainer = null;

        if (mediaContainer != null) {
            nativeContainer = mediaContainer.findViewById(2310);
        }

        // The container is removed only when the media view exists and still contains it, so a
        // second unbind removes nothing.
        if (nativeContainer != null) {
            mediaContainer.removeView(nativeContainer);
        }
    }

    /**
     * Uses the holder passed to the constructor; bind and unbind reach their holder through
     * components instead.
     */
    public void destroy() {
        holder.nativeAd.destroy();
    }
}
