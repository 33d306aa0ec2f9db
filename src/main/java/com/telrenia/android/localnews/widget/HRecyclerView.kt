package com.telrenia.android.localnews.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The horizontal list inside a feed header (coupons, local services). Its callers give it a
 * horizontal LinearLayoutManager.
 */
class HRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs)
