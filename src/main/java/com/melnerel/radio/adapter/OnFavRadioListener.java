package com.melnerel.radio.adapter;

import com.melnerel.radio.model.PlayableModel;

/**
 * A station's favourite button was tapped: isFavorite tells whether it is to be added or removed.
 */
public interface OnFavRadioListener {

    /**
     * isFavorite is the state the station is to take, not the state it had.
     */
    void onFavChanged(PlayableModel model, boolean isFavorite);
}
