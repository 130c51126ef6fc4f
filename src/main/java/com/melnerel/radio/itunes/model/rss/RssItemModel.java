package com.melnerel.radio.itunes.model.rss;

import android.text.TextUtils;

import com.melnerel.radio.model.PlayableModel;

/**
 * An item (episode) of a podcast feed.
 */
public class RssItemModel {

    /**
     * Package-private so RssFeedModel.read can fill them; each stays null when the item lacks that
     * tag.
     */
    String title;
    String link;
    String enclosureUrl;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getEnclosureUrl() {
        return enclosureUrl;
    }

    /**
     * The episode to play, or null for an item without a title or without a file (its enclosure,
     * else its link). The id is taken from the file's address, so it stays the same each time the
     * feed is read; the author is the podcast's author, else the podcast's name.
     */
    public PlayableModel convertToRadioModel(String podCastName, String author, String artWork) {
        String url = !TextUtils.isEmpty(enclosureUrl) ? enclosureUrl : link;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) return null;
        // The mask clears the sign bit, so the id is never negative: a hash of -1 gives
        // 2147483647. Two addresses with the same hash share an id.
        PlayableModel model = new PlayableModel(url.hashCode() & 0x7fffffffL, title.trim(), artWork);
        model.setAuthor(TextUtils.isEmpty(author) ? podCastName : author);
        model.setLinkPlay(url);
        model.setEpisode(true);
        return model;
    }
}
