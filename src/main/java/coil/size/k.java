package coil.size;

import android.view.View;

public final class k {
  /**
   * Returns f bound to the view; subtractPadding decides whether view padding is removed from the
   * size.
   */
  public static final <T extends View> j<T> a(T $this$viewSizeResolver,
      boolean subtractPadding) {
    return new f<>($this$viewSizeResolver, subtractPadding);
  }

  /** Default-argument variant: when bit 2 of the mask is set, subtractPadding defaults to true. */
  public static j b(View view, boolean subtractPadding, int mask, Object marker) {
    // Bit 2 of mask marks subtractPadding as omitted, forcing true; marker is ignored.
    return a(view, (mask & 2) != 0 ? true : subtractPadding);
  }
}
