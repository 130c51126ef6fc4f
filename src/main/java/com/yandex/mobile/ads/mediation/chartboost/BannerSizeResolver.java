/*
 * Turns the requested banner dimensions into one of three fixed Chartboost banner sizes, or null.
 * resolveSizeFromParams reads width and height as strings from the server extras and as Integers
 * from the local params. It prefers the extras pair and hands the chosen pair to findClosestSize.
 * That method rejects requests larger than the screen, keeps the fixed sizes accepted by
 * SizeFitsPredicate, and returns the one with the largest area.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.chartboost.sdk.ads.Banner;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.f0;
import kotlin.sequences.SequencesKt___SequencesKt;

public final class BannerSizeResolver
{
    public final BannerSizeProvider sizeProvider;

    public BannerSizeResolver(BannerSizeProvider sizeProvider)
    {
        this.sizeProvider = sizeProvider;
    }

    public final Banner.BannerSize resolveSizeFromParams(RequestParser params)
    {
        Integer width = null;
        Integer height = null;
        Integer extrasWidth;
        try
        {
            String widthStr = (String) params.extras.get("width");
            // Any parse or cast failure leaves the value null instead of failing the request; for
            // example, "320px" throws NumberFormatException.
            extrasWidth = widthStr != null ? Integer.parseInt(widthStr) : null;
        }
        catch (Exception e)
        {
            extrasWidth = null;
        }
        Integer extrasHeight;
        try
        {
            String heightStr = (String) params.extras.get("height");
            extrasHeight = heightStr != null ? Integer.parseInt(heightStr) : null;
        }
        catch (Exception e)
        {
            extrasHeight = null;
        }
        try
        {
            // A local value that is not an Integer, such as a String, throws ClassCastException
            // here and leaves width null.
            width = (Integer) params.params.get("width");
        }
        catch (Exception e)
        {
        }
        try
        {
            height = (Integer) params.params.get("height");
        }
        catch (Exception e)
        {
        }
        // Sizes from the server extras take precedence over the local ones
        boolean hasExtrasSize = extrasWidth != null && extrasHeight != null;
        // Extras win only as a complete pair: an extras width of 320 with no height falls back to
        // both local values, so the two sources are never mixed.
        Integer w = hasExtrasSize ? extrasWidth : width;
        Integer h = hasExtrasSize ? extrasHeight : height;
        return findClosestSize(w, h);
    }

    // Picks the largest predefined size that fits both the request and the screen
    public final Banner.BannerSize findClosestSize(Integer width, Integer height)
    {
        if (width == null || height == null) return null;
        SizeKey maxSize = new SizeKey(width, height);
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Pixels are divided by density before rounding; for example, 1080 px at density 2.625
        // gives 411.43 before kotlin.math.c.d turns it into an int.
        int maxWidth = kotlin.math.c.d(displayMetrics.widthPixels / displayMetrics.density);
        int maxHeight = kotlin.math.c.d(displayMetrics.heightPixels / displayMetrics.density);
        // A request wider or taller than the screen yields null, even if a smaller fixed size
        // would fit.
        if (width > maxWidth || height > maxHeight) return null;
        // Order matters on ties: only a strictly larger area replaces the current pick in the loop
        // below, so of two equal areas the earlier size wins.
        Banner.BannerSize[] sizes = new Banner.BannerSize[]{Banner.BannerSize.LEADERBOARD, Banner.BannerSize.MEDIUM, Banner.BannerSize.STANDARD};
        // Build a map of SizeKey -> BannerSize
        Map<SizeKey, Banner.BannerSize> sizeMap = new LinkedHashMap<>();
        for (Banner.BannerSize size : sizes)
        {
            sizeMap.put(new SizeKey(size.getWidth(), size.getHeight()), size);
        }
        Set<SizeKey> keys = sizeMap.keySet();
        SizeKey maxKey = null;
        Iterator it = SequencesKt___SequencesKt.C(f0.k0(keys), new SizeFitsPredicate(maxSize)).iterator();
        if (it.hasNext())
        {
            maxKey = (SizeKey) it.next();
            int maxArea = maxKey.area;
            while (it.hasNext())
            {
                SizeKey nextKey = (SizeKey) it.next();
                int nextArea = nextKey.area;
                if (maxArea < nextArea)
                {
                    maxKey = nextKey;
                    maxArea = nextArea;
                }
            }
        }
        // When no candidate passes the filter, the result is null, and loadBanner reports that as
        // an invalid request.
        if (maxKey != null)
        {
            return sizeMap.get(maxKey);
        }
        return null;
    }

    public BannerSizeResolver()
    {
        this(new BannerSizeProvider());
    }
}
