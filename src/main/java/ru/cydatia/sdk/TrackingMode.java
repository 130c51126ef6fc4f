/*
 * Two modes that decide whether SdkCore gathers and sends tracking data or a fingerprint.
 */
package ru.cydatia.sdk;

enum TrackingMode {
    TRACKING,
    FINGERPRINT,
}
