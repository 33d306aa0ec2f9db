/*
 * Runs the language picker, where radio buttons for English, French and Spanish each show the
 * user's country flag on the left and a shared style drawable on the right. init sets the toolbar,
 * hides the French and Spanish buttons for this region, and calls loadCountryFlags. setupContent
 * wires SelectLanguageCheckedListener to the radio group and observes viewModel.languageResult.
 * When that result arrives, the one loading dialog that showLoading creates is dismissed. An empty
 * result redraws the flags and restores the checked button, and any other result goes to
 * LanguageSwitchCoroutine on the IO dispatcher.
 */
package com.telrenia.android.localnews.ui.settings

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.tencent.mmkv.MMKV
import db.GsonHolder as GsonProvider
import app.ui.base.BaseBindingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.settings2.SelectLanguageCheckedListener
import app.dialog.LoadingDialogFragment
import app.util3.dpToPx
import com.telrenia.android.localnews.kr.databinding.LanguageSelectBinding
import app.language.LanguageManager
import app.api.UserCenter as AuthStore
import app.userinfo.UserInfoViewModel

class SelectLanguageActivity : BaseBindingActivity<LanguageSelectBinding>() {
    val viewModel: UserInfoViewModel by viewModels()
    private var dialog: LoadingDialogFragment? = null
    override fun createBinding(parent: ViewGroup?): LanguageSelectBinding {
        return LanguageSelectBinding.bind(
            layoutInflater.inflate(R.layout.activity_language_select, parent, false)
        )
    }
    /**
     * Scales the bitmap behind drawableId to exactly w by h pixels and places it on the left of
     * the button, with the language style drawable on the right and 12 dp of padding.
     */
    fun setDrawable(r:RadioButton,drawableId:Int,w:Int,h:Int){

        val id = ContextCompat.getDrawable(r.context, drawableId)
        // The resource must be a bitmap drawable, because this cast throws for any other drawable
        // type.
        val drawable = id as BitmapDrawable
        val bitmap = drawable.bitmap
        val newdrawable = BitmapDrawable(
            r.resources,
            Bitmap.createScaledBitmap(
                bitmap, w, h, true
            )
        )
        newdrawable.setBounds(0, 0, w, h)
        val drawableRight = getDrawable(R.drawable.language_style)
        r.compoundDrawablePadding = dpToPx(12).toInt()
        r.setCompoundDrawablesWithIntrinsicBounds(newdrawable, null, drawableRight, null)
    }
    /**
     * Reuses one dialog instance across calls, so the languageResult observer can dismiss
     * whichever dialog was last shown.
     */
    fun showLoading(){
        if (dialog == null) {
            dialog = LoadingDialogFragment()
        }
        dialog?.showFragment(supportFragmentManager)
    }

    override fun setupContent() {
        binding.radioGroup.setOnCheckedChangeListener(SelectLanguageCheckedListener(this))
        viewModel.languageResult.observe(this) {
            dialog?.dismiss()
            if (it.isEmpty()) {
                loadCountryFlags()
            } else {
                // The switch runs off the main thread; the result string is handed over as is.
                lifecycleScope.launch(Dispatchers.IO) {
                    LanguageSwitchCoroutine(this@SelectLanguageActivity, it).execute()
                }
            }
        }
    }
    public  fun loadCountryFlags(){
        // Falls back to the auth model saved in MMKV when no user is in memory.
        var user = AuthStore.user
        if (user == null){
            // A failed read leaves json as it was, and a failed parse yields null, so neither
            // error escapes.
            val authModel = try {
                var json = ""
                try {
                    val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                    if (saved != null) {
                        json = saved
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                GsonProvider.get().fromJson(json, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            user = authModel?.user
            // 刷新内存
            AuthStore.user = user
        }
        // All three buttons get the same flag resource, scaled to 38 by 22 dp.
        user?.let {
            val url = it.countryDrawableRes
            setDrawable(binding.rbEn,url,dpToPx(38).toInt(),dpToPx(22).toInt())
            setDrawable(binding.rbFr,url,dpToPx(38).toInt(),dpToPx(22).toInt())
            setDrawable(binding.rbEs,url,dpToPx(38).toInt(),dpToPx(22).toInt())
        }
        // 当前选中状态
        val language = ConfigurationCompat.getLocales(resources.configuration)[0]?.language
            ?: LanguageManager.DEFAULT_LANGUAGE
        // Any language other than Spanish or French, including the default, checks English.
        when (language) {
            "es" -> {
                binding.radioGroup.check(binding.rbEs.id)
            }

            "fr" -> {
                binding.radioGroup.check(binding.rbFr.id)
            }

            else -> {
                binding.radioGroup.check(binding.rbEn.id)
            }
        }
    }
    override fun init() {
        setToolbarTitle(getString(R.string.App_Select_Language))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE

        // The languages offered depend on the region of this build
        if ("KR" == "US") {
            binding.rbEs.visibility = View.VISIBLE
            binding.rbFr.visibility = View.GONE
        } else if ("KR" == "CA") {
            binding.rbEs.visibility = View.GONE
            binding.rbFr.visibility = View.VISIBLE
        } else {
            binding.rbEs.visibility = View.GONE
            binding.rbFr.visibility = View.GONE
        }
        // Draws the flags and sets the checked button once when the screen opens.
        loadCountryFlags()
    }
}
