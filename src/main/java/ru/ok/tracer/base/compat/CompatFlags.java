/*
 * Empty final class with no fields or methods.
 */
package ru.ok.tracer.base.compat;

public final class CompatFlags {
}
