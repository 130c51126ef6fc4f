/*
 * Snaps RecyclerView scrolling by forwarding the snap-distance calculation, snap-view lookup,
 * attachment and the last-item setting to one GravityDelegate. That delegate is built in the
 * constructor from the gravity, the last-item flag and an optional SnapDelegate. The two shorter
 * constructors pass false for the flag and null for the SnapDelegate. On attach, the delegate is
 * told first, and then LinearSnapHelper's own attach runs.
 */
package com.melnerel.radio.baselibs.view.recyclerlib.snaphelper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearSnapHelper that hands snapping work to a {@link GravityDelegate} built from the given gravity.
 */
public class GravitySnapHelper extends LinearSnapHelper {

    public GravitySnapHelper(int gravity) {
        this(gravity, false, null);
    }

    public GravitySnapHelper(int gravity, boolean enableLastItemSnap) {
        this(gravity, enableLastItemSnap, null);
    }

    public GravitySnapHelper(int gravity, boolean enableLastItemSnap, @Nullable SnapDelegate delegate) {
        this.delegate = new GravityDelegate(gravity,
                enableLastItemSnap,
                delegate);
    }

    @NonNull
    private final GravityDelegate delegate;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        delegate.attachToRecyclerView(recyclerView);
        // The superclass attach can throw IllegalStateException if the RecyclerView already has an
        // OnFlingListener, and by then the delegate has already seen this RecyclerView.
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return delegate.findSnapView(layoutManager);
    }

    public void enableLastItemSnap(boolean enable) {
        delegate.enableLastItemSnap(enable);
    }

    public interface SnapDelegate {}
}
