/*
 * Maps eighteen image names to int ids 0x7f0d0000 through 0x7f0d0011, numbered from zero in sorted
 * name order. Only static constants live here and the private constructor prevents instantiation.
 * Readers get each value copied in at their own compile time, so a change here reaches only
 * recompiled callers.
 */
package com.pelnerex.vepor;

public final class R$mipmap {
  public static final int avatar = 0x7f0d0000;

  public static final int check_more = 0x7f0d0001;

  public static final int copy_link = 0x7f0d0002;

  public static final int ic_launcher = 0x7f0d0003;

  public static final int ic_launcher_foreground = 0x7f0d0004;

  public static final int ic_launcher_round = 0x7f0d0005;

  public static final int ic_launcher_small = 0x7f0d0006;

  public static final int ic_send_failed = 0x7f0d0007;

  public static final int profile_default = 0x7f0d0008;

  public static final int qq = 0x7f0d0009;

  public static final int qq_zone = 0x7f0d000a;

  public static final int sample_status_pic_1 = 0x7f0d000b;

  public static final int sample_status_pic_2 = 0x7f0d000c;

  public static final int sample_status_pic_3 = 0x7f0d000d;

  public static final int weibo = 0x7f0d000e;

  public static final int wenda_default_pic = 0x7f0d000f;

  public static final int wx = 0x7f0d0010;

  public static final int wx_frind_circle = 0x7f0d0011;

  private R$mipmap() {
  }
}
