/*
 * Holds a master package name plus a flag marking whether it came from an arbiter.
 */
package ru.rustore.sdk.pushclient.host

data class MasterHostRequest(
    val masterPackageName: String,
    val isFromArbiter: Boolean,
)
