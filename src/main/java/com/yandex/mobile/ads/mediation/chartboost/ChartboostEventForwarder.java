/*
 * Relays each of the five callback methods it implements to a replaceable delegate, and drops the
 * event while no delegate is set. This lets a Banner receive its callback object at construction,
 * before the listener that needs that Banner exists.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ShowError;

public final class ChartboostEventForwarder implements com.chartboost.sdk.callbacks.b
{
    /**
     * Assigned by BannerAdapter after the Banner is built. Each method copies it into a local
     * first, so a reassignment between the null check and the call cannot cause a
     * NullPointerException.
     */
    public com.chartboost.sdk.callbacks.b delegate;

    @Override
    public final void onAdClicked(com.chartboost.sdk.events.b event, ClickError error)
    {
        com.chartboost.sdk.callbacks.b target = this.delegate;
        if (target != null)
        {
            target.onAdClicked(event, error);
        }
    }

    @Override
    public final void onAdLoaded(com.chartboost.sdk.events.a event, CacheError error)
    {
        com.chartboost.sdk.callbacks.b target = this.delegate;
        if (target != null)
        {
            target.onAdLoaded(event, error);
        }
    }

    @Override
    public final void onAdRequestedToShow(com.chartboost.sdk.events.f event)
    {
        com.chartboost.sdk.callbacks.b target = this.delegate;
        if (target != null)
        {
            target.onAdRequestedToShow(event);
        }
    }

    @Override
    public final void onAdShown(com.chartboost.sdk.events.f event, ShowError error)
    {
        com.chartboost.sdk.callbacks.b target = this.delegate;
        if (target != null)
        {
            target.onAdShown(event, error);
        }
    }

    @Override
    public final void onImpressionRecorded(com.chartboost.sdk.events.d event)
    {
        com.chartboost.sdk.callbacks.b target = this.delegate;
        if (target != null)
        {
            target.onImpressionRecorded(event);
        }
    }
}
