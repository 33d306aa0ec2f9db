/*
 * Re-exports the app's generated R.styleable entries for the TickerView custom view in one class.
 * The int[] TickerView is the attribute set passed to obtainStyledAttributes. Each other constant
 * is an index into the resulting TypedArray. The indices cover standard android text attributes
 * (gravity, shadow, text, appearance, colour, size and style) and the ticker-specific animation
 * duration, measurement-change animation, default character list and preferred scrolling
 * direction.
 */
package ticker;

public final class TickerStyleables {
    public static final int TickerView_android_gravity = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_gravity;
    public static final int TickerView_android_shadowColor = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_shadowColor;
    public static final int TickerView_android_shadowDx = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_shadowDx;
    public static final int TickerView_android_shadowDy = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_shadowDy;
    public static final int TickerView_android_shadowRadius = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_shadowRadius;
    public static final int TickerView_android_text = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_text;
    public static final int TickerView_android_textAppearance = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_textAppearance;
    public static final int TickerView_android_textColor = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_textColor;
    public static final int TickerView_android_textSize = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_textSize;
    public static final int TickerView_android_textStyle = com.telrenia.android.localnews.kr.R.styleable.TickerView_android_textStyle;
    /**
     * The ticker_ entries are the view's own custom attributes, read from the same TypedArray as
     * the android ones.
     */
    public static final int TickerView_ticker_animateMeasurementChange = com.telrenia.android.localnews.kr.R.styleable.TickerView_ticker_animateMeasurementChange;
    public static final int TickerView_ticker_animationDuration = com.telrenia.android.localnews.kr.R.styleable.TickerView_ticker_animationDuration;
    public static final int TickerView_ticker_defaultCharacterList = com.telrenia.android.localnews.kr.R.styleable.TickerView_ticker_defaultCharacterList;
    public static final int TickerView_ticker_defaultPreferredScrollingDirection = com.telrenia.android.localnews.kr.R.styleable.TickerView_ticker_defaultPreferredScrollingDirection;
    /**
     * The order of this array defines the indices above, so those constants only apply to a
     * TypedArray obtained with this exact array.
     */
    public static final int[] TickerView = com.telrenia.android.localnews.kr.R.styleable.TickerView;
}
