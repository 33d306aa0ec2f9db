/*
 * Holds int constants, one per style name, grouped by name rather than by value. As compile-time
 * constants, their values are copied into each class that reads them, so a changed value reaches
 * other classes only after they are rebuilt.
 */
package app.base;

public final class StyleRes {
  public static final int C5_14Text = 2131951924;

  public static final int C5_16 = 2131951925;

  public static final int C6_14Text = 2131951926;

  public static final int C6_20 = 2131951927;

  public static final int C6_20_bc = 2131951928;

  public static final int C6_24 = 2131951929;

  public static final int C6_24_bc = 2131951930;

  public static final int DialogAnimation = 2131951938;

  public static final int DialogTheme = 2131951939;

  public static final int DialogThemeStatus = 2131951940;

  public static final int FgRipple = 2131951946;

  public static final int NoAnimation = 2131951985;

  public static final int NotifySplashStyle = 2131951988;

  public static final int Ripple = 2131952005;

  public static final int T1_10 = 2131952079;

  public static final int T1_12 = 2131952080;

  public static final int T1_13 = 2131952081;

  /**
   * T1_14 is lower than T1_10 to T1_13 listed around it, so the constants are neither sorted by
   * name nor contiguous.
   */
  public static final int T1_14 = 2131952056;

  public static final int T1_15 = 2131952082;

  public static final int T1_16 = 2131952083;

  /**
   * Names ending in _bc are separate constants with their own values, not flags added to the base
   * name.
   */
  public static final int T1_16_bc = 2131952084;

  public static final int T1_17 = 2131952085;

  public static final int T1_18 = 2131952086;

  public static final int T1_19 = 2131952087;

  public static final int T1_19_bc = 2131952088;

  public static final int T1_20 = 2131952089;

  public static final int T1_20_bc = 2131952090;

  public static final int T1_22 = 2131952091;

  public static final int T1_22_bc = 2131952092;

  public static final int T1_24 = 2131952093;

  public static final int T1_24_bc = 2131952094;

  public static final int T1_24_mw = 2131952095;

  public static final int T1_28 = 2131952096;

  public static final int T1_30 = 2131952097;

  public static final int T1_30_bc = 2131952098;

  public static final int T1_32 = 2131952099;

  public static final int T1_42 = 2131952100;

  public static final int T1_8 = 2131952101;

  public static final int T2_10 = 2131952102;

  public static final int T2_11 = 2131952103;

  public static final int T2_12 = 2131952104;

  public static final int T2_13 = 2131952105;

  public static final int T2_14 = 2131952106;

  public static final int T2_16 = 2131952107;

  public static final int T2_24 = 2131952108;

  public static final int T2_24_bc = 2131952109;

  public static final int T3_10 = 2131952110;

  public static final int T3_11 = 2131952111;

  public static final int T3_12 = 2131952112;

  public static final int T3_13 = 2131952113;

  public static final int T3_14 = 2131952114;

  public static final int T3_16 = 2131952115;

  public static final int T3_8 = 2131952116;

  public static final int T4_14 = 2131952117;

  public static final int T4_16 = 2131952118;

  public static final int T5_12 = 2131952119;

  public static final int T5_14 = 2131952120;

  public static final int T5_16 = 2131952121;

  public static final int Theme_NoActionBar = 2131952360;

  public static final int White_12Text = 2131952465;

  public static final int White_14Text = 2131952466;

  public static final int White_16Text = 2131952467;

  /**
   * The b entries skip a value between b1_1 and b2_1 and between b5_2 and b5_3, so no value can be
   * computed from its neighbours.
   */
  public static final int b1 = 2131952818;

  public static final int b1_1 = 2131952819;

  public static final int b2_1 = 2131952821;

  public static final int b3 = 2131952822;

  public static final int b4 = 2131952823;

  public static final int b5 = 2131952824;

  public static final int b5_2 = 2131952825;

  public static final int b5_3 = 2131952827;

  public static final int b5_4 = 2131952828;

  public static final int card_common = 2131952834;

  public static final int common_bottom_menu_dialog = 2131952871;

  public static final int common_dialog = 2131952872;

  /**
   * switchStyle and switch_b2 are distinct constants with consecutive values.
   */
  public static final int switchStyle = 2131952887;

  public static final int switch_b2 = 2131952888;
}
