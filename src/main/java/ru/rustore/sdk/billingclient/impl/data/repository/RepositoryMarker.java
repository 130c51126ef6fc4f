/*
 * Empty final class with no fields or methods.
 */
package ru.rustore.sdk.billingclient.impl.data.repository;

public final class RepositoryMarker {
}
