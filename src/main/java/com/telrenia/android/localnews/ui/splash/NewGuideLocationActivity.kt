/*
 * Runs the location step of the new-user guide, with the language fixed to Korean. init restores
 * the user and preference categories, builds the privacy text and animations, and may show a
 * notification-permission dialog. setupContent wires the buttons and two event-bus listeners: a
 * chosen or located city leads to refreshCity. refreshCity shows a loading dialog and asks
 * UpdateAppLanguage for the language. The viewModel's language observer then dismisses that dialog
 * and calls navigateToMain, which the launched flag lets run only once.
 */
package com.telrenia.android.localnews.ui.splash

import android.animation.Animator
import android.app.KeyguardManager
import android.content.Intent
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.viewModelScope
import app.ui.base.BaseBindingActivity
import app.comment.PermissionResultListener
import com.blankj.utilcode.util.NotificationUtils
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.LocationChooseEvent
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.ui.MainActivity
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivityNewGuideLocationBinding
import app.dialog.FullScreenPermissionDialog
import app.dialog.LoadingDialogFragment
import app.eventbus.EventBus
import app.eventbus.EventBusHolder
import db.getGson
import app.util3.DeviceUtils as KeyguardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import app.language.LanguageManager
import app.location2.GuideClickListener
import app.location2.LocationChoiceClickListener
import androidx.core.content.ContextCompat
import app.location.CityLocator
import manager.ActivityStack
import app.api.UserCenter
import app.util3.DateUtils
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import app.util3.PrivacyServiceClickAction
import app.util3.PrivacyTermsClickAction
import app.util3.UpEventUtils
import app.splash.LanguageViewModel as SplashViewModel
import app.util3.createClickableLinkSpan
import app.util3.isRapidClick
import app.util3.showToastRes
import app.util3.showToastText
import app.splash.UpdateAppLanguage
import java.lang.ref.WeakReference
import java.util.Stack

class NewGuideLocationActivity : BaseBindingActivity<ActivityNewGuideLocationBinding>() {
    /**
     * Its language LiveData is the only path in this class that leads from a city refresh to
     * MainActivity.
     */
    val viewModel: SplashViewModel by viewModels()
    /**
     * When true, the next onResume clears it and opens MainActivity.
     */
    var resumePending = false
    /**
     * Set by the first navigateToMain call, so later calls from the observer or onResume start
     * nothing.
     */
    var launched = false
    var permissionDialog: FullScreenPermissionDialog? = null
    /**
     * One loading dialog, created lazily and reused by every refreshCity call, then dismissed when
     * a language arrives.
     */
    var locationDialog: LoadingDialogFragment? = null
    var permissionRequested = false
    var geoAnimationStarted = false
    var rippleStarted = false
    var permissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Event-log source, reset in init from the key_supple_guide extra.
     */
    var from = "NewUserGuide"

