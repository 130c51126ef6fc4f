package com.melnerel.radio.baselibs.view.recyclerlib.touchhelp;

/**
 * A row that is told when a drag or swipe picks it up and when it is let go.
 */
public interface DraggableHolder {

    /**
     * Called when either a drag or a swipe picks up the row. onItemClear follows when it is let
     * go.
     */
    void onItemSelected();

    void onItemClear();
}
