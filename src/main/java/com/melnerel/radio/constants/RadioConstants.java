/*
 * Collects fixed app values: Android permission name groups, four drawable resource ids, a
 * four-number sequence and the media store album-art content URI. Each is a static field on
 * ConstantValues, also returned by an instance getter reached through the VALUES singleton.
 */
package com.melnerel.radio.constants;

import android.net.Uri;

import com.melnerel.radio.R;

public interface RadioConstants {
    /**
     * Interface fields are implicitly public static final, so VALUES is the same single instance
     * as ConstantValues.INSTANCE.
     */
    ConstantValues VALUES = ConstantValues.INSTANCE;

    final class ConstantValues {
        public static final ConstantValues INSTANCE = new ConstantValues();
        public static final String[] STORAGE_PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        /**
         * READ_MEDIA_AUDIO and POST_NOTIFICATIONS exist as runtime permissions only from Android
         * 13 on.
         */
        public static final String[] MEDIA_AUDIO_PERMISSIONS = new String[]{"android.permission.READ_MEDIA_AUDIO"};
        public static final String[] NOTIFICATION_PERMISSIONS = new String[]{"android.permission.POST_NOTIFICATIONS"};
        public static final int[] ICON_RES_IDS = new int[]{R.drawable.ic_chanel_black_1, R.drawable.ic_chanel_black_3, R.drawable.ic_chanel_black_4, R.drawable.ic_chanel_black_2};
        public static final int[] SEQUENCE_IDS = {1, 2, 3, 4};
        public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

        public final Uri getAlbumArtUri() {
            return ALBUM_ART_URI;
        }

        public final int[] getIconResIds() {
            return ICON_RES_IDS;
        }

        public final String[] getStoragePermissions() {
            return STORAGE_PERMISSIONS;
        }

        public final String[] getMediaAudioPermissions() {
            return MEDIA_AUDIO_PERMISSIONS;
        }

        public final int[] getSequenceIds() {
            return SEQUENCE_IDS;
        }
    }
}