    init {
        // Registered in the initializer because the Activity Result API needs registration before
        // the activity reaches STARTED.
        registerForActivityResult(StartActivityForResult()) {
            // Back from the location settings: a granted permission is logged, then the city is located.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                UpEventUtils.logSubBehavior("Location_Permission_Opened", "location", "CityChoose")
            }
            CityLocator.locateCity(this)
        }
    }

    /**
     * Back is consumed without calling super, so this step cannot be left with the back button.
     */
    override fun onBackPressed() = Unit

    override fun init() {
        // Stack
        if (ActivityStack.instance == null) {
            ActivityStack.instance = ActivityStack()
        }
        // The two null checks above make this non-null, and the stack is created once and shared.
        val activityStack = ActivityStack.instance!!
        if (activityStack.activities == null) {
            activityStack.activities = Stack()
        }
        // A weak reference lets the activity be collected after it is destroyed, even while it is
        // still in the shared stack.
        activityStack.activities!!.add(WeakReference(this))

        // Cached user, or the one saved with the auth model
        val user = UserCenter.currentUser ?: run {
            // A failed MMKV read leaves s empty, and any parse exception gives null, so user then
            // becomes null.
            val savedModel = try {
                var s = ""
                try {
                    val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                    if (saved != null) {
                        s = saved
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                getGson().fromJson(s, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            UserCenter.currentUser = savedModel?.user
            UserCenter.currentUser
        }
        // With no user, or with null or empty categories, an empty list is cached. For example,
        // categories [3, 7] are stored as [3, 7].
        val preferenceCategories: ArrayList<Int> =
            if (user != null && !user.preferenceCategories.isNullOrEmpty()) {
                user.preferenceCategories!!
            } else {
                ArrayList()
            }
        MmkvStore.putList("local_preference_ids_cache", preferenceCategories)
        val authModel = try {
            getGson().fromJson(MmkvStore.getString("key_auth_model"), AuthModel::class.java)
        } catch (e: Exception) {
            e.toString()
            null
        }
        // Only when the saved model and its category list both exist is the list replaced in
        // place, re-encoded and written back, followed by refreshUser. Write failures are
        // swallowed.
        if (authModel != null) {
            val savedCategories = authModel.user.preferenceCategories
            if (savedCategories != null) {
                savedCategories.clear()
                savedCategories.addAll(preferenceCategories)
                try {
                    MMKV.defaultMMKV()
                    val json = getGson().toJson(authModel)
                    try {
                        MMKV.defaultMMKV().encode("key_auth_model", json)
                    } catch (e: Exception) {
                        e.toString()
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                UserCenter.refreshUser()
            }
        }

        // The extra is true for a supplementary guide and logged as BackForyou. When it is missing
        // or false, the source is logged as NewUserGuide.
        if (intent.getBooleanExtra("key_supple_guide", false)) {
            from = "BackForyou"
        } else {
            from = "NewUserGuide"
        }
        UpEventUtils.logSubBehavior("Location_Show", "From", from)
        // Zero elevation and GONE remove the base toolbar from this full-screen guide.
        ViewCompat.setElevation(mToolbarBinding.toolbar, 0.0f)
        mToolbarBinding.toolbar.visibility = View.GONE
        // User
        if (UserCenter.getCurrentUser() == null) {
            User().apply {
                lastCountry = "US"
                showKoreaLocation()
            }
        } else {
            UserCenter.getCurrentUser()?.let {
                showKoreaLocation()
            }
        }

        // The layout may lack this view, hence the safe call. LinkMovementMethod is needed for the
        // ClickableSpans to receive taps.
        binding.privacyService?.let {
            val privatePolicyStr = getString(R.string.App_WelcomePrivatePolicy)
            val serviceAgreementStr = getString(R.string.App_WelcomeTermsOfService)
            val fullStr = getString(R.string.App_Welcome_Content, privatePolicyStr, serviceAgreementStr)
            val text = SpannableString(fullStr)
            val index1 = fullStr.indexOf(privatePolicyStr)
            val index2 = fullStr.indexOf(serviceAgreementStr)
            it.movementMethod = LinkMovementMethod.getInstance()
            // indexOf returns -1 when a localized link label does not appear in the full text, and
            // then the plain text is shown with no links. For example, if "Privacy" starts at 5,
            // its span covers 5 to 12.
            if (index1 >= 0 && index2 >= 0) {
                val cpPrivacy = createClickableLinkSpan(this@NewGuideLocationActivity, PrivacyTermsClickAction(this@NewGuideLocationActivity, false))
                text.setSpan(cpPrivacy, index1, index1 + privatePolicyStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val cpService = createClickableLinkSpan(this@NewGuideLocationActivity, PrivacyServiceClickAction(this@NewGuideLocationActivity, false))
                text.setSpan(cpService, index2, index2 + serviceAgreementStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                it.text = text
            } else {
                it.text = fullStr
            }
        }
        // Both labels show the city currently held by CityLocator.store. The onLocation listener
        // refreshes them after a successful locate.
        binding.tvCityName.text = CityLocator.store.getDisplayCityName()
        binding.tvCityConfirm.text = getString(R.string.App_NewGuide_City_Confirm, CityLocator.store.getDisplayCityName())

        binding.apply {
            // Captured by the listener, so only the first end of lottieLocation can reveal the
            // hidden location panel with the scale animation.
            var firstRound = true
            if (NewsApplication.appHelper.isNightMode()) {
                lottieLocation.setAnimation(R.raw.json_location_night)
            } else {
                lottieLocation.setAnimation(R.raw.json_location)
            }
            // A repeat count of 0 plays the animation once, so onAnimationEnd fires once for each
            // playAnimation call.
            lottieLocation.repeatCount = 0
            lottieLocation.playAnimation()
            lottieLocation.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    if (firstRound) {
                        firstRound = false
                        if (binding.llLocation?.alpha == 0.0f) {
                            binding.llLocation?.alpha = 1.0f
                            binding.llLocation?.startAnimation(AnimationUtils.loadAnimation(this@NewGuideLocationActivity, R.anim.scale_anim))
                        }
                    }
                    // The coroutine starts on the IO scope, so it switches to Main before touching
                    // the ripple view on every end of the location animation.
                    NewsCoroutines.ioScope.launch {
                        withContext(Dispatchers.Main) {
                            binding.lottieRipple.playAnimation()
                        }
                    }
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            lottieRipple.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }

        // Grant results go to PermissionResultListener with code 2. onNewIntent registers this
        // only when it is still null.
        permissionLauncher = registerForActivityResult(RequestPermission()) { PermissionResultListener(this, 2).onActivityResult(it) }
        showPermissionDialogIfNeeded()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent repeats the permission-dialog check, registering the launcher first if init
        // has not done so.
        if (permissionLauncher == null) permissionLauncher = registerForActivityResult(RequestPermission()) { PermissionResultListener(this, 2).onActivityResult(it) }
        showPermissionDialogIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        if (resumePending) {
            resumePending = false
            navigateToMain()
        }
    }

    override fun createBinding(parent: ViewGroup?) = ActivityNewGuideLocationBinding.inflate(layoutInflater, parent, false)

    override fun setupContent() {
        // The two buttons get listeners with codes 1 and 2.
        binding.actionOk.setOnClickListener(GuideClickListener(this@NewGuideLocationActivity, 1))
        binding.actionNo.setOnClickListener(LocationChoiceClickListener(this, 2))

        // Rapid repeat events are ignored. A picked city clears the stored GPS city, saves city2
        // and starts the language refresh that leads to MainActivity.
        val onLocationChoose: (LocationChooseEvent) -> Unit = {
            if (!isRapidClick()) {
                try {
                    MMKV.defaultMMKV().removeValueForKey("key_gps_location_city")
                } catch (e: Exception) {
                    e.toString()
                }
                CityLocator.store.updateCity(it.city2, false, false)
                refreshCity()
            }
        }
        // Main.immediate runs the handler at once when the event is already on the main thread,
        // instead of posting it.
        val chooseDispatcher = Dispatchers.Main.immediate
        val chooseBus = EventBusHolder.get() as EventBus?
        chooseBus?.observeEvent(this, LocationChooseEvent::class.java.name, chooseDispatcher, false, onLocationChoose)

        val onLocation: (LocationEvent) -> Unit = {
            if (!isRapidClick()) {
                // Code 0 means success and updates both city labels, and any other code shows a
                // failure toast. Both paths still call refreshCity.
                if (it.code == 0) {
                    binding.tvCityName.text = CityLocator.store.getDisplayCityName()
                    binding.tvCityConfirm.text = getString(R.string.App_NewGuide_City_Confirm, CityLocator.store.getDisplayCityName())
                } else {
                    getString(R.string.App_Location_Failed).showToastText()
                }
                refreshCity()
            }
        }
        val locationDispatcher = Dispatchers.Main.immediate
        val locationBus = EventBusHolder.get() as EventBus?
        locationBus?.observeEvent(this, LocationEvent::class.java.name, locationDispatcher, false, onLocation)

        // The finishing and destroyed checks keep the dialog and navigation away from a dead
        // activity. A non-empty language leads to navigateToMain in every branch, while an empty
        // one shows a no-network toast and leaves the user here.
        viewModel.language.observe(this) { langStr ->
            if (!isFinishing && !isDestroyed) {
                locationDialog?.dismiss()
                if (langStr.isNotEmpty()) {
                    val keyguardManager = NewsApplication.appHelper.getSystemService("keyguard") as KeyguardManager
                    if (!(UserCenter.getUserPower()?.isVip() == true || KeyguardUtils.isLocked(keyguardManager))) {
                        if (!intent.getBooleanExtra("key_ad_show_splash", true)) {
                            navigateToMain()
                        } else {
                            navigateToMain()
                        }
                    } else {
                        navigateToMain()
                    }
                } else {
                    R.string.App_No_NetWork.showToastRes()
                }
            }
        }
    }

    fun refreshCity() {
        if (locationDialog == null) {
            locationDialog = LoadingDialogFragment()
        }
        locationDialog?.showFragment(supportFragmentManager)
        // The language is read on the calling thread before the launch, so the request uses the
        // value current at the time of the call.
        val language = LanguageManager.currentLanguage
        // The request runs on IO with the shared exception handler, and its result comes back
        // through language.
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            UpdateAppLanguage(viewModel, language).run()
        }
    }

    fun showPermissionDialogIfNeeded() {
        // Never shown on API 32 or higher, or when NotificationUtils.areNotificationsEnabled() is true.
        if (Build.VERSION.SDK_INT >= 32 || NotificationUtils.areNotificationsEnabled()) {
            return
        }
        // A missing key or a read error both become an empty string, which never equals a
        // formatted date, so the dialog is created.
        var s: String? = null
        try {
            s = MMKV.defaultMMKV().decodeString("full_srreen_permission_guide_notice_show")
            if (s == null) {
                s = ""
            }
        } catch (e: Exception) {
            e.toString()
            s = ""
        }
        // The key holds the formatted date of the last showing. When it equals today's date, no
        // dialog is created, but a dialog already held is shown again.
        if (s != DateUtils.formatDate(System.currentTimeMillis())) {
            if (permissionDialog === null) permissionDialog = FullScreenPermissionDialog()
        }
        permissionDialog?.showFragment(supportFragmentManager)
    }

    fun navigateToMain() {
        if (!launched) {
            launched = true
            // The launching intent's extras and action are copied, so MainActivity receives what
            // started the guide. finish removes this step from the back stack.
            val intent = Intent(this@NewGuideLocationActivity, MainActivity::class.java)
            val bundle = getIntent()?.extras
            bundle?.also { intent.putExtras(it) }
            getIntent()?.action?.let { intent.action = it }
            startActivity(intent)
            finish()
        }
    }

    /** Goes on without locating: the language is requested again, then MainActivity opens. */
    fun goNext() = refreshCity()

    /** Locating has started after the permission was granted. */
    fun onPermissionGranted() = showGeoAnimation()

    /**
     * The flag makes this run at most once. It swaps the location panel for the geo animation,
     * played a single time.
     */
    fun showGeoAnimation() {
        if (!geoAnimationStarted) {
            geoAnimationStarted = true
            binding.llLocation.visibility = View.GONE
            binding.lottieGeo.visibility = View.VISIBLE
            binding.lottieGeo.repeatCount = 0
            binding.lottieGeo.playAnimation()
        }
    }

    /**
     * The flag and label are fixed to Korean, and the dropdown icon is hidden and the row made
     * unclickable, so the language cannot be changed here.
     */
    fun showKoreaLocation() {
        binding.countryFlg.setImageResource(R.drawable.south_korea)
        binding.icDrop.visibility = View.GONE
        binding.selectLanguage.isClickable = false
        binding.language.setText(R.string.App_Language_Kr)
    }
}
