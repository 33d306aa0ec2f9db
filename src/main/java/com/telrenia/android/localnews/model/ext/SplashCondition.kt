package com.telrenia.android.localnews.model.ext

/**
 * The four current values of FourMediatorLiveData's sources; a source that has not emitted yet
 * is null.
 */
data class SplashCondition<F, S, T, B>(
        val first: F?,
        val second: S?,
        val third: T?,
        val fourth: B?,
)
