/*
 * Shows the subscription plans screen and routes purchase, restore and cancel actions to the
 * billing registry. On init it registers a subscription-type billing query and loads the plans
 * through VipViewModel on the IO dispatcher. The skuItems observer builds the list adapter once
 * and refreshes it afterwards, and tapping a row queries that single product. The restore button
 * reads the user's entitlement and writes a purchased id and plan list pair into subscriptionInfo.
 * The subscriptionInfo observer marks the owned plan and queries all listed products as
 * subscriptions. The loading dialog and the adapter are shared state, and each starts as null.
 */
package com.telrenia.android.localnews.ui.vip

import app.news.adapter.SkuListAdapter
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ui.base.BaseBindingActivity
import app.billing2.BillingConfig
import app.billing2.ProductQuery
import app.billing2.ProductType
import com.telrenia.android.localnews.kr.R
import com.tencent.mmkv.MMKV
import com.telrenia.android.localnews.kr.databinding.ActivityVipBinding
import app.dialog.LoadingDialogFragment
import app.billing.GoogleServiceChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pay.HomeViewModel
import services.ServiceHolder
import app.api.ApiHolder
import app.api.UserCenter
import app.util3.ErrorReporter
import app.util3.NewsCoroutines
import app.util3.UpEventUtils
import app.util3.setOnDebouncedClick
import viewmodel.VipViewModel
import java.util.Collections
import com.telrenia.android.localnews.network.rsp.pay.SkuItem

class VipActivity : BaseBindingActivity<ActivityVipBinding>() {
    companion object {
        /**
         * Creates the loading dialog only once and reuses it afterwards, so the dismiss calls in
         * the restore callbacks act on the same instance that was shown.
         */
        fun showDialog(activity: VipActivity) {
            if (activity.dialog == null) {
                activity.dialog = LoadingDialogFragment()
            }
            activity.dialog?.showFragment(activity.supportFragmentManager)
        }
    }

    /**
     * Stays null until the first restore tap calls showDialog, which is why every dismiss goes
     * through a safe call.
     */
    private var dialog: LoadingDialogFragment? = null
    /**
     * Null until the first non-null plan list arrives; this null check decides whether the
     * skuItems observer builds a new adapter or updates the existing one.
     */
    private var adapter: SkuListAdapter? = null
    val viewModel by viewModels<VipViewModel>()

