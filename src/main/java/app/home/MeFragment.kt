/*
 * Drives the account screen: it shows the user's profile, read, follow and favourite counts, cache
 * size and a menu of settings entries, each opening another screen. createBinding checks that
 * every expected view exists, initData fills in the first values, and initListeners wires three
 * sources of updates: LiveData from the activity-scoped AccountViewModel, click handlers, and
 * event-bus subscriptions that re-run refreshUserInfo or refreshBadges. Shared state lives outside
 * the fragment, in MMKV keys (one-time badge flags, the stored auth model and the third-party auth
 * record) and in AccountManager.user. Whether a third-party record is stored decides both the
 * logged-in look and whether toLogin opens the login page. The scroll position survives recreation
 * through the saved-state bundle.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.Formatter
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.core.eventbus.AllPermissionOpenEvent
import com.telrenia.android.localnews.core.eventbus.FavorNewsEvent
import com.telrenia.android.localnews.core.eventbus.FollowEvent
import com.telrenia.android.localnews.core.eventbus.LocationEvent
import com.telrenia.android.localnews.core.eventbus.LocationModifyOpenEvent
import com.telrenia.android.localnews.core.eventbus.RefreshUserEvent
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.model.ThirdAuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.login.LoginActivity
import com.telrenia.android.localnews.ui.me.favor.FavorNewsActivity
import com.telrenia.android.localnews.ui.me.follow.FollowedMediaActivity
import com.telrenia.android.localnews.ui.me.read.ReadNewsActivity
import com.telrenia.android.localnews.ui.modifynickname.ModifyNickNameActivity
import com.telrenia.android.localnews.ui.mycontent.MyContentActivity
import com.telrenia.android.localnews.ui.news.offline.OfflineNewsActivity
import com.telrenia.android.localnews.ui.settings.AboutActivity
import com.telrenia.android.localnews.ui.settings.BrowserModeActivity
import com.telrenia.android.localnews.ui.settings.LocationActivity
import com.telrenia.android.localnews.ui.settings.NotifySettingsActivity
import com.telrenia.android.localnews.ui.settings.PermissionManagerActivity
import com.telrenia.android.localnews.ui.settings.PreferenceSettingsActivity
import com.telrenia.android.localnews.ui.settings.TopicsManagerActivity
import com.telrenia.android.localnews.ui.settings.discovery.DiscoveryMediaActivity
import com.telrenia.android.localnews.widget.MenuItemView
import com.tencent.mmkv.MMKV
import app.api.UserCenter as AccountManager
import app.base.BaseFragment
import app.eventbus.EventBusHolder
import com.telrenia.android.localnews.kr.databinding.CleanCacheBinding
import com.telrenia.android.localnews.kr.databinding.MeBinding
import app.meltevan.NewsMelteVanHelper
import app.dialog.CleanCacheDialog
import app.dialog.ContactUsDialog
import app.readsource.PrivacyTermsClickListener
import app.dialog.LoadingDialogFragment
import db.GsonHolder as JsonHelper
import com.telrenia.android.localnews.GlideApp
import app.location.CityLocator
import app.util3.formatDate
import app.util3.NewsCoroutines
import app.util3.PermissionHelper
import app.util3.UpEventUtils
import app.util3.isRapidClick
import app.util3.setOnDebouncedClick
import app.util3.showToastText
import app.comment2.DarkModeSwitchListener as DayNightCheckedListener
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MeFragment : BaseFragment<MeBinding>() {

    /**
     * Scoped to the host activity, so this fragment shares the instance, and its LiveData, with
     * the activity and any sibling fragments, and it outlives fragment recreation.
     */
    val viewModel: AccountViewModel by activityViewModels()

    lateinit var mContactUsDialog: ContactUsDialog
    /**
     * Created on the first logout click and dismissed by the signOutResult observer, whether
     * sign-out succeeded or failed.
     */
    var logoutDialog: LoadingDialogFragment? = null
    /**
     * Created on the first clear-cache click; the clearDoneEvent observer switches it to its done
     * state and then dismisses it.
     */
    var cleanCacheDialog: CleanCacheDialog? = null
    /**
     * Holds the clear-cache coroutine started in viewModelScope, so that work runs on after this
     * fragment's view is gone.
     */
    var cacheJob: Job? = null
    /**
     * Bundle key shared by onSaveInstanceState, which writes the scroll offset, and
     * onViewStateRestored, which reads it back.
     */
    val scrollKey = "ScrollY"

    override fun createBinding(): MeBinding {
        val view = layoutInflater.inflate(R.layout.fragment_me, null, false)

        // Looks up a child view and fails with the name of the first missing one
        fun <T : View> findRequired(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every listed ID is looked up, even those whose result is not kept, so a layout missing
        // any of them fails here with a readable resource name instead of failing later inside
        // MeBinding.bind.
        val appIcon = findRequired<ShapeableImageView>(R.id.app_icon)
        val favorNum = findRequired<TextView>(R.id.favor_num)
        val followNum = findRequired<TextView>(R.id.follow_num)
        val ivEditNickName = findRequired<AppCompatImageView>(R.id.iv_edit_nick_name)
        val layoutFavor = findRequired<LinearLayout>(R.id.layout_favor)
        val layoutFollow = findRequired<LinearLayout>(R.id.layout_follow)
        val layoutRead = findRequired<LinearLayout>(R.id.layout_read)
        val loginLabel = findRequired<AppCompatTextView>(R.id.login_label)
        val menuAbout = findRequired<MenuItemView>(R.id.menu_about)
        val menuBrowser = findRequired<MenuItemView>(R.id.menu_browser)
        val menuClearCache = findRequired<MenuItemView>(R.id.menu_clear_cache)
        findRequired<MenuItemView>(R.id.menu_compliance)
        val menuContact = findRequired<MenuItemView>(R.id.menu_contact)
        val menuDayNight = findRequired<MenuItemView>(R.id.menu_day_night)
        val menuFind = findRequired<MenuItemView>(R.id.menu_find)
        val menuLocation = findRequired<MenuItemView>(R.id.menu_location)
        val menuLogout = findRequired<MenuItemView>(R.id.menu_logout)
        val menuMyContent = findRequired<MenuItemView>(R.id.menu_my_content)
        val menuNotify = findRequired<MenuItemView>(R.id.menu_notify)
        val menuOfflineNews = findRequired<MenuItemView>(R.id.menu_offline_news)
        val menuPermission = findRequired<MenuItemView>(R.id.menu_permission)
        val menuPreference = findRequired<MenuItemView>(R.id.menu_preference)
        findRequired<MenuItemView>(R.id.menu_test_push)
        val menuTopics = findRequired<MenuItemView>(R.id.menu_topics)
        val menuUpdate = findRequired<MenuItemView>(R.id.menu_update)
        val menuWidget = findRequired<MenuItemView>(R.id.menu_widget)
        val readCount = findRequired<TextView>(R.id.read_count)
        val scrollView = view as ScrollView
        findRequired<LinearLayout>(R.id.settings_part1)
        val thirdType = findRequired<AppCompatImageView>(R.id.third_type)
        val tvJoinTime = findRequired<AppCompatTextView>(R.id.tv_join_time)
        findRequired<ConstraintLayout>(R.id.user_profile)
        // Binding is built from the same root that was just checked, so all fields used later
        // (readCount, menuLogout, and so on) are known to exist.
        return MeBinding.bind(scrollView)
    }

    /**
     * Each step fills one part of the screen. The read count is only requested here; its value
     * arrives through the readNewsCount observer set up in initListeners.
     */
    override fun initData() {
        refreshBadges()
        binding?.menuLocation?.setRightText(CityLocator.getCityName())

        // Runs in the view model's scope on IO, so the load is neither on the main thread nor
        // cancelled when this fragment's view is destroyed.
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            viewModel.loadReadNewsCount()
        }
        refreshUserInfo()

        // The coroutine is tied to the view lifecycle, so the cache total is dropped if the view
        // goes away before the sizes are read.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            // Adds up the cache sizes and shows the total on the clear-cache item
            val shareImageCache = flow { emit(viewModel.shareImageCacheSize()) }.catch { emit(0L) }
            val newsCache = flow { emit(viewModel.newsCacheSize()) }.catch { emit(0L) }
            val glideCache = flow { emit(viewModel.glideCacheSize()) }.catch { emit(0L) }
            // Each source emits once, so each zip emits one pair and the chain yields a single
            // total.
            glideCache.zip(newsCache.zip(shareImageCache) { news, shareImage -> news + shareImage }) { glide, other ->
                Formatter.formatFileSize(NewsApplication.appHelper.application(), glide + other)
            }.flowOn(Dispatchers.IO).conflate().collect {
                binding?.menuClearCache?.setRightText(it)
            }
        }

        // Stays 0 when the key is absent or the read throws, which selects the function label in
        // showNotifyStyle.
        var style = 0
        try {
            style = MMKV.defaultMMKV().decodeInt("key_resident_notify_style")
        } catch (e: Exception) {
            e.toString()
        }
        showNotifyStyle(style)
    }

    /**
     * Style 1 selects the news label; every other value, including the default 0, selects the
     * function label.
     */
    private fun showNotifyStyle(style: Int) {
        binding?.menuNotify?.apply {
            if (style == 1) {
                setRightText(getString(R.string.App_Notificaiton_News))
            } else {
                setRightText(getString(R.string.App_Notificaiton_Function))
            }
        }
    }

    override fun initListeners() {
        viewModel.run {
            // These observers use the fragment as lifecycle owner and update the views through the
            // nullable binding.
            readNewsCount.observe(this@MeFragment) {
                // A null count is shown as 0.
                binding?.readCount?.text = "${it ?: 0}"
            }

            // Success re-runs refreshUserInfo so the header and logout item reflect the new
            // account state; both paths close the loading dialog opened by the logout click.
            signOutResult.observe(this@MeFragment) { success ->
                if (success) {
                    refreshUserInfo()
                    logoutDialog?.dismiss()
                } else {
                    logoutDialog?.dismiss()
                    getString(R.string.App_Login_Sign_Out_Fail).showToastText()
                }
            }

            // Only a non-null event counts as a finished clear.
            clearDoneEvent.observe(this@MeFragment) {
                if (it != null) {
                    // Inside run the dialog is the innermost receiver, so binding resolves against
                    // the dialog before the fragment; the cast targets the dialog's
                    // CleanCacheBinding layout.
                    cleanCacheDialog?.run {
                        (binding as CleanCacheBinding?)?.progressLayout?.visibility = View.GONE
                        (binding as CleanCacheBinding?)?.tvMessage?.text = getString(R.string.App_Clean_Cache_Done)
                        (binding as CleanCacheBinding?)?.doneAnimation?.visibility = View.VISIBLE
                        (binding as CleanCacheBinding?)?.doneAnimation?.playAnimation()
                    }
                    // The label is set straight to a formatted zero rather than being measured
                    // again.
                    binding?.menuClearCache?.setRightText(Formatter.formatFileSize(NewsApplication.appHelper.application(), 0L))
                    // The dismiss runs in the fragment's lifecycleScope and returns to the main
                    // thread first, so it is skipped if the fragment is destroyed before it runs.
                    lifecycleScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            cleanCacheDialog?.dismiss()
                        }
                    }
                }
            }
        }
        // The first click stores the flag, hides this item's badge and asks MainActivity to update
        // its tab badge; later clicks only open the screen. refreshBadges reads the same key, so
        // the two key strings must match.
        binding?.menuPreference?.setOnDebouncedClick {
            var clicked = false
            try {
                clicked = MMKV.defaultMMKV().decodeBool("preference_red_brade_click", false)
            } catch (e: Exception) {
                e.toString()
            }
            if (!clicked) {
                try {
                    MMKV.defaultMMKV().encode("preference_red_brade_click", true)
                } catch (e: Exception) {
                    e.toString()
                }
                binding?.menuPreference?.setBadgeVisible(false)
                refreshMainActivity()
            }
            // The badge step comes before opening the screen, so the flag is stored even if
            // navigation fails.
            PreferenceSettingsActivity.start(activity, "Me")
        }
        binding?.menuLocation?.setOnDebouncedClick {
            LocationActivity.start(requireActivity(), 2)
        }
        binding?.menuTopics?.setOnDebouncedClick {
            val activity = requireActivity()
            activity.startActivity(Intent(activity, TopicsManagerActivity::class.java))
            activity.overridePendingTransition(R.anim.translate_in_activity, R.anim.translate_out_fix_activity)
        }
        // Same one-time badge scheme as the preference item, under its own key. refreshBadges does
        // not touch this item, so only this handler hides its badge.
        binding?.menuNotify?.setOnDebouncedClick {
            var clicked = false
            try {
                clicked = MMKV.defaultMMKV().decodeBool("resident_notice_setting_red_brade_click", false)
            } catch (e: Exception) {
                e.toString()
            }
            if (!clicked) {
                try {
                    MMKV.defaultMMKV().encode("resident_notice_setting_red_brade_click", true)
                } catch (e: Exception) {
                    e.toString()
                }
                binding?.menuNotify?.setBadgeVisible(false)
                refreshMainActivity()
            }
            UpEventUtils.logEvent2("Me_Notification_Change_Click")
            // Uses the nullable activity, so a click after detach opens nothing instead of
            // throwing.
            val activity = activity
            if (activity != null) {
                activity.startActivity(Intent(activity, NotifySettingsActivity::class.java))
                activity.overridePendingTransition(R.anim.translate_in_activity, R.anim.translate_out_fix_activity)
            }
        }
        binding?.menuFind?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_FollowingMedia_Click")
            DiscoveryMediaActivity.navigator.launch(activity)
        }
        binding?.menuWidget?.setOnDebouncedClick {
            NewsMelteVanHelper.openMelteVanGuide(requireActivity())
        }
        binding?.menuMyContent?.setOnDebouncedClick {
            MyContentActivity.startMyContent(requireActivity())
        }
        binding?.menuCompliance?.setOnDebouncedClick(PrivacyTermsClickListener(requireContext()))
        binding?.menuAbout?.setOnDebouncedClick {
            startActivity(Intent(context, AboutActivity::class.java))
        }
        // Does nothing when the host is not MainActivity; the flag is set on the activity before
        // the check starts.
        binding?.menuUpdate?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_Update_Click")
            (requireActivity() as? MainActivity)?.run {
                isUpdateShown = true
                viewModel.checkUpdate()
            }
        }
        binding?.menuContact?.setOnDebouncedClick {
            // Reuses one dialog instance for every contact click.
            if (!this@MeFragment::mContactUsDialog.isInitialized) mContactUsDialog = ContactUsDialog()
            mContactUsDialog.showFragment(requireActivity().supportFragmentManager)
        }
        // Unlike the preference item, the badge here is not simply cleared: after the first click
        // it stays visible while auto-start is still off, which matches the rule in refreshBadges.
        binding?.menuPermission?.setOnDebouncedClick {
            var oldValue = false
            try {
                oldValue = MMKV.defaultMMKV().decodeBool("permission_red_brade_click", false)
            } catch (e: Exception) {
                e.toString()
            }
            if (oldValue == false) {
                try {
                    MMKV.defaultMMKV().encode("permission_red_brade_click", true)
                } catch (e: Exception) {
                    e.toString()
                }
                binding?.menuPermission?.setBadgeVisible(!PermissionHelper.isAutoStartEnabled(requireContext()))
                refreshMainActivity()
            }
            val activity = activity
            if (activity != null) {
                activity.startActivity(Intent(activity, PermissionManagerActivity::class.java))
                activity.overridePendingTransition(R.anim.translate_in_activity, R.anim.translate_out_fix_activity)
            }
        }
        // Both the name label and the avatar lead to toLogin, which does nothing once a
        // third-party record is stored.
        binding?.loginLabel?.setOnDebouncedClick {
            toLogin()
        }
        binding?.ivEditNickName?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_EditNickname")
            val context = requireActivity()
            context.startActivity(Intent(context, ModifyNickNameActivity::class.java))
        }
        binding?.appIcon?.setOnDebouncedClick {
            toLogin()
        }
        // The loading dialog is shown before logout starts; the signOutResult observer closes it.
        binding?.menuLogout?.setOnDebouncedClick {
            if (logoutDialog == null) logoutDialog = LoadingDialogFragment()
            logoutDialog?.showFragment(requireActivity().supportFragmentManager)
            viewModel.logout(requireActivity(), false)
        }
        binding?.menuOfflineNews?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_OffLine_Click")
            OfflineNewsActivity.start(requireActivity())
        }
        binding?.menuBrowser?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_ReadMode_Click")
            startActivity(Intent(requireContext(), BrowserModeActivity::class.java))
        }
        // Shows the stored day/night mode on its menu item
        binding?.menuDayNight?.let { menuDayNight ->
            var isNight = false
            try {
                isNight = MMKV.defaultMMKV().decodeBool("DAY_NIGHT_MODE", false)
            } catch (e: Exception) {
                e.toString()
            }
            if (isNight) {
                menuDayNight.binding.ivIcon.setImageResource(R.drawable.icon_sleep)
                menuDayNight.binding.tvTitle.text = menuDayNight.context?.getString(R.string.App_Menu_DayNight) ?: ""
            } else {
                menuDayNight.binding.ivIcon.setImageResource(R.drawable.icon_day)
                menuDayNight.binding.tvTitle.text = menuDayNight.context?.getString(R.string.App_Menu_Day) ?: ""
            }
            menuDayNight.binding.switchButton.isChecked = isNight
            menuDayNight.binding.switchButton.setOnCheckedChangeListener(DayNightCheckedListener(menuDayNight))
        }

        binding?.layoutRead?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_Read_Click")
            startActivity(Intent(requireContext(), ReadNewsActivity::class.java))
        }
        binding?.layoutFollow?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_Followed_Click")
            FollowedMediaActivity.launcher(requireActivity(), "Me")
        }
        binding?.layoutFavor?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_Collection_Click")
            startActivity(Intent(requireContext(), FavorNewsActivity::class.java))
        }

        // The dialog opens at once while clearing runs on IO in viewModelScope; the clearDoneEvent
        // observer then updates the dialog and resets the size label.
        binding?.menuClearCache?.setOnDebouncedClick {
            UpEventUtils.logEvent2("Me_CleanData_Click")
            if (cleanCacheDialog == null) cleanCacheDialog = CleanCacheDialog()
            cleanCacheDialog?.showFragment(requireActivity().supportFragmentManager)
            cacheJob = viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
                viewModel.clearCache()
            }
        }

        // Each subscription runs on Main.immediate, so handlers can touch views directly; all of
        // them reach views through the nullable binding.
        EventBusHolder.eventBus()?.observeEvent<LocationModifyOpenEvent>(
            this, LocationModifyOpenEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            // Events flagged isFromLocal are ignored; only the rest refresh the badges.
            if (!it.isFromLocal) refreshBadges()
        }
        EventBusHolder.eventBus()?.observeEvent<AllPermissionOpenEvent>(
            this, AllPermissionOpenEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            refreshBadges()
        }
        EventBusHolder.eventBus()?.observeEvent<LocationEvent>(
            this, LocationEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            binding?.menuLocation?.setRightText(CityLocator.getCityName())
        }
        // A user refresh also updates the city text, since the account change can change the
        // stored location.
        EventBusHolder.eventBus()?.observeEvent<RefreshUserEvent>(
            this, RefreshUserEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            refreshUserInfo()
            binding?.menuLocation?.setRightText(CityLocator.getCityName())
        }
        // Favourite and follow changes re-run refreshUserInfo, which rewrites the counts from the
        // user object.
        EventBusHolder.eventBus()?.observeEvent<FavorNewsEvent>(
            this, FavorNewsEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            refreshUserInfo()
        }
        EventBusHolder.eventBus()?.observeEvent<FollowEvent>(
            this, FollowEvent::class.java.name, Dispatchers.Main.immediate, false
        ) {
            refreshUserInfo()
        }
    }

    /**
     * Hides the provider icon and the logout item and makes the contact item the last one in its
     * group. refreshUserInfo calls this both when no third-party record exists and when the record
     * has no avatar.
     */
    fun showLoggedOutState() {
        binding?.run {
            thirdType.visibility = View.GONE
            menuLogout.visibility = View.GONE
            menuContact.setLastItem(true)
        }
    }

    /**
     * The location badge shows while locating has not succeeded, the preference badge shows until
     * its one-time flag is stored, and the permission badge shows while auto-start is off.
     * requireContext throws if this runs while detached.
     */
    fun refreshBadges() {
        binding?.menuLocation?.setBadgeVisible(!CityLocator.isLocatedSuccess())
        binding?.menuPreference?.let {
            var clicked = false
            try {
                clicked = MMKV.defaultMMKV().decodeBool("preference_red_brade_click", false)
            } catch (e: Exception) {
                e.toString()
            }
            it.setBadgeVisible(!clicked)
        }
        binding?.menuPermission?.setBadgeVisible(!PermissionHelper.isAutoStartEnabled(requireContext()))
    }

    /**
     * Prefers the in-memory AccountManager.user. If there is none, it parses the stored auth model
     * and writes its user back to AccountManager.user, so later calls take the cached path. A null
     * user leaves every view unchanged.
     */
    fun refreshUserInfo() {
        val cachedUser = AccountManager.user
        val user: User?
        if (cachedUser != null) {
            cachedUser.toString()
            user = AccountManager.user
        } else {
            // No cached user yet: read it from the stored auth model
            val authModel: AuthModel? = try {
                var json = ""
                try {
                    val saved = MMKV.defaultMMKV().decodeString("key_auth_model")
                    if (saved != null) json = saved
                } catch (e: Exception) {
                    e.toString()
                }
                // A missing key, a read error and a parse exception all end with authModel null,
                // which stores a null user and skips the view update.
                JsonHelper.gson().fromJson(json, AuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            val loadedUser = authModel?.user
            AccountManager.user = loadedUser
            loadedUser.toString()
            user = AccountManager.user
        }
        user?.apply {
            binding?.run {
                // joinTime is in seconds and Date takes milliseconds: 1,600,000,000 becomes
                // 1,600,000,000,000 ms before formatting.
                tvJoinTime.text = getString(R.string.App_Registration_Date, Date(joinTime * 1000).formatDate("yyyy/MM/dd"))
                followNum.text = "${followCount}"
                favorNum.text = "${favorCount}"
                // The third-party record, not the user object, decides the logged-in look: without
                // a parsable record the default logo and logged-out state are shown.
                val third: ThirdAuthModel? = try {
                    var json = ""
                    try {
                        val saved = MMKV.defaultMMKV().decodeString("third_auth_key")
                        if (saved != null) json = saved
                    } catch (e: Exception) {
                        e.toString()
                    }
                    JsonHelper.gson().fromJson(json, ThirdAuthModel::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                if (third == null) {
                    appIcon.setImageResource(R.drawable.ic_logo)
                    showLoggedOutState()
                } else {
                    // With an avatar URL the image is loaded into the icon, with a placeholder
                    // while loading and the logo on error, and logout is shown. Type 2 and type 3
                    // set their provider icons; any other type leaves the icon view visible with
                    // whatever image it already had.
                    if (third.avatar != null) {
                        GlideApp.with(NewsApplication.appHelper.application()).load(third.avatar)
                            .placeholder(R.drawable.menu_icon_bg)
                            .error(R.drawable.ic_logo).into(appIcon)
                        thirdType.visibility = View.VISIBLE
                        when (third.type) {
                            2 -> thirdType.setImageResource(R.drawable.ic_facebook)
                            3 -> thirdType.setImageResource(R.drawable.ic_google)
                        }
                        menuLogout.visibility = View.VISIBLE
                        menuContact.setLastItem(false)
                    } else {
                        showLoggedOutState()
                    }
                    // An empty user name is filled from the third-party name when that name is
                    // non-empty; the label below then shows the name, or the no-nickname text if
                    // it is still empty.
                    if (name.isEmpty() && !TextUtils.isEmpty(third.name)) {
                        name = third.name ?: ""
                    }
                }
                if (name.isEmpty()) {
                    loginLabel.setText(R.string.App_Nickname_No)
                } else {
                    loginLabel.text = name
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores 0 when there is no binding, so a restore then scrolls to the top.
        outState.putInt(scrollKey, binding?.scrollView?.scrollY ?: 0)
    }

    /**
     * A null bundle or a missing key gives offset 0. The day/night item is refreshed here so its
     * switch matches the stored mode after recreation.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        val value = savedInstanceState?.getInt(scrollKey, 0) ?: 0
        binding?.run {
            menuDayNight.refreshState()
            scrollView.scrollTo(0, value)
        }
        binding?.menuDayNight?.refreshState()
    }

    // Opens the login page unless a third-party account is already stored
    private fun toLogin() {
        // Inner guard on top of the click handler; when it reports a rapid click nothing happens.
        if (!isRapidClick()) {
            val thirdAuth: ThirdAuthModel? = try {
                var json = ""
                try {
                    val saved = MMKV.defaultMMKV().decodeString("third_auth_key")
                    if (saved != null) json = saved
                } catch (e: Exception) {
                    e.toString()
                }
                JsonHelper.gson().fromJson(json, ThirdAuthModel::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            // Login opens only when no record parses; a stored record means the account is already
            // linked and the click does nothing.
            if (thirdAuth == null) {
                val activity = activity
                if (activity != null) {
                    activity.startActivity(LoginActivity.createIntent(activity, LoginActivity.LoginSource.Me, false))
                    activity.overridePendingTransition(R.anim.translate_in_activity, R.anim.translate_out_fix_activity)
                }
            }
        }
    }

    /**
     * Only MainActivity has a Me badge to update; other hosts are ignored. requireActivity throws
     * if the fragment is detached, so callers must run while attached.
     */
    private fun refreshMainActivity() {
        val activity = requireActivity()
        if (activity is MainActivity) {
            activity.updateMeBadge()
        }
    }
}
