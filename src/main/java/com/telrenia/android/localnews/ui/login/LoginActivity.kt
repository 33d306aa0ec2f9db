/*
 * Login screen that offers guest, Google and Facebook sign-in and reports the outcome either by
 * opening MainActivity or by returning a result to the caller. init reads the launch extras and
 * starts a Google One Tap request at once with the progress dialog showing. It also wires a
 * Facebook callback keyed by the login request code and builds a Google sign-in client.
 * setupContent then binds the buttons and observes the view model's login result. Outcomes reach
 * handleLoginResult as code 1 for success, 2 for failure or 3 for guest, back and close, and
 * onLoginFailed toasts and dismisses the one shared progress dialog.
 */
package com.telrenia.android.localnews.ui.login

import android.app.Activity
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.internal.CallbackManagerImpl
import app.crash2.CrashGuard as CrashShieldHandler
import com.facebook.login.CodeChallengeMethod
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.facebook.login.LoginConfiguration
import com.facebook.login.LoginLogger
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.PKCEUtil
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbm
import com.google.android.gms.auth.api.signin.internal.zbn
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.internal.auth_api.zbap
import com.google.android.gms.internal.auth_api.zbba
import com.google.android.material.imageview.ShapeableImageView
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.kr.R
import com.telrenia.android.localnews.ui.MainActivity
import app.ui.base.BaseBindingActivity
import com.telrenia.android.localnews.kr.databinding.LoginBinding
import app.util3.isLocked
import app.dialog.LoadingDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import app.api.UserCenter
import app.util3.GoogleOneTapLoginHelper
import app.util3.OneTapSignInCallback
import app.util3.UpEventUtils
import app.util3.isRapidClick
import app.util3.setOnDebouncedClick
import app.util3.showToastText
import app.login.LoginViewModel
import java.util.Objects
import java.util.UUID

/**
 * The base class is typed with plain ViewBinding, so each use of binding casts to LoginBinding,
 * which is the type createBinding returns.
 */
class LoginActivity : BaseBindingActivity<ViewBinding>() {

    /**
     * Activity-scoped view model: One Tap success calls its thirdLogin, and its loginResult
     * LiveData drives handleLoginResult through the observer in setupContent.
     */
    val viewModel: LoginViewModel by viewModels()

    /**
     * Read from new_user_guide_login; when true, outcomes open MainActivity instead of returning a
     * result to the caller.
     */
    private var isNewUserGuide = false
    /**
     * Checked in onResume together with isNewUserGuide, and cleared before navigating so that path
     * runs at most once per set.
     */
    private var pendingMainNavigation = false
    /**
     * Set on the first navigateToMain call so that a second outcome, such as a login result
     * followed by a back press, cannot start MainActivity twice.
     */
    private var navigatedToMain = false

    /**
     * Holds the Facebook callbacks map; the entry under the login request code routes results into
     * the FacebookCallback built in init. It is nulled in onDestroy.
     */
    private var callbackManager: CallbackManagerImpl? = null

    /**
     * When true, a failed login is returned to the caller as code 2 instead of only showing a
     * toast.
     */
    private var isGetResult = false

    /**
     * Result launcher for the Google sign-in intent; each result is passed to a new
     * GoogleSignInResultHandler bound to this activity.
     */
    private var signInLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Where the screen was opened from; it stays null when the extra is absent or is not a
     * LoginSource, and then every analytics event that needs a From label is skipped.
     */
    private var source: LoginSource? = null

    private var googleSignInHelper: GoogleOneTapLoginHelper? = null

    // google登录
    private var googleSignInClient: GoogleSignInClient? = null

    /**
     * Created lazily by showProgressDialog and reused, so every dismiss in onLoginFailed targets
     * the same fragment.
     */
    private var progressDialog: LoadingDialogFragment? = null

    override fun init() {
        isNewUserGuide = intent.getBooleanExtra("new_user_guide_login", false)
        isGetResult = intent.getBooleanExtra("extra_key_is_get_result", false)
        // The safe cast yields null for a missing or foreign extra instead of throwing
        // ClassCastException.
        source = intent.getSerializableExtra("extra_key_from") as? LoginSource
        source?.let { UpEventUtils.logSubBehavior("Me_Login_Show", KEY_FROM, it.label) }

        // Registration happens in init because the Activity Result API requires launchers to be
        // registered before the activity reaches STARTED.
        signInLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                GoogleSignInResultHandler(this)(result)
            }

        (binding as LoginBinding).loginDescription.text =
            getString(R.string.App_Login_Description, getString(R.string.App_Name))

