/*
 * Loads one page of the user's liked content and posts it to userLikeList; an error, a missing
 * body, a nonzero code or null data all post -1 with an empty list.
 */
package app.mycontent

import app.api.ApiHolder

suspend fun MyContentLikeViewModel.userLikeListCoroutine(pageNo: Int){
    val userLike = hashMapOf<String, String>().apply { put("page_no", pageNo.toString()) }
    val response = ApiHolder.request {
        fetchUserLikeList(userLike)
    }
    val rspData = response.data
    if (response.error == null) {
        if (rspData != null) {
            if (rspData.code == 0 && rspData.data != null) {
                // Null entries are dropped, and a null list becomes empty.
                userLikeList.postValue(Pair(rspData.data.nextPage, rspData.data.list?.filterNotNull() ?: emptyList()))
            }else{
                userLikeList.postValue(Pair(-1, emptyList()))
            }
        }else{
            userLikeList.postValue(Pair(-1, emptyList()))
        }
    } else
        userLikeList.postValue(Pair(-1, emptyList()))
}
