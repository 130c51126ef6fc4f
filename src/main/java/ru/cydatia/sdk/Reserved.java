/*
 * Empty final class with no members or behaviour.
 */
package ru.cydatia.sdk;

public final class Reserved {}
