/*
 * Click handler that disables the clicked view on the main dispatcher, then launches
 * changeFollowNewsCategory for activity.category in the view model's scope.
 */
package com.telrenia.android.localnews.ui.home

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.settings2.changeFollowNewsCategory

class ViewClickLambda(private val activity: PreferenceActivity) :
    Function1<android.view.View, kotlin.Unit> {

    override fun invoke(view: android.view.View): Unit {
        activity.lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                view.isEnabled = false
            }
            // Nothing is launched when category is null, and in that case the view stays disabled.
            activity.viewModel.let { vm ->
                activity.category?.let { name ->
                    vm.viewModelScope.launch { changeFollowNewsCategory(vm, name) }
                }
            }
        }
    }
}