    /**
     * Checks the required child views one by one before binding. The id variable keeps the last id
     * looked up, so the exception names the first missing view. For example, if action_recover is
     * found but cancel_action is missing, id ends at R.id.cancel_action and the message names that
     * view.
     */
    override fun createBinding(container: ViewGroup?): ActivityVipBinding {
        val view = layoutInflater.inflate(R.layout.activity_vip, container, false)
        var id = R.id.action_recover
        val actionRecover = ViewBindings.findChildViewById<TextView>(view, id)
        if (actionRecover != null) {
            id = R.id.cancel_action
            val cancelAction = ViewBindings.findChildViewById<TextView>(view, id)
            if (cancelAction != null) {
                id = R.id.desc
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    id = R.id.skus
                    val skus = ViewBindings.findChildViewById<RecyclerView>(view, id)
                    if (skus != null) {
                        id = R.id.vip_img
                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, id) != null) {
                            return ActivityVipBinding.bind(view)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupContent() {
        binding.actionRecover.setOnDebouncedClick {
            UpEventUtils.logEvent2("Subscription_ResumeSubscribe_Click")
            showDialog(this)
            // Restoring reads the entitlement the backend keeps (/api/pay/getUserPower); its answer,
            // bought or not, ends the loading dialog and is handed on as the store's answer.
            lifecycleScope.launch {
                // The error callback also dismisses the dialog, so a failed request does not leave
                // it on screen.
                ApiHolder.collectResult(ApiHolder.requestFlow { fetchUserPower() }, onError = { dialog?.dismiss() }) { rsp ->
                    dialog?.dismiss()
                    // Stamps the returned power object with the current wall-clock time in
                    // milliseconds.
                    rsp.userPower.syncTime = System.currentTimeMillis()
                    // The first value of the pair is the current product id only for a VIP answer
                    // and is null otherwise. The second value is the current plan list, which the
                    // subscriptionInfo observer then marks and queries again.
                    viewModel.subscriptionInfo.value =
                        (if (rsp.userPower.isVip()) viewModel.currentProductId.value else null) to viewModel.skuItems.value
                }
            }
        }
        // Opens the Play Store subscription management page through ACTION_VIEW, so cancelling
        // happens outside the app.
        binding.cancelAction.setOnDebouncedClick {
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions")
            )
            startActivity(intent)
        }
    }

    /**
     * Defaults to "Me" and is replaced by the "from" intent extra when that extra is present.
     */
    private var from = "Me"
    /**
     * Makes sure Subscription_Show is logged at most once for each activity instance, even if init
     * runs again.
     */
    private var firstShow = true
    override fun init() {
        if (firstShow) {
            UpEventUtils.logEvent2("Subscription_Show")
            firstShow = false
        }
        setToolbarTitle(getString(R.string.App_Vip_Subscribe))
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        from = intent?.getStringExtra("from") ?: "Me"
        // Only these two entry points set the force_show_subscribe_done flag in the default MMKV
        // store. Storage errors are swallowed.
        if (from == "Tip_Buy" || from == "Back_Home") {
            try {
                MMKV.defaultMMKV().encode("force_show_subscribe_done", true)
            } catch (e: Exception) {
                e.toString()
            }
        }

        // Reads false when the key is missing or the read throws. The flag is then written as
        // true, so it stays true after the first open.
        val vipActivityShow = try {
            MMKV.defaultMMKV().decodeBool("vip_activity_show", false)
        } catch (e: Exception) {
            e.toString()
            false
        }
        if (!vipActivityShow) {
            try {
                MMKV.defaultMMKV().encode("vip_activity_show", true)
            } catch (e: Exception) {
                e.toString()
            }
        }
        // The underlined cancel link is shown only when the cached user power says VIP. Otherwise
        // the view keeps its layout visibility.
        if (UserCenter.getUserPower()?.isVip() == true) {
            binding.cancelAction.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            binding.cancelAction.visibility = View.VISIBLE
        }
        // Registers a subscription-type billing query with a HomeViewModel bound to this activity.
        // If it throws, the error is reported together with Google service availability.
        try {
            val typeBuilder = ProductType.Builder()
            typeBuilder.type = "subs"
            val configBuilder = BillingConfig.Builder()
            configBuilder.productType = ProductType(typeBuilder)
            configBuilder.homeViewModel = HomeViewModel(this)
            ServiceHolder.instance.registry.query(BillingConfig(configBuilder))
        } catch (e: Exception) {
            viewModel.errorMessage.postValue("")
            ErrorReporter.report("GoogleServiceCheck ${GoogleServiceChecker.isGoogleServiceAvailable()}", e)
        }
        val vipViewModel = viewModel
        // Runs in the view model's scope on IO, so the load survives configuration changes.
        // Uncaught errors go to the shared exception handler.
        vipViewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutines.exceptionHandler) {
            vipViewModel.loadSubscriptions()
        }
        // A null list is ignored.
        viewModel.skuItems.observe(this) { skuItems ->
            if (skuItems != null) {
                // The first list creates the adapter. Later lists replace skuList and call
                // notifyDataSetChanged, which redraws every row.
                if (adapter == null) {
                    skuItems.forEach {
                        it.toString()
                    }
                    var productsFail = ""
                    lifecycleScope.launch {
                        // The tap callback casts the item to SkuItem and queries only that one
                        // product id.
                        adapter = SkuListAdapter(skuItems) { _, sku ->
                            // Buying goes through the pay SDK, starting with the tapped product's query.
                            val builder = ProductQuery.Builder()
                            builder.productIds = listOf((sku as SkuItem).sku)
                            ServiceHolder.instance.registry.query(builder.build())
                        }
                        binding.skus.adapter = adapter
                        productsFail = skuItems.filter { it.sku.isBlank() }.joinToString { it.sku }
                    }
                } else {
                    lifecycleScope.launch {
                        adapter?.run { skuList = skuItems; notifyDataSetChanged() }
                    }
                }
                skuItems.map { it.sku }
            }
        }
        // The first value of the pair is the purchased product id and the second is the plan list.
        viewModel.subscriptionInfo.observe(this) { subscriptionInfo ->
            val skuItems = subscriptionInfo.second
            val purchasedSku = subscriptionInfo.first
            skuItems?.size
            if (skuItems != null) {
                // Mark the purchased subscription for a VIP user
                if (!TextUtils.isEmpty(purchasedSku) && UserCenter.getUserPower()?.isVip() == true) {
                    skuItems.filter { it.sku == purchasedSku }
                        .forEach { it.buy = true }
                }
                val inAppSkus = skuItems.map { it.sku }
                // An empty plan list skips the query. Exceptions thrown by the query are printed
                // and then ignored.
                if (inAppSkus.isNotEmpty()) {
                    try {
                        val builder = ProductQuery.Builder()
                        builder.productType = "subs"
                        if (inAppSkus.size > 0) {
                            // Passes the id list wrapped in a read-only view.
                            builder.productIds = Collections.unmodifiableList(inAppSkus)
                        }
                        ServiceHolder.instance.registry.query(builder.build())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

}
