package com.melnerel.radio.itunes;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melnerel.radio.baselibs.utils.HttpUtils;
import com.melnerel.radio.dataMng.ITunesArtworkFetcher;
import com.melnerel.radio.itunes.model.SearchResultModel;
import com.melnerel.radio.itunes.model.TopITunesModel;
import com.melnerel.radio.itunes.model.rss.RssFeedModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * Blocking calls to the iTunes podcast directory (search, lookup, the top podcasts of a country)
 * and the reading of a podcast's RSS feed. Each returns null when the call or the parsing fails;
 * run them off the main thread.
 */
public final class ItunesApi {

    static final String LOOKUP_URL = "https://itunes.apple.com/lookup";
    static final String TOP_URL = "https://rss.applemarketingtools.com/api/v2";

    private static final Gson GSON = new Gson();

    private ItunesApi() {
    }

    /**
     * @param term the search words, already URL-encoded
     */
    public static SearchResultModel search(String term, String media, String entity, int limit) {
        // term is put in as given, so it must already be URL-encoded. Locale.US keeps limit in
        // ASCII digits.
        String url = String.format(Locale.US, "%s?term=%s&media=%s&entity=%s&limit=%d",
                ITunesArtworkFetcher.SEARCH_URL, term, media, entity, limit);
        return parse(HttpUtils.downloadString(url), SearchResultModel.class);
    }

    public static SearchResultModel lookup(long id, String entity) {
        String url = String.format(Locale.US, "%s?id=%d&entity=%s", LOOKUP_URL, id, entity);
        return parse(HttpUtils.downloadString(url), SearchResultModel.class);
    }

    /**
     * The top list of a country, e.g. getTop("us", "podcasts", "top", 100).
     */
    public static TopITunesModel getTop(String country, String mediaType, String feedType, int limit) {
        // A null or empty country returns null without a request.
        if (TextUtils.isEmpty(country)) return null;
        // Example: getTop("US", "podcasts", "top", 25) asks for
        // TOP_URL/us/podcasts/top/25/podcasts.json.
        String url = String.format(Locale.US, "%s/%s/%s/%s/%d/%s.json", TOP_URL,
                country.toLowerCase(Locale.US), mediaType, feedType, limit, mediaType);
        return parse(HttpUtils.downloadString(url), TopITunesModel.class);
    }

    public static RssFeedModel fetchFeed(String feedUrl) {
        // try-with-resources closes the stream on every path, a parse failure included.
        try (InputStream stream = HttpUtils.openStream(feedUrl)) {
            if (stream == null) return null;
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            // The reader fixes the encoding to UTF-8, whatever the XML declaration says.
            parser.setInput(new InputStreamReader(stream, "UTF-8"));
            return RssFeedModel.read(parser);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> T parse(String json, Class<T> type) {
        // A null or empty body, as from a failed download, returns null without calling Gson.
        if (TextUtils.isEmpty(json)) return null;
        try {
            // Malformed JSON is caught and returns null, the same as a failed download.
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
