/*
 * Maps nine XML resource names to ids 0x7f130000 through 0x7f130008, indexed from zero in sorted
 * name order. Only static constants live here, and the private constructor keeps the class from
 * being instantiated.
 */
package com.pelnerex.vepor;

public final class R$xml {
  public static final int file_paths_public = 0x7f130000;

  public static final int jz_network_security_config = 0x7f130001;

  public static final int standalone_badge = 0x7f130002;

  public static final int standalone_badge_gravity_bottom_end = 0x7f130003;

  public static final int standalone_badge_gravity_bottom_start = 0x7f130004;

  public static final int standalone_badge_gravity_top_start = 0x7f130005;

  public static final int standalone_badge_offset = 0x7f130006;

  public static final int util_code_provider_paths = 0x7f130007;

  public static final int web_files_public = 0x7f130008;

  private R$xml() {
  }
}
