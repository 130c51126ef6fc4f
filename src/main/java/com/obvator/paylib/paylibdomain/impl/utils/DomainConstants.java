/*
 * Declares a final class with no fields, constants or methods.
 */
package com.obvator.paylib.paylibdomain.impl.utils;

public final class DomainConstants {
}
