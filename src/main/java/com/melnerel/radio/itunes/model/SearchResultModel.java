package com.melnerel.radio.itunes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An answer of the iTunes search or lookup: the podcasts found.
 */
public class SearchResultModel {

    @SerializedName("resultCount")
    private int resultCount;

    @SerializedName("results")
    private ArrayList<ITunesItemModel> results;

    /**
     * As the server sent it; it can be more than getListPodcasts().size() once items are dropped.
     */
    public int getResultCount() {
        return resultCount;
    }

    /**
     * The results as podcasts; results without a numeric id are left out.
     */
    public ArrayList<PodCastModel> getListPodcasts() {
        return toPodcasts(results);
    }

    static ArrayList<PodCastModel> toPodcasts(ArrayList<ITunesItemModel> items) {
        ArrayList<PodCastModel> list = new ArrayList<>();
        // Missing results give an empty list, never null.
        if (items == null) return list;
        for (ITunesItemModel item : items) {
            // Null entries and items with no numeric id are skipped.
            PodCastModel model = item == null ? null : item.toPodCastModel();
            if (model != null) list.add(model);
        }
        return list;
    }
}
