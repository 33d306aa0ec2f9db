package pay

import com.telrenia.android.localnews.ui.vip.VipActivity

/** The VIP page's listener for the pay SDK: the billing query it is set on answers to [activity]. */
class HomeViewModel(val activity: VipActivity)
