/*
 * A final class with no declared fields, methods or constructors.
 */
package com.melnerel.radio.streampkg.service;

public final class StreamServiceHelper {
}
