/*
 * Combines four LiveData sources into one stream of SplashCondition values. Whenever any source
 * emits, the mediator publishes a new SplashCondition built from that emission plus the current
 * values of the other three.
 */
package com.telrenia.android.localnews.model.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * MediatorLiveData of four parameters.
 */
class FourMediatorLiveData<F, S, T, B>(
        firstLiveData: LiveData<F>,
        secondLiveData: LiveData<S>,
        thirdLiveData: LiveData<T>,
        fourthLiveData: LiveData<B>,
): MediatorLiveData<SplashCondition<F, S, T, B>>() {
    init {
        // A source that has not emitted yet supplies its current value, which is null. Emissions
        // made before every source has a value therefore carry partial data.
        addSource(firstLiveData) {
            setValue(SplashCondition(it, secondLiveData.value, thirdLiveData.value, fourthLiveData.value))
        }
        addSource(secondLiveData) {
            setValue(SplashCondition(firstLiveData.value, it, thirdLiveData.value, fourthLiveData.value))
        }
        addSource(thirdLiveData) {
            setValue(SplashCondition(firstLiveData.value, secondLiveData.value, it, fourthLiveData.value))
        }
        addSource(fourthLiveData) {
            setValue(SplashCondition(firstLiveData.value, secondLiveData.value, thirdLiveData.value, it))
        }
    }
}
