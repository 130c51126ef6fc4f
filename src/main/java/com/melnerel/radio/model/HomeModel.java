/*
 * Holds the two lists of playable items in a home response, which Gson fills from the
 * editor_choice and newest_items keys; there are no setters, so the lists come only from
 * deserialization.
 */
package com.melnerel.radio.model;

import androidx.compose.runtime.internal.StabilityInferred;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@StabilityInferred(parameters = 0)
public final class HomeModel {

    public static final int $stable = 8;
    //region >>> private variable

    @SerializedName("editor_choice")
    private ArrayList<PlayableModel> listEditorChoices;

    @SerializedName("newest_items")
    private ArrayList<PlayableModel> listNewReleases;

    //endregion

    /**
     * List editor  choices
     */
    public ArrayList<PlayableModel> getListEditorChoices() {
        // Null when the response lacks the key, since the field has no initial value.
        return listEditorChoices;
    }

    /**
     * New release items
     */
    public ArrayList<PlayableModel> getListNewReleases() {
        return listNewReleases;
    }
}
