package ticker;

/**
 * Each index constant is a position in the TickerView array. Reordering the array changes what
 * every index reads.
 */
public final class TickerStyleables {
    public static final int TickerView_android_gravity = 4;
    public static final int TickerView_android_shadowColor = 6;
    public static final int TickerView_android_shadowDx = 7;
    public static final int TickerView_android_shadowDy = 8;
    public static final int TickerView_android_shadowRadius = 9;
    public static final int TickerView_android_text = 5;
    public static final int TickerView_android_textAppearance = 0;
    public static final int TickerView_android_textColor = 3;
    public static final int TickerView_android_textSize = 1;
    public static final int TickerView_android_textStyle = 2;
    public static final int TickerView_ticker_animateMeasurementChange = 10;
    public static final int TickerView_ticker_animationDuration = 11;
    public static final int TickerView_ticker_defaultCharacterList = 12;
    public static final int TickerView_ticker_defaultPreferredScrollingDirection = 13;
    /**
     * Entries 0 to 9 pair with the android_ indices and entries 10 to 13 with the ticker_ indices,
     * as the constants above state.
     */
    public static final int[] TickerView = new int[]{16842804, 16842901, 16842903, 16842904, 16842927, 16843087, 16843105, 16843106, 16843107, 16843108, 2130969798, 2130969799, 2130969800, 2130969801};
}
