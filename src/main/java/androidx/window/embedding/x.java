/*
 * Holds an EmbeddingCompat reference in an object typed as an extensions Function.
 */
package androidx.window.embedding;

import androidx.window.extensions.core.util.function.Function;

public final class x implements Function {
  public final EmbeddingCompat a;

  public x(EmbeddingCompat embeddingCompat) {
    this.a = embeddingCompat;
  }
}
