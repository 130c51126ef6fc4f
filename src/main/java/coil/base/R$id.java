/*
 * Exposes the integer resource identifier for the coil_request_manager view ID.
 */
package coil.base;

public final class R$id {
  public static final int coil_request_manager = 2131427692;
}
