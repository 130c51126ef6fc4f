package ru.cydatia.sdk;

import android.os.Build;

import java.util.UUID;

public final class SessionIdGenerator {
    /**
     * Produces an id the same length as a UUID, which is 36 characters.
     */
    public static String generateSessionId() {
        // Format: 'a' + SDK_VERSION without separators + Build.VERSION.SDK_INT + '-' + current timestamp + uuid segment
        String sdkPrefix = "4.11.5-ts";
        String[] split = sdkPrefix.split("-");
        // Drops the suffix after the dash, then removes the dots. 4.11.5 becomes 4115.
        sdkPrefix = split[0];
        String concatenatedVersion = String.join("", sdkPrefix.split("\\."));
        String formattedPrefix = "a" + concatenatedVersion + Build.VERSION.SDK_INT + "-";

        String timestamp = String.valueOf(System.currentTimeMillis());
        String uuid = UUID.randomUUID().toString();

        // Keep the total length equal to the length of a UUID
        int startIndex = formattedPrefix.length() + timestamp.length();
        String generatedUuidSegment = uuid.substring(startIndex);

        return formattedPrefix + timestamp + generatedUuidSegment;
    }
}
