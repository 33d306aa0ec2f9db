/*
 * Holds int constants, one per colour name, so that callers refer to them by name instead of by
 * number. They are compile-time constants, so Java copies each value into the code that uses it,
 * and a changed value reaches other classes only once they are rebuilt.
 */
package app.base;

public final class ColorRes {
  public static final int b1_1_txt_color = 2131099720;

  public static final int b1_txt_color = 2131099721;

  public static final int b2_1_txt_color = 2131099722;

  public static final int b3_txt_color = 2131099723;

  public static final int b5_2_txt_color = 2131099724;

  public static final int b5_4_txt_color = 2131099725;

  public static final int b5_txt_color = 2131099726;

  public static final int bg_push = 2131099731;

  public static final int c1 = 2131099745;

  public static final int c1_1 = 2131099746;

  public static final int c2 = 2131099747;

  /**
   * The values do not follow name order: c3 and c5 sit below the b and c entries around them, so
   * no code should assume the constants are sorted or contiguous.
   */
  public static final int c3 = 2131099719;

  public static final int c4 = 2131099748;

  public static final int c5 = 2131099701;

  public static final int c5_1 = 2131099749;

  public static final int c5_2 = 2131099750;

  public static final int c5_3 = 2131099751;

  public static final int c5_4 = 2131099752;

  public static final int c5_5 = 2131099753;

  public static final int c5_6 = 2131099754;

  public static final int c5_7 = 2131099755;

  public static final int c5_8 = 2131099756;

  public static final int c6 = 2131099757;

  public static final int c6_3 = 2131099758;

  public static final int c6_5 = 2131099759;

  public static final int c6_6 = 2131099760;

  public static final int c7_1 = 2131099761;

  public static final int c7_2 = 2131099762;

  public static final int c7_3 = 2131099763;

  public static final int c7_4 = 2131099764;

  public static final int c7_5 = 2131099765;

  public static final int c7_6 = 2131099766;

  public static final int c7_7 = 2131099767;

  public static final int c7_8 = 2131099768;

  public static final int content_cover_end = 2131099807;

  public static final int content_cover_start = 2131099808;

  public static final int dialog_bg = 2131099851;

  public static final int free_ad_dialog_bg = 2131099867;

  /**
   * i1 is likewise out of sequence with i1_1 to i1_5.
   */
  public static final int i1 = 2131099844;

  public static final int i1_1 = 2131099889;

  public static final int i1_2 = 2131099890;

  public static final int i1_3 = 2131099891;

  public static final int i1_4 = 2131099892;

  public static final int i1_5 = 2131099893;

  /**
   * The _day and _night names are separate constants with their own values, and nothing in this
   * class chooses between them.
   */
  public static final int i1_day = 2131099894;

  public static final int i1_night = 2131099895;

  public static final int launch_end = 2131099898;

  public static final int launch_start = 2131099899;

  public static final int mask_news_bottom = 2131100219;

  public static final int mask_news_top = 2131100220;

  /**
   * t1, t2 and t3 also do not run in step with t4 to t7.
   */
  public static final int t1 = 2131100295;

  public static final int t1_day = 2131100504;

  public static final int t1_night = 2131100505;

  public static final int t2 = 2131100296;

  public static final int t3 = 2131100361;

  public static final int t4 = 2131100506;

  public static final int t5 = 2131100507;

  public static final int t6 = 2131100508;

  public static final int t7 = 2131100509;

  public static final int translucent20 = 2131100532;

  public static final int translucent50 = 2131100533;

  public static final int transparent = 2131100534;

  public static final int update_dialog_bg = 2131100591;

  public static final int white = 2131100595;
}
