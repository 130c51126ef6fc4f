/*
 * A final class with no declared fields, methods or constructors.
 */
package com.melnerel.radio.ui.main.compose;

public final class ComposeMiscT {
}
