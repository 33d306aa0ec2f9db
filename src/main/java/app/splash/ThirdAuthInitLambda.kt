/*
 * Picks the InitType for initSession from the auth model saved under third_auth_key. Type 2 gives
 * createFacebook, 3 gives createGoogle, and any other value, a missing entry or a parse failure
 * gives createDef.
 */
package app.splash

import com.telrenia.android.localnews.model.ThirdAuthModel
import com.telrenia.android.localnews.network.req.InitType
import com.tencent.mmkv.MMKV
import app.api.LocalNewsApi
import db.GsonHolder

object ThirdAuthInitLambda : Function1<LocalNewsApi, Any?> {
    override fun invoke(api: LocalNewsApi): Any? = api.initSession(
        try{
            var json = ""
            // A failed read leaves json empty, and the parse then gives null.
            try {
                val saved = MMKV.defaultMMKV().decodeString("third_auth_key")
                if (saved != null) {
                    json = saved
                }
            } catch (e: Exception) {
                e.toString()
            }
            GsonHolder.getGson().fromJson(json, ThirdAuthModel::class.java)
        }catch (e: Exception){
            e.toString()
            null
        }?.run {
            when (type) {
                2 -> InitType.createFacebook()
                3 -> InitType.createGoogle()
                else -> InitType.createDef()
            }
        } ?: InitType.createDef()
    )
}
