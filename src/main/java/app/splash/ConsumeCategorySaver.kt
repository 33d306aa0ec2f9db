/*
 * Writes a consume-category response into MMKV: the inlet image under its own key and the category
 * list through MmkvStore, skipping each part when it is empty.
 */
package app.splash

import app.util3.MmkvStore
import com.telrenia.android.localnews.network.rsp.ConsumeCategoryResp
import com.tencent.mmkv.MMKV

class ConsumeCategorySaver(private val resp: ConsumeCategoryResp) {
    fun save() {
        val inletImage = resp.inletImage
        if (inletImage.isNotEmpty()) {
            // A failing encode is caught, so the category list below is still saved.
            try {
                MMKV.defaultMMKV().encode("key_consume_inlet_image", inletImage)
            } catch (e: Exception) {
                e.toString()
            }
        }
        val list = resp.list
        if (!list.isNullOrEmpty()) {
            resp.list.toString()
            MmkvStore.putList("key_consume_category", resp.list)
        }
    }
}
