/*
 * Declares a final class with no members that cannot be subclassed.
 */
package com.melnerel.radio.dataMng;

public final class DataMngHelper {
}
