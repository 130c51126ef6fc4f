/*
 * Reads the top-podcasts feed through Gson and turns its results into podcasts, sharing the
 * conversion with SearchResultModel.
 */
package com.melnerel.radio.itunes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The top-podcasts feed of a country: {"feed": {"results": [...]}}.
 */
public class TopITunesModel {

    @SerializedName("feed")
    private FeedModel feedModel;

    public FeedModel getFeedModel() {
        return feedModel;
    }

    public static class FeedModel {

        @SerializedName("results")
        private ArrayList<ITunesItemModel> results;

        /**
         * Missing results give an empty list, and entries whose id is not a number are dropped.
         */
        public ArrayList<PodCastModel> getListPodcast() {
            return SearchResultModel.toPodcasts(results);
        }
    }
}
