/*
 * Converts failures into MediatedAdRequestError values with mediation codes. fromErrorCode handles
 * CacheError.Code values, fromMessage handles thrown-exception messages, and invalidRequest
 * handles bad request parameters.
 */
package com.yandex.mobile.ads.mediation.chartboost;

import com.chartboost.sdk.events.CacheError;
import com.monetization.ads.mediation.base.MediatedAdRequestError;

public final class ErrorMapper
{

    /**
     * For example, NO_AD_FOUND gives 4; INTERNET_UNAVAILABLE, NETWORK_FAILURE and
     * ASSET_DOWNLOAD_FAILURE give 3; INTERNAL or any unmatched value gives 1.
     */
    public static MediatedAdRequestError fromErrorCode(int errorCode, String message)
    {
        String reason = message != null ? message : "Unknown reason";
        int code = 1;
        if (errorCode == (CacheError.Code.INTERNAL.h()))
        {
            return new MediatedAdRequestError(1, reason);
        }
        else if (errorCode == (CacheError.Code.INTERNET_UNAVAILABLE.h()))
        {
            code = 3;
        }
        else if (errorCode == (CacheError.Code.NETWORK_FAILURE.h()))
        {
            code = 3;
        }
        else if (errorCode == (CacheError.Code.NO_AD_FOUND.h()))
        {
            code = 4;
        }
        else if (errorCode == (CacheError.Code.ASSET_DOWNLOAD_FAILURE.h()))
        {
            code = 3;
        }
        return new MediatedAdRequestError(code, reason);
    }

    public static MediatedAdRequestError fromMessage(String message)
    {
        String reason = message != null ? message : "Unknown reason";
        return new MediatedAdRequestError(1, reason);
    }

    public static MediatedAdRequestError invalidRequest(String message)
    {
        // Unlike the other two methods, this one passes a null message through unchanged.
        return new MediatedAdRequestError(2, message);
    }
}
