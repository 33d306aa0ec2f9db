package com.telrenia.android.localnews.model.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * MediatorLiveData of three parameter.
 */
class TripleMediatorLiveData<F, S, T>(
        firstLiveData: LiveData<F>,
        secondLiveData: LiveData<S>,
        thirdLiveData: LiveData<T>
): MediatorLiveData<Triple<F?, S?, T?>>() {
    /**
     * Any source changing emits a new triple; a source with no value yet appears as null.
     */
    init {
        addSource(firstLiveData) {
            value = Triple(it, secondLiveData.value, thirdLiveData.value)
        }
        addSource(secondLiveData) {
            value = Triple(firstLiveData.value, it, thirdLiveData.value)
        }
        addSource(thirdLiveData) {
            value = Triple(firstLiveData.value, secondLiveData.value, it)
        }
    }
}
