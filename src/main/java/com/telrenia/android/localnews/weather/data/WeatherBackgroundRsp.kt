package com.telrenia.android.localnews.weather.data

// Reply type of LocalNewsApi's weather call. Its members come with the weather area: their only
// callers (app/newsrepo/mmkv/MMKVWeatherRepository.kt) are still left out of the build.
class WeatherBackgroundRsp
