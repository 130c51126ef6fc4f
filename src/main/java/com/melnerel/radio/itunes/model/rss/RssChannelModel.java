package com.melnerel.radio.itunes.model.rss;

import java.util.ArrayList;

/**
 * The channel of a podcast feed: its title, website, description, iTunes author and items.
 */
public class RssChannelModel {

    /**
     * Package-private so RssFeedModel.read can set them directly; each stays null when the feed
     * lacks that tag.
     */
    String title;
    String link;
    String description;
    String iTunesAuthor;
    /**
     * Filled in document order by RssFeedModel.read; the getter returns this same list.
     */
    final ArrayList<RssItemModel> itemModels = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getITunesAuthor() {
        return iTunesAuthor;
    }

    public ArrayList<RssItemModel> getItemModels() {
        return itemModels;
    }
}
