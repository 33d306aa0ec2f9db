/*
 * Mutable holder for a single ItemNewsStyleBinding, which stays null until assigned.
 */
package app.billing2;

import com.telrenia.android.localnews.kr.databinding.ItemNewsStyleBinding;

public final class ProductDetailsHolder {

    public ItemNewsStyleBinding details;
}
