package com.melnerel.radio;

/**
 * Ids of the bindable properties of the app's data-binding layouts; they declare no variables, so the only id is
 * _all, which stands for every property.
 */
public class BR {
  /**
   * Zero is the data-binding id for a change of all properties at once.
   */
  public static final int _all = 0;
}
