/*
 * Immutable value holding whether a scrollbar shows, its scroll progress and its thumb height
 * ratio, with value-based equality, hashing and a readable string form.
 */
package com.melnerel.radio.ui.dialog;

public final class ScrollbarParams {

    public final boolean showScrollbar;
    public final float scrollProgress;
    public final float thumbHeightRatio;

    public ScrollbarParams(boolean showScrollbar, float scrollProgress, float thumbHeightRatio) {
        this.showScrollbar = showScrollbar;
        this.scrollProgress = scrollProgress;
        this.thumbHeightRatio = thumbHeightRatio;
    }

    public final boolean getShowScrollbar() {
        return this.showScrollbar;
    }

    public final float getScrollProgress() {
        return this.scrollProgress;
    }

    public final float getThumbHeightRatio() {
        return this.thumbHeightRatio;
    }

    @Override
    public String toString() {
        return "ScrollbarParams(showScrollbar=" + this.showScrollbar + ", scrollProgress=" + this.scrollProgress + ", thumbHeightRatio=" + this.thumbHeightRatio + ")";
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31: for false, 0.0f and 0.0f the result is
        // (1237*31+0)*31+0 = 1188757.
        return (((Boolean.hashCode(this.showScrollbar) * 31) + Float.hashCode(this.scrollProgress)) * 31) + Float.hashCode(this.thumbHeightRatio);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ScrollbarParams)) {
            return false;
        }
        ScrollbarParams scrollbarParams = (ScrollbarParams) obj;
        // Float.compare counts NaN as equal to NaN and 0.0f as different from -0.0f, matching
        // Float.hashCode, so equal objects always hash alike.
        return this.showScrollbar == scrollbarParams.showScrollbar && Float.compare(this.scrollProgress, scrollbarParams.scrollProgress) == 0 && Float.compare(this.thumbHeightRatio, scrollbarParams.thumbHeightRatio) == 0;
    }
}
