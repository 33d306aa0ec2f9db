/*
 * Function object that returns the activity's default ViewModel creation extras, read from the
 * activity on each call.
 */
package com.telrenia.android.localnews.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return activity.defaultViewModelCreationExtras
    }
}
