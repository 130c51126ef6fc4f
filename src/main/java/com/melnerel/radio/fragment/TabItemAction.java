package com.melnerel.radio.fragment;

/**
 * What a row of the collection tab does when it is tapped.
 */
public interface TabItemAction {

    /**
     * Takes no arguments, so a row's action must hold whatever it needs.
     */
    void perform();
}
