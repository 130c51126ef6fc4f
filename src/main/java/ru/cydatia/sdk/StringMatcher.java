/*
 * Declares a single yes-or-no test on a string.
 */
package ru.cydatia.sdk;

/**
 * @hidden
 */
interface StringMatcher {

    boolean matches(String input);
}
