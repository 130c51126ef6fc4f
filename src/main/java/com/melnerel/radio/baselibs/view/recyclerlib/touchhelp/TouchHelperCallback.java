/*
 * Maps ItemTouchHelper events onto a DraggableAdapter and its DraggableHolder rows. During a drag,
 * each accepted step goes to onItemMove, and the first source and latest target are recorded in
 * mDragFrom and mDragTo. When the row is let go, clearView reports the whole move once through
 * onItemMoved and resets both fields. Swipes go straight to onItemDismiss.
 */
package com.melnerel.radio.baselibs.view.recyclerlib.touchhelp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for a DraggableAdapter: rows are dragged from their handle (the
 * adapter's DragStartListener starts it, not a long press) and, unless turned off, swiped away.
 * A header at position 0 stays where it is.
 */
public class TouchHelperCallback extends ItemTouchHelper.Callback {

    private final DraggableAdapter mAdapter;
    private boolean isAllowSwipe = true;
    /**
     * NO_POSITION here means no step has moved in the current drag.
     */
    private int mDragFrom = RecyclerView.NO_POSITION;
    private int mDragTo = RecyclerView.NO_POSITION;

    public TouchHelperCallback(DraggableAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void setAllowSwipe(boolean allowSwipe) {
        this.isAllowSwipe = allowSwipe;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return isAllowSwipe;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Returning 0 means the header row can be neither dragged nor swiped.
        if (mAdapter.hasItemHeader() && viewHolder.getAdapterPosition() == 0) {
            return 0;
        }
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // In a grid the neighbours also sit left and right, so sideways drags are allowed too.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags |= ItemTouchHelper.START | ItemTouchHelper.END;
        }
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows of different view types never swap places.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        boolean moved = mAdapter.onItemMove(from, to);
        if (moved) {
            // Only the first step sets the start. For example, dragging a row 2→3→4 calls
            // onItemMove(2,3) and then (3,4), leaving mDragFrom 2 and mDragTo 4.
            if (mDragFrom == RecyclerView.NO_POSITION) mDragFrom = from;
            mDragTo = to;
        }
        return moved;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // This runs when a drag or a swipe picks up a row. The idle call, whose holder may be
        // null, is skipped.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof DraggableHolder) {
            ((DraggableHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof DraggableHolder) {
            ((DraggableHolder) viewHolder).onItemClear();
        }
        // A row dragged back to its start (2→3→2) ends with from equal to to, so nothing is
        // reported.
        if (mDragFrom != RecyclerView.NO_POSITION && mDragFrom != mDragTo) {
            mAdapter.onItemMoved(mDragFrom, mDragTo);
        }
        mDragFrom = RecyclerView.NO_POSITION;
        mDragTo = RecyclerView.NO_POSITION;
    }
}
