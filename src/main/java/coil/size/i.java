/*
 * Wraps a g value in a new e, returned typed as h.
 */
package coil.size;

public final class i {
  public static final h a(g $this$toSizeResolver) {
    return new e($this$toSizeResolver);
  }
}
