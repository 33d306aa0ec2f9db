/*
 * Holds int constants for named view identifiers, listed alphabetically. As compile-time
 * constants, their values are copied into every class that reads them.
 */
package app.base;

public final class IdRes {
  /**
   * Each name has a distinct value, so these constants cannot collide with one another.
   */
  public static final int action_back = 2131361847;

  public static final int action_left_main_menu = 2131361876;

  public static final int action_right_main_menu = 2131361905;

  public static final int action_right_text_menu = 2131361906;

  public static final int action_right_vice_menu = 2131361907;

  public static final int action_right_vice_menu2 = 2131361908;

  public static final int bg_title = 2131362061;

  public static final int loading = 2131362863;

  public static final int main_content = 2131362879;

  public static final int tip = 2131363516;

  public static final int title = 2131363517;

  public static final int toolbar = 2131363525;

  public static final int update_content = 2131363778;
}
