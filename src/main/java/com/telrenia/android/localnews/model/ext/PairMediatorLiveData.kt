/*
 * Merges two LiveData sources into a Pair that is republished whenever either side emits, pairing
 * the new value with the other source's current, possibly null, value.
 */
package com.telrenia.android.localnews.model.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * MediatorLiveData of two parameter.
 */
class PairMediatorLiveData<F, S>(
        firstLiveData: LiveData<F>,
        secondLiveData: LiveData<S>
): MediatorLiveData<Pair<F?, S?>>() {
    init {
        addSource(firstLiveData) {
            value = Pair(it, secondLiveData.value)
        }
        addSource(secondLiveData) {
            value = Pair(firstLiveData.value, it)
        }
    }
}
