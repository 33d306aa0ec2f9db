/*
 * Room table linking a news id to a city name. Its unique index on both columns rejects a
 * duplicate pair, and id is generated on insert.
 */
package com.telrenia.android.localnews.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    indices = [Index(value = ["news_id", "city_name"], unique = true)],
)
data class CityNews(
    @ColumnInfo(name = "news_id")
    val newsId: Long,
    @ColumnInfo(name = "city_name")
    val cityName: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
