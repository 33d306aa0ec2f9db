/*
 * Carries one user post to the server: its text, city naming, coordinates as strings, a client id,
 * chosen subjects and attached images, each keyed by its @SerializedName for Gson.
 */
package com.telrenia.android.localnews.network.req

import com.telrenia.android.localnews.model.PostContentImage
import com.telrenia.android.localnews.network.rsp.SubjectResp
import com.google.gson.annotations.SerializedName

/**
 * Gson writes both lists as JSON arrays, so an empty list is sent as [] rather than being left
 * out, and each subject goes as a full SubjectResp object.
 */
data class UgcPostContentReq(
    @SerializedName("content") val content: String,
    @SerializedName("admin_city_name") val adminCityName: String,
    @SerializedName("city_name") val cityName: String,
    @SerializedName("city_id") val cityId: String,
    @SerializedName("lat") val lat: String,
    @SerializedName("lon") val lon: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("subject_id_list") val subjectIdList: List<SubjectResp>,
    @SerializedName("img_list") val imgList: List<PostContentImage>
)
