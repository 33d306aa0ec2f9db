/*
 * Holds three int constants naming layouts, inlined into callers at compile time.
 */
package app.base;

public final class LayoutRes {
  public static final int activity_main = 2131558452;

  public static final int dialog_loading = 2131558628;

  public static final int layout_base_toolbar = 2131558810;
}
