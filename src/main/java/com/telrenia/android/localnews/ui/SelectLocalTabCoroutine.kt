package com.telrenia.android.localnews.ui

import com.telrenia.android.localnews.kr.databinding.ActivityMainBinding
import com.telrenia.android.localnews.kr.R

// Switches the bottom navigation to the local tab
fun selectLocalTab(activity: MainActivity) {
    (activity.binding as ActivityMainBinding).bottomBar.setSelectedItemId(R.id.navigation_local)
}
