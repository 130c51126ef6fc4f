/*
 * Builds a feed model in one pass over an XmlPullParser event stream, starting at the first
 * channel element found at any depth. channelDepth and itemDepth record where the open channel and
 * item began, so only their direct children fill fields. Items are appended in document order.
 * Without a channel, null is returned.
 */
package com.melnerel.radio.itunes.model.rss;

import org.xmlpull.v1.XmlPullParser;

import java.util.Locale;

/**
 * A podcast's RSS feed: its channel.
 */
public class RssFeedModel {

    private final RssChannelModel channel;

    public RssFeedModel(RssChannelModel channel) {
        this.channel = channel;
    }

    public RssChannelModel getChannel() {
        return channel;
    }

    /**
     * Reads the channel's own title, link, description and itunes:author (not those of its image
     * or items), and each item's title, link and enclosure url.
     */
    public static RssFeedModel read(XmlPullParser parser) throws Exception {
        RssChannelModel channel = null;
        RssItemModel item = null;
        // -1 means not yet seen; each is set before any branch compares against it.
        int channelDepth = -1;
        int itemDepth = -1;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG) {
                // An item's end tag has the same depth as its start tag, so only that tag closes
                // the item; its children's end tags, one level deeper, do not.
                if (item != null && parser.getDepth() == itemDepth) item = null;
                continue;
            }
            if (event != XmlPullParser.START_TAG) continue;
            String name = parser.getName().toLowerCase(Locale.US);
            int depth = parser.getDepth();
            if (channel == null) {
                if (name.equals("channel")) {
                    channel = new RssChannelModel();
                    channelDepth = depth;
                }
            } else if (item != null && depth == itemDepth + 1) {
                // Checked before the channel case, so an item's title is not taken as the
                // channel's; with rss at depth 1, channel 2 and item 3, an item's title is at
                // depth 4.
                switch (name) {
                    case "title": item.title = parser.nextText(); break;
                    case "link": item.link = parser.nextText(); break;
                    case "enclosure": item.enclosureUrl = parser.getAttributeValue(null, "url"); break;
                    default: break;
                }
            } else if (depth == channelDepth + 1) {
                // An image's title also sits at depth 4, one level too deep for this case, so it
                // is skipped.
                switch (name) {
                    case "item":
                        item = new RssItemModel();
                        itemDepth = depth;
                        channel.itemModels.add(item);
                        break;
                    case "title": channel.title = parser.nextText(); break;
                    case "link": channel.link = parser.nextText(); break;
                    case "description": channel.description = parser.nextText(); break;
                    case "itunes:author": channel.iTunesAuthor = parser.nextText(); break;
                    default: break;
                }
            }
        }
        return channel == null ? null : new RssFeedModel(channel);
    }
}
