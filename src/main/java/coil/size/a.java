/*
 * Passes a pixel count annotated @Px straight to the c.a constructor.
 */
package coil.size;

import androidx.annotation.Px;

public final class a {
  public static final c.a a(@Px int $this$pixels) {
    return new c.a($this$pixels);
  }
}
