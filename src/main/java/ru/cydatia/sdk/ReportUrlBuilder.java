/*
 * Builds a single URL from the configured server base URL, the given path, and a query string made
 * of stored identifiers.
 */
package ru.cydatia.sdk;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Builds server request URLs
 */
public class ReportUrlBuilder {

    /**
     * @param errorPath path appended to the server base URL
     * @return generated URL
     * @throws MalformedURLException        incorrect URL
     * @throws UnsupportedEncodingException incorrect parameter encoding
     */
    @NonNull
    public static URL buildUrl(String errorPath) throws MalformedURLException, UnsupportedEncodingException {
        String path = ConfigStore.getConfigurationValue(ConfigurationKey.SERVER_BASE_URL);
        String eventId = URLEncoder.encode(ConfigStore.getEventId(), "UTF-8");
        String sessionId = URLEncoder.encode(ConfigStore.getSessionId(), "UTF-8");
        String userId = ConfigStore.getClientId();
        // The event id goes under apiUserName, and the session id is sent twice, as tid and as
        // sessionId. For example, base B, path /err and ids e1 and s1 give
        // B/err?apiUserName=e1&tid=s1&sessionId=s1.
        String paramList = "apiUserName=" + eventId + "&tid=" + sessionId + "&sessionId=" + sessionId;

        // userId and eventChannel are appended only when present, and each is URL-encoded as
        // UTF-8.
        if (userId != null) {
            paramList += "&userId=" + URLEncoder.encode(userId, "UTF-8");
        }

        DataCollector collector = ConfigStore.getCollector();
        if (collector != null) {
            paramList += "&eventChannel=" + URLEncoder.encode(collector.getEventChannel(), "UTF-8");
        }
        return new URL(path + errorPath + "?" + paramList);
    }

}
