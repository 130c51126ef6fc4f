/*
 * Empty final class with no fields or methods.
 */
package ru.rustore.sdk.billingclient.impl.analytics;

public final class AnalyticsStubOne {

}
