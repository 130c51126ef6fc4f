/*
 * Declares one main-thread method that takes a continuation and returns Object.
 */
package coil.size;

import androidx.annotation.MainThread;

public interface h {
  @MainThread
  public Object a(kotlin.coroutines.e<? super g> continuation);
}
