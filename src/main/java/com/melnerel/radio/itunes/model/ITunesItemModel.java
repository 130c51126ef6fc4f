package com.melnerel.radio.itunes.model;

import com.google.gson.annotations.SerializedName;

/**
 * One podcast as the iTunes search and lookup answers (collection fields) and the top-podcasts
 * feed (id, name) give it.
 */
public class ITunesItemModel {

    /**
     * Search and lookup send collectionId, the top feed sends id; either fills this field.
     */
    @SerializedName(value = "collectionId", alternate = {"id"})
    private String id;

    /**
     * trackName is accepted as well as the two collection and feed names.
     */
    @SerializedName(value = "collectionName", alternate = {"name", "trackName"})
    private String name;

    @SerializedName("artistName")
    private String artistName;

    @SerializedName("feedUrl")
    private String feedUrl;

    @SerializedName("artworkUrl600")
    private String artworkUrl600;

    @SerializedName("artworkUrl100")
    private String artworkUrl100;

    /**
     * The podcast, or null when its id is not a number.
     */
    public PodCastModel toPodCastModel() {
        long podcastId;
        try {
            // A null or non-numeric id throws here, and the item is dropped.
            podcastId = Long.parseLong(id);
        } catch (Exception e) {
            return null;
        }
        // artworkUrl600 is used unless it is null or empty; then artworkUrl100, which may itself
        // be null.
        String artwork = artworkUrl600 != null && !artworkUrl600.isEmpty() ? artworkUrl600 : artworkUrl100;
        PodCastModel model = new PodCastModel(podcastId, name, artwork);
        model.setArtistName(artistName);
        model.setFeedUrl(feedUrl);
        return model;
    }
}
