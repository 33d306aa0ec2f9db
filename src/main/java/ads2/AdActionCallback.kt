package ads2

/**
 * 广告事件表
 */
interface AdActionCallback {
    /**
     * 展示失败了
     */
    fun onShowFailed()

    /**
     * 成功展示
     * platformId 平台ID
     */
    fun onShowSuccess(platformId: Int?)
    /**
     * Click callback; the listeners here skip it when the ad info is null.
     */
    fun onAdClicked()

    /**
     * 广告关闭回调
     */
    fun onAdClosed()
}
