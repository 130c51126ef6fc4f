package com.melnerel.radio.baselibs.view.recyclerlib.touchhelp;

/**
 * An adapter whose rows TouchHelperCallback can drag to reorder or swipe away.
 */
public interface DraggableAdapter {

    /**
     * True when position 0 is a header, which is neither dragged nor dropped on.
     */
    boolean hasItemHeader();

    /**
     * A dragged row passes another: move it there and tell whether it moved.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called once a swipe has finished, with the row's adapter position at that time. A header row
     * never gets here.
     */
    void onItemDismiss(int position);

    /**
     * The drag ended: the row went from fromPosition to toPosition.
     */
    boolean onItemMoved(int fromPosition, int toPosition);
}
