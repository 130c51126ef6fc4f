/*
 * A final class with no declared fields, methods or constructors.
 */
package com.melnerel.radio.ui.dialog;

public final class DialogActionsB {
}
