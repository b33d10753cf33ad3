/*
 * Holds one raw resource id, 0x7f0f0000, as an inlined static constant.
 */
package com.pelnerex.vepor;

public final class R$raw {
  public static final int guard = 0x7f0f0000;

  private R$raw() {
  }
}
