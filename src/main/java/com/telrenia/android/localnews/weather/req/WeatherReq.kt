package com.telrenia.android.localnews.weather.req

// Body of LocalNewsApi's weather calls. Its members come with the weather area: their only callers
// (app/newsrepo/mmkv/MMKVWeatherRepository.kt) are still left out of the build.
class WeatherReq
