package com.melnerel.radio.model;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

/**
 * Response model for the ad status API.
 */
@StabilityInferred(parameters = 0)
public final class AdStatusModel {

    /**
     * Compose stability marker; the value is read by the Compose runtime, so keep it as is even
     * though no code here uses it.
     */
    public static final int $stable = 8;

    //region >>> getter / setter

    /**
     * Ad free amount
     */
    @SerializedName("adFreeLeftSec")
    private long adFreeLeftSec;

    /**
     * Ad free until
     */
    @SerializedName("adFreeUntil")
    private long adFreeUntil;

    /**
     * Ad state token.
     */
    @SerializedName("ad_state_token")
    private String adStateToken;

    /**
     * Claim stage
     */
    @SerializedName("claimStage")
    private int claimStage;

    /**
     * Can claim now
     */
    @SerializedName("canClaimNow")
    private boolean isCanClaimNow;

    /**
     * Ad unit id for the next ad.
     */
    @SerializedName("nextAdUnitId")
    private String nextAdUnitId;

    /**
     * Next reward sec
     */
    @SerializedName("nextRewardSec")
    private long nextRewardSec;

    /**
     * Reason
     */
    @SerializedName("reason")
    private String reason;

    /**
     * Server now
     */
    @SerializedName("serverNow")
    private long serverNow;


    /**
     * Ad free amount
     */
    public long getAdFreeLeftSec() {
        // Raw value from the "adFreeLeftSec" JSON field; stays 0 when the response omits it,
        // because Gson leaves primitives at their default.
        return adFreeLeftSec;
    }

    /**
     * Set ad free amount
     */
    public void setAdFreeLeftSec(final long adFreeLeftSec) {
        // Stores the value as given, with no range check, so a negative count is kept unchanged.
        this.adFreeLeftSec = adFreeLeftSec;
    }

    /**
     * Ad free until
     */
    public long getAdFreeUntil() {
        return adFreeUntil;
    }

    /**
     * Set ad free until
     */
    public void setAdFreeUntil(final long adFreeUntil) {
        this.adFreeUntil = adFreeUntil;
    }

    /**
     * Ad state token
     */
    public String getAdStateToken() {
        // Null when the response has no "ad_state_token" field, so callers must check before use.
        return adStateToken;
    }

    /**
     * Set ad state token
     */
    public void setAdStateToken(final String adStateToken) {
        this.adStateToken = adStateToken;
    }

    /**
     * Claim stage
     */
    public int getClaimStage() {
        return claimStage;
    }

    /**
     * Set claim stage
     */
    public void setClaimStage(final int claimStage) {
        this.claimStage = claimStage;
    }

    /**
     * Can claim now
     */
    public boolean isCanClaimNow() {
        // False both when the server says false and when "canClaimNow" is missing from the
        // response.
        return isCanClaimNow;
    }

    /**
     * Set can claim now
     */
    public void setCanClaimNow(final boolean canClaimNow) {
        isCanClaimNow = canClaimNow;
    }

    /**
     * Ad unit id for the next ad
     */
    public String getNextAdUnitId() {
        // Null when the server sends no next ad unit.
        return nextAdUnitId;
    }

    /**
     * Set ad unit id for the next ad
     */
    public void setNextAdUnitId(final String nextAdUnitId) {
        this.nextAdUnitId = nextAdUnitId;
    }

    /**
     * Next reward sec
     */
    public long getNextRewardSec() {
        return nextRewardSec;
    }

    /**
     * Set next reward sec
     */
    public void setNextRewardSec(final long nextRewardSec) {
        this.nextRewardSec = nextRewardSec;
    }

    /**
     * Reason
     */
    public String getReason() {
        return reason;
    }

    /**
     * Set reason
     */
    public void setReason(final String reason) {
        this.reason = reason;
    }

    /**
     * Server now
     */
    public long getServerNow() {
        // Server clock value from "serverNow"; it is not converted to device time here.
        return serverNow;
    }

    /**
     * Set server now
     */
    public void setServerNow(final long serverNow) {
        this.serverNow = serverNow;
    }


    //endregion
}