        // The One Tap helper is created on every init, so a sign-in attempt starts each time the
        // screen is built, before any button is pressed.
        googleSignInHelper = GoogleOneTapLoginHelper(this)
        // The dialog is shown before the One Tap request starts, and onLoginFailed dismisses it on
        // failure, error or cancel.
        showProgressDialog()
        googleSignInHelper?.let { helper ->
            val onSuccess = { platform: Int, email: String, token: String ->
                viewModel.thirdLogin(platform, email, token)
            }
            // The same failure lambda serves the helper's failure hook, the Task failure listener
            // and OneTapSignInCallback, so each path toasts and dismisses the dialog.
            val onFailed = {
                onLoginFailed()
            }
            helper.onLoginSuccess = onSuccess
            helper.onLoginFailed = onFailed
            // Error details from the helper are ignored; an error is handled exactly like a plain
            // failure.
            helper.onLoginError = { _, _, _ -> onLoginFailed() }

            // 发起 Google 一键登录请求
            val oneTapClient = helper.signInClient
            val signInRequest = helper.signInRequest
            // Each option read from the helper's stored request is null-checked before being
            // copied onto a fresh builder; a missing one throws NullPointerException with the
            // message "null reference".
            Objects.requireNonNull(signInRequest, "null reference")
            val requestBuilder = BeginSignInRequest.Builder()
            val googleIdTokenOptions = signInRequest.d
            Objects.requireNonNull(googleIdTokenOptions, "null reference")
            requestBuilder.b = googleIdTokenOptions
            val passwordOptions = signInRequest.c
            Objects.requireNonNull(passwordOptions, "null reference")
            requestBuilder.a = passwordOptions
            val passkeysOptions = signInRequest.h
            Objects.requireNonNull(passkeysOptions, "null reference")
            requestBuilder.c = passkeysOptions
            requestBuilder.e = signInRequest.f
            requestBuilder.f = signInRequest.g
            val sessionId = signInRequest.e
            if (sessionId != null) {
                requestBuilder.d = sessionId
            }
            requestBuilder.d = oneTapClient.k
            val request = BeginSignInRequest(
                requestBuilder.a,
                requestBuilder.b,
                requestBuilder.d,
                requestBuilder.e,
                requestBuilder.f,
                requestBuilder.c
            )
            val apiCallBuilder = TaskApiCall.a()
            apiCallBuilder.c = arrayOf<Feature>(zbba.a)
            apiCallBuilder.a = zbap(oneTapClient, request)
            apiCallBuilder.b = false
            apiCallBuilder.d = 1553
            // The call goes through the One Tap client, and its Task splits into success, handled
            // by OneTapSignInCallback, and failure, handled by onFailed.
            val task = oneTapClient.c(0, apiCallBuilder.a())
            val signInCallback = OneTapSignInCallback(helper, onFailed)
            task.addOnSuccessListener { signInCallback(it) }
                .addOnFailureListener { onFailed() }
        }

