/*
 * Describes an app update offer that Gson parses and that is passed between components as a
 * Parcelable, with derived flags for forced updates and event reporting. The parcel constructor
 * and writeToParcel must use the same field order: three ints, then seven strings. showNotice and
 * isNonForceAndIgnore both depend on isVersionIgnore, which reads a count and per-index JSON
 * strings from the default MMKV store and checks whether this version is among them. If that read
 * throws, the failure is reported to Crashlytics with user context, and the stored ignore entries
 * and the count key are deleted. The result then reflects only the entries read before the
 * failure.
 */
package com.telrenia.android.localnews.network.rsp

import app.api.UserCenter as UserCache
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.telrenia.android.localnews.model.AuthModel
import com.tencent.mmkv.MMKV
import db.GsonHolder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.firebase.crashlytics.FirebaseCrashlytics

data class UpdateVersion(
    @SerializedName("remind_type")
    val reminderType: Int,
    @SerializedName("force_update")
    val forceUpdate: Int,
    @SerializedName("update_method")
    val updateMethod: Int,
    @SerializedName("download_url")
    val downloadUrl: String = "",           //下载链接
    @SerializedName("redirect_url")
    val directUrl: String = "",             //跳转链接
    @SerializedName("title")
    val title: String = "",                 //标题
    @SerializedName("content")
    val content: String = "",               //内容
    @SerializedName("client_version")
    val version: String,                //服务器版本
    @SerializedName("new_package_name")
    val pkg: String,                    //包名
    @SerializedName("splash_class_name")
    val scn: String                     //splash类名
) : Parcelable {
    /**
     * Sets the ints to 0 and every string to empty text, including version, pkg and scn, which
     * have no defaults. Gson prefers a no-argument constructor, so fields absent from the JSON
     * keep these values rather than null.
     */
    constructor() : this(0, 0, 0, "", "", "", "", "", "", "")

    /**
     * True only when forceUpdate is 1, so a value such as 2 is neither full force nor notForce.
     */
    val isFullForce: Boolean
        get() = forceUpdate == 1

    /**
     * Gives "0" when updateMethod is 1 and "1" for any other value; for example, 2 gives "1".
     */
    val eventStyle: String
        get() = if (updateMethod == 1) "0" else "1"

    /**
     * Passes forceUpdate through as text, so 1 becomes "1".
     */
    val eventType: String
        get() = forceUpdate.toString()

    /**
     * Reads the fields in the order writeToParcel writes them, and any null string read back
     * becomes empty text.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
    ) {
    }

    fun notForce(): Boolean = forceUpdate == 0

    /**
     * True only when forceUpdate is 0 and this version is on the stored ignore list.
     */
    fun isNonForceAndIgnore() = notForce() && isVersionIgnore()

    /**
     * Short-circuits, so the store is read only when forceUpdate is 0. For example, forceUpdate 0
     * with an ignored version gives false, and forceUpdate 2 gives true.
     */
    fun showNotice(): Boolean {
        return !notForce() || (notForce() && !isVersionIgnore())
    }

    /**
     * The store holds an int count under ignore_version_array_index and, for each index below it,
     * a JSON string under ignore_version followed by that index.
     */
    private fun isVersionIgnore(): Boolean {
        // Declared outside the loop so the failure report can include the last raw value read.
        var tempValue = ""
        val tempValues = mutableListOf<String>()
        try {
            // If reading the count throws, 0 is used, so the loop is skipped and nothing counts as
            // ignored.
            val mLength = try {
                MMKV.defaultMMKV().decodeInt("ignore_version_array_index")
            } catch (e: Exception) {
                e.toString()
                0
            }
            // For example, a count of 2 reads the keys ignore_version0 and ignore_version1.
            for (i in 0 until mLength) {
                val key = "ignore_version$i"
                tempValue = try {
                    MMKV.defaultMMKV().decodeString(key) ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                // Empty entries are skipped, and a malformed entry makes fromJson throw into the
                // outer catch.
                if (!TextUtils.isEmpty(tempValue)) tempValues.add(
                    GsonHolder.getGson().fromJson(
                        tempValue,
                        object : TypeToken<String>() {}.type
                    )
                )
            }
            // On the normal path the result is exact string equality against version.
            return tempValues.contains(version)
        } catch (e: Throwable) {
            try {
                val logger = FirebaseCrashlytics.getInstance()
                // Falls back to the stored auth model when no user is cached yet
                val currentUser = UserCache.user ?: run {
                    val authModel = try {
                        val json = try {
                            MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                        } catch (ex: Exception) {
                            ex.toString()
                            ""
                        }
                        GsonHolder.getGson().fromJson(json, AuthModel::class.java)
                    } catch (ex: Exception) {
                        ex.toString()
                        null
                    }
                    // Writes the decoded user back into UserCache.user, which stays null if
                    // decoding failed.
                    UserCache.user = authModel?.user
                    UserCache.user
                }
                logger.setCustomKey("User", currentUser?.toString() ?: "")
                // The recorded value may be the entry that failed to parse.
                FirebaseCrashlytics.getInstance().setCustomKey("Data", "MMKV getArray key ignore_version, tempValue $tempValue, class ${String::class}")
                FirebaseCrashlytics.getInstance().recordException(e)
                // Re-reads the count to know how many indexed keys to delete, then removes the
                // count itself, so the next call sees an empty list.
                MMKV.defaultMMKV().run {
                    val ignoreArrayIndex = try {
                        MMKV.defaultMMKV().decodeInt("ignore_version_array_index")
                    } catch (ex: Exception) {
                        ex.toString()
                        0
                    }
                    for (i in 0 until ignoreArrayIndex) {
                        removeValueForKey("ignore_version$i")
                    }
                    removeValueForKey("ignore_version_array_index")
                }
            } catch (ex: Exception) {
                ex.toString()
            }
        }

        // Reached only after the catch, and it can still be true if the version was parsed before
        // the failure.
        return tempValues.contains(version)
    }

    /**
     * Parcelable factory the platform uses to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<UpdateVersion> {
        override fun createFromParcel(parcel: Parcel): UpdateVersion {
            return UpdateVersion(parcel)
        }

        override fun newArray(size: Int): Array<UpdateVersion?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order must match the parcel constructor, so adding a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(reminderType)
        parcel.writeInt(forceUpdate)
        parcel.writeInt(updateMethod)
        parcel.writeString(downloadUrl)
        parcel.writeString(directUrl)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(version)
        parcel.writeString(pkg)
        parcel.writeString(scn)
    }

    override fun describeContents(): Int {
        return 0
    }
}
