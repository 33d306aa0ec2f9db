/*
 * Builds InitType payloads that pair a type code with logout or account details. Each companion
 * factory covers one case: default and logout both use type 0, Facebook uses 2 and Google 3.
 * Logout takes the old account id from UserCenter and first tries to restore that user from the
 * MMKV-stored auth model. Every storage or parse failure is caught, so a missing value falls back
 * to an empty string or 0 instead of throwing.
 */
package com.telrenia.android.localnews.network.req

import app.api.UserCenter
import com.google.gson.annotations.SerializedName
import com.telrenia.android.localnews.model.AuthModel
import com.tencent.mmkv.MMKV
import db.GsonHolder

/**
 * Fields a factory does not set keep their defaults, so isLogout stays 0 and accountId stays empty
 * except where a factory fills them.
 */
data class InitType(
    val type: Int = 0,
    @SerializedName("is_logout") val isLogout: Int = 0,
    @SerializedName("account_id") val accountId: String = "",
    @SerializedName("old_uin") val oldAccountId: Long = 0
) {
    companion object {
        fun createDef(): InitType {
            return InitType(type = 0)
        }

        fun createLogout(): InitType {
            // Restore the cached user from the stored auth model when it is not loaded yet
            if (UserCenter.currentUser == null) {
                // Any exception from reading or parsing is swallowed and becomes null, which
                // leaves currentUser unset, so oldAccountId ends up as 0.
                UserCenter.currentUser = try {
                    GsonHolder.get().fromJson(
                        try {
                            // A missing key decodes to null and becomes an empty string, so the
                            // parser never gets null.
                            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                        } catch (e: Exception) {
                            e.toString()
                            ""
                        }, AuthModel::class.java
                    )
                } catch (e: Exception) {
                    e.toString()
                    null
                }?.user
            }
            // A null user gives 0; for example, with no stored auth model the result is type 0,
            // isLogout 1, oldAccountId 0.
            return InitType(type = 0, isLogout = 1, oldAccountId = UserCenter.currentUser.let {
                it?.id ?: 0
            })
        }

        /**
         * Type 2 takes the third-party account id stored under third_auth_account_id; a missing
         * key or read error gives an empty accountId.
         */
        fun createFacebook(): InitType {
            return InitType(
                type = 2,
                accountId = try {
                    MMKV.defaultMMKV().decodeString("third_auth_account_id") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                })
        }

        /**
         * This matches createFacebook except for type 3, and both read the same stored key.
         */
        fun createGoogle(): InitType {
            return InitType(
                type = 3,
                accountId = try {
                    MMKV.defaultMMKV().decodeString("third_auth_account_id") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                })
        }
    }
}