        callbackManager = CallbackManagerImpl()
        val loginManager = LoginManager.getInstance()
        val manager = callbackManager
        // Facebook outcomes: success saves the auth data and continues the login, while cancel and
        // error both end in onLoginFailed.
        val facebookCallback = object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The token comes from the SDK's current access token rather than from
                // loginResult; when it is null, nothing is launched.
                val token = AccessToken.getCurrentAccessToken()?.token
                // The profile save and login start on the IO dispatcher.
                lifecycleScope.launch(Dispatchers.IO) {
                    token?.let { ThirdAuthSaveCoroutine(this@LoginActivity, it).save() }
                }
            }

            override fun onCancel() {
                onLoginFailed()
            }

            override fun onError(exception: FacebookException) {
                onLoginFailed()
            }
        }
        // The !is check also rejects null, so a missing manager throws here instead of silently
        // dropping Facebook results.
        if (manager !is CallbackManagerImpl) {
            throw FacebookException("Unexpected CallbackManager, please use the provided Factory.")
        }
        // Results arriving under the Login request code reach this callback, which replaces any
        // earlier entry stored under that key.
        val requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()
        manager.callbacks[requestCode] = object : CallbackManagerImpl.Callback {
            override fun onActivityResult(resultCode: Int, data: Intent?): Boolean =
                loginManager.onActivityResult(resultCode, data, facebookCallback)
        }

        // google登录
        val optionsBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        optionsBuilder.requestIdToken(getString(R.string.default_web_client_id))
        optionsBuilder.requestId()
        optionsBuilder.requestEmail()
        val gso = optionsBuilder.build()
        googleSignInClient = GoogleSignInClient(this, gso)
    }

    /**
     * Internal visibility lets other classes in the module, such as the sign-in result handlers,
     * report a failure through this same toast-and-dismiss path.
     */
    internal fun onLoginFailed() {
        showToastText(getString(R.string.App_Login_toast))
        progressDialog?.dismiss()
    }

    // 登录结果的回调
    private fun handleLoginResult(resultCode: Int) {
        if (isNewUserGuide) {
            if (resultCode != 2) {
                val vip = UserCenter.getUserPower()?.isVip() ?: false
                if (vip || (NewsApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isLocked()) {
                    navigateToMain()
                } else {
                    val launchedFromAd =
                        intent.getBooleanExtra("key_ad_show_splash", true)
                    if (!launchedFromAd) {
                        navigateToMain()
                    } else {
                        navigateToMain()
                    }
                }
            }
        } else {
            val data = Intent()
            data.putExtra("result_key_login_type", resultCode)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * The launching intent's extras and action are copied onto the MainActivity intent, so data
     * this screen was started with still reaches MainActivity.
     */
    private fun navigateToMain() {
        if (navigatedToMain) return
        navigatedToMain = true
        val intent = Intent(this, MainActivity::class.java)
        this.intent?.let { origin ->
            origin.extras?.let(intent::putExtras)
            origin.action?.let { action -> intent.action = action }
        }
        source?.let { UpEventUtils.logSubBehavior("EnterForyou", KEY_FROM, it.label) }
        startActivity(intent)
        finish()
    }

    /**
     * Repeated calls reuse the same dialog instance instead of stacking new fragments.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = LoadingDialogFragment()
        }
        progressDialog?.showFragment(supportFragmentManager)
    }

    override fun setupContent() {
        val title: String = getString(R.string.App_Login_Title)
        setToolbarTitle(title)
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        // In guide mode the toolbar back acts like the guest button; otherwise it goes through
        // onBackPressed, which also logs Login_Close before returning code 3.
        setOnDebouncedClick(mToolbarBinding.actionBack) {
            if (isNewUserGuide) {
                handleLoginResult(3)
            } else {
                onBackPressed()
            }
        }

        setOnDebouncedClick((binding as LoginBinding).actionLoginGuest) {
            source?.let { UpEventUtils.logSubBehavior("Login_Guest", KEY_FROM, it.label) }
            handleLoginResult(3)
        }

        // Example: with isGetResult false, a failed login only toasts and keeps the screen open
        // for another try; with isGetResult true, the same failure goes to handleLoginResult(2),
        // which outside guide mode returns 2 and finishes.
        viewModel.loginResult.observe(this) {
            source?.let { from ->
                UpEventUtils.logSubBehavior(
                    if (it) "Login_Success" else "Login_Fail",
                    KEY_FROM,
                    from.label
                )
            }
            if (isGetResult) {
                if (it) {
                    handleLoginResult(1)
                } else {
                    handleLoginResult(2)
                }
            } else {
                if (it) {
                    handleLoginResult(1)
                } else {
                    onLoginFailed()
                }
            }
        }

        // google登录
        setOnDebouncedClick((binding as LoginBinding).actionLoginGoogle) {
            UpEventUtils.logEvent("Me_Login_Google_Click")

            val signInStorage = zbn.a(this)
            // The stored account is read under the storage object's lock. When an account is
            // already stored, it is signed out before the sign-in intent is launched.
            val account: GoogleSignInAccount? = synchronized(signInStorage) { signInStorage.b }
            if (account != null) {
                googleSignInClient?.signOut()
            }
            // The dialog is shown before launching, and it stays up until the result handler or
            // onLoginFailed dismisses it.
            run {
                showProgressDialog()
                signInLauncher?.let { launcher ->
                    var signInIntent: Intent? = null
                    val client = googleSignInClient
                    if (client != null) {
                        val context = client.a
                        val apiMode = client.e()
                        // The intent's action depends on the client's returned value: 3 gives
                        // modeIndex 2 and the APPAUTH_SIGN_IN action, 4 gives modeIndex 3 and an
                        // intent with no extra action set, and any other nonzero value gets the
                        // NO_IMPL action.
                        val modeIndex = apiMode - 1
                        if (apiMode == 0) {
                            throw NullPointerException()
                        }
                        if (modeIndex != 2) {
                            if (modeIndex != 3) {
                                val options = client.d
                                zbm.a.a("getNoImplementationSignInIntent()")
                                signInIntent = zbm.a(context, options)
                                signInIntent.action = "com.google.android.gms.auth.NO_IMPL"
                            } else {
                                signInIntent = zbm.a(context, client.d)
                            }
                        } else {
                            val options = client.d
                            zbm.a.a("getFallbackSignInIntent()")
                            signInIntent = zbm.a(context, options)
                            signInIntent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
                        }
                    }
                    // The result comes back through signInLauncher, which was registered in init.
                    launcher.launch(signInIntent)
                }
            }
        }

        // facebook登录
        setOnDebouncedClick((binding as LoginBinding).actionLoginFacebook) click@{
            // This second check guards against fast repeat taps on top of the debounced listener.
            if (isRapidClick()) {
                return@click
            }

            UpEventUtils.logEvent("Me_Login_Facebook_Click")

            showProgressDialog()
            callbackManager?.let { manager ->
                val loginManager = LoginManager.getInstance()
                // Only read permissions are requested; any publish permission would make the loop
                // throw before a request is built.
                val permissions = listOf("public_profile", "email")
                for (permission in permissions) {
                    if (LoginManager.isPublishPermission(permission)) {
                        throw FacebookException(
                            "Cannot pass a publish or manage permission ($permission) to a request for read authorization"
                        )
                    }
                }
                val loginConfig = LoginConfiguration(permissions)
                // PKCE defaults to S256; if generating that challenge throws a FacebookException,
                // the method falls back to PLAIN and the verifier itself is sent as the challenge.
                var codeChallengeMethod = CodeChallengeMethod.S256
                val codeChallenge: String = try {
                    PKCEUtil.generateCodeChallenge(loginConfig.codeVerifier, CodeChallengeMethod.S256)
                } catch (e: FacebookException) {
                    codeChallengeMethod = CodeChallengeMethod.PLAIN
                    loginConfig.codeVerifier
                }
                val permissionSet = loginConfig.permissions.toSet()
                val applicationId = FacebookSdk.getApplicationId()
                // A random auth id per attempt ties together this request and its logging bundle.
                val authId = UUID.randomUUID().toString()
                val request = LoginClient.Request(
                    permissionSet,
                    applicationId,
                    authId,
                    loginConfig.nonce,
                    loginConfig.codeVerifier,
                    codeChallenge,
                    codeChallengeMethod
                )
                // Marks the request as a re-request whenever an active Facebook token already
                // exists.
                request.isRerequest = AccessToken.isCurrentAccessTokenActive()
                request.messengerPageId = null
                var started = false
                request.resetMessengerState = false
                request.isFamilyLogin = false
                request.shouldSkipAccountDeduplication = false
                // The delegate starts the login through the activity result registry and hands
                // results to the same callback manager that init filled.
                val delegate =
                    LoginManager.AndroidxActivityResultRegistryOwnerStartActivityDelegate(this@LoginActivity, manager)
                val requestCodeOffset = CallbackManagerImpl.RequestCodeOffset.Login
                val activity: Activity = delegate.activityContext
                val loginLogger = LoginManager.LoginLoggerHolder.getLogger(activity)
                // Start-of-login logging is skipped when there is no logger or CrashShieldHandler
                // ignores it. A JSONException leaves the bundle without the extras, and any other
                // throwable goes to handleCrash, so logging never stops the login.
                if (loginLogger != null) {
                    val eventName =
                        if (request.isFamilyLogin) "foa_mobile_login_start" else "fb_mobile_login_start"
                    if (!CrashShieldHandler.isIgnored(loginLogger)) {
                        try {
                            val bundle = LoginLogger.newAuthorizationLoggingBundle(request.authId)
                            try {
                                val extras = JSONObject()
                                extras.put("login_behavior", LoginBehavior.NATIVE_WITH_FALLBACK.toString())
                                extras.put("request_code", requestCodeOffset.toRequestCode())
                                extras.put("permissions", TextUtils.join(",", request.permissions))
                                extras.put("default_audience", DefaultAudience.FRIENDS.toString())
                                extras.put("isReauthorize", request.isRerequest)
                                val facebookVersion = loginLogger.facebookVersion
                                if (facebookVersion != null) {
                                    extras.put("facebookVersion", facebookVersion)
                                }
                                extras.put("target_app", "facebook")
                                bundle.putString("6_extras", extras.toString())
                            } catch (e: JSONException) {
                            }
                            loginLogger.logger.logEventImplicitly(eventName, bundle)
                        } catch (e: Throwable) {
                            CrashShieldHandler.handleCrash(e, loginLogger)
                        }
                    }
                }
                // A static callback is also registered for the same request code; it calls
                // onActivityResult without the FacebookCallback.
                CallbackManagerImpl.registerStaticCallback(
                    requestCodeOffset.toRequestCode(),
                    object : CallbackManagerImpl.Callback {
                        override fun onActivityResult(resultCode: Int, data: Intent?): Boolean =
                            loginManager.onActivityResult(resultCode, data)
                    }
                )
                // FacebookActivity receives the parcelled request inside a bundle, and the intent
                // action carries the login behavior name.
                val loginIntent = Intent()
                loginIntent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity::class.java)
                loginIntent.action = request.loginBehavior.toString()
                val requestBundle = Bundle()
                requestBundle.putParcelable("request", request)
                loginIntent.putExtra("com.facebook.LoginFragment:Request", requestBundle)
                // resolveActivity returns null when FacebookActivity is not declared in the
                // manifest; in that case, or if the start throws ActivityNotFoundException,
                // started stays false.
                if (FacebookSdk.getApplicationContext().packageManager.resolveActivity(loginIntent, 0) != null) {
                    try {
                        requestCodeOffset.toRequestCode()
                        delegate.startActivityForResult(loginIntent, requestCodeOffset.toRequestCode())
                        started = true
                    } catch (e: ActivityNotFoundException) {
                    }
                }
                // A failed start is logged as an ERROR completion for this request, and the
                // exception is then thrown out of the click handler.
                if (!started) {
                    val exception = FacebookException(
                        "Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest."
                    )
                    loginManager.logCompleteLogin(
                        delegate.activityContext,
                        LoginClient.Result.Code.ERROR,
                        null,
                        exception,
                        false,
                        request
                    )
                    throw exception
                }
            }
        }
    }

    /**
     * Dropping these references lets the Facebook callbacks and the Google client be released
     * together with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        callbackManager = null
        googleSignInClient = null
    }

    /**
     * super is not called. For code 3, both branches of handleLoginResult finish the activity,
     * unless MainActivity has already been started.
     */
    override fun onBackPressed() {
        source?.let { UpEventUtils.logSubBehavior("Login_Close", KEY_FROM, it.label) }
        handleLoginResult(3)
    }

    /**
     * Each required child is looked up in order while missingId tracks the view being checked, so
     * the first absent view is named in the error. Example: with img_google missing, the message
     * gives img_google's resource name.
     */
    override fun createBinding(container: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_login, container, false)
        var missingId = R.id.action_login_facebook
        val actionLoginFacebook =
            ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.action_login_facebook)
        if (actionLoginFacebook != null) {
            missingId = R.id.action_login_google
            val actionLoginGoogle =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.action_login_google)
            if (actionLoginGoogle != null) {
                missingId = R.id.action_login_guest
                val actionLoginGuest =
                    ViewBindings.findChildViewById<LinearLayout>(view, R.id.action_login_guest)
                if (actionLoginGuest != null) {
                    missingId = R.id.img_facebook
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img_facebook) != null) {
                        missingId = R.id.img_google
                        if (ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.img_google) != null) {
                            missingId = R.id.img_icon
                            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img_icon) != null) {
                                missingId = R.id.login_description
                                val loginDescription =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.login_description)
                                if (loginDescription != null) {
                                    return LoginBinding.bind(view)
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * No enter animation is used; the closing screen slides out with translate_out_activity.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.translate_out_activity)
    }

    /**
     * The flag is cleared before navigateToMain, so later resumes do not navigate again.
     */
    override fun onResume() {
        super.onResume()
        if (isNewUserGuide && pendingMainNavigation) {
            pendingMainNavigation = false
            navigateToMain()
        }
    }

    /**
     * Each label is sent as the From value of the analytics events.
     */
    enum class LoginSource(val label: String) {
        Comment("Comment"),
        NewGuide("Newguide"),
        Me("Me"),
        Ugc("Ugc"),
        Election("Election"),
        NewsDetailUGC("NewsDetail_Ugc"),
        NewsDetailElection("NewsDetail_Election");
    }

    companion object {
        private const val KEY_FROM = "From"

        /**
         * Callers get an intent without new_user_guide_login, so a screen started this way is
         * never in guide mode. A null from leaves source null, and its analytics events are then
         * skipped.
         */
        fun createIntent(
            context: Context,
            from: LoginSource?,
            isGetResult: Boolean,
        ) = Intent(
            context, LoginActivity::class.java
        ).apply {
            putExtra("extra_key_is_get_result", isGetResult)
            putExtra("extra_key_from", from)
        }
    }

}
