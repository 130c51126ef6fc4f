package com.melnerel.radio.baselibs.view.recyclerlib.touchhelp;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks the list's ItemTouchHelper to start dragging a row (from its drag handle).
 */
public interface DragStartListener {

    /**
     * Needed because TouchHelperCallback turns off long-press dragging, so a drag starts only
     * through this call.
     */
    void onDragStart(RecyclerView.ViewHolder viewHolder);
}
