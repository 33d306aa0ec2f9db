/*
 * Caches the selected city's weather detail, weather alerts, background image lists and the
 * per-location request objects. Each cache keeps a copy in memory or in MMKV and falls back to
 * network calls through ApiHolder. getWeather tries memory, then disk, then requestWeather.
 * requestWeather and requestWeatherAlert each obtain a WeatherReq from getWeatherReq and later
 * hand it to updateReqCache, and both of those take requestMutex around the shared
 * weatherReqCache. Alerts pile up in weatherAlertCache, which findValidAlert deduplicates and
 * prunes before choosing one for the city, while parse and out-of-memory failures go to
 * Crashlytics after setCrashUserKey attaches the user.
 */
package app.newsrepo.mmkv

import android.text.TextUtils
import app.api.ApiHolder
import app.api.UserCenter
import app.hash.LongHashUtil
import app.location.CityLocator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.util3.CrashReportTask
import app.util3.ErrorReporter
import app.util3.MmkvStore
import app.util3.NewsCoroutines
import com.google.gson.reflect.TypeToken
import com.telrenia.android.localnews.model.AuthModel
import com.telrenia.android.localnews.network.rsp.User
import com.telrenia.android.localnews.weather.data.WeatherAlert
import com.telrenia.android.localnews.weather.data.WeatherBackground
import com.telrenia.android.localnews.weather.data.WeatherBackgroundRsp
import com.telrenia.android.localnews.weather.data.WeatherDetail
import com.telrenia.android.localnews.weather.data.WeatherInfo
import com.telrenia.android.localnews.weather.req.WeatherReq
import com.tencent.mmkv.MMKV
import db.GsonHolder
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.random.Random

/**
 * All state and functions sit in the companion object, so they are shared across the whole process
 * and an instance of the class carries nothing of its own.
 */
class MMKVWeatherRepository {

    companion object {

        /**
         * Collects alerts from both the MMKV list and network responses, so it can hold several
         * cities' alerts and duplicates until findValidAlert dedupes them by md5 and drops expired
         * ones; compound updates synchronize on the list itself.
         */
        private val weatherAlertCache = CopyOnWriteArrayList<WeatherAlert>()
        
        /**
         * Null means the list has not yet been loaded from the "weather_cache_req" MMKV entry;
         * getWeatherReq and updateReqCache load it lazily while holding requestMutex, and every
         * change is written back to that same key.
         */
        var weatherReqCache: ArrayList<WeatherReq>? = null

        private val updateMutex = Mutex()
        /**
         * Memory tier of getWeather; its cacheKey is compared with the current city, so a detail
         * fetched for another city is never returned from memory.
         */
        var currentWeather: WeatherDetail? = null

        /**
         * 获取上次通过接口请求天气预警的时间。
         */
        fun getLastAlertReqTime(): Long {
            // Reads the timestamp that requestWeatherAlert writes after each non-error network
            // response; when the key is absent MMKV yields 0, and a failed read also gives 0, so a
            // caller comparing against the current time sees a very long gap.
            val lastUpdateTime = try {
                MMKV.defaultMMKV().decodeLong("weather_alert_req_time")
            } catch (e: Exception) {
                e.toString()
                0L
            }
            return lastUpdateTime
        }

        /**
         * Guards the lazy load and every mutation of weatherReqCache. kotlinx Mutex is not
         * reentrant, so getWeatherReq and updateReqCache must never call each other while holding
         * it; matchOrCreateReq runs inside getWeatherReq's lock and does not take it again.
         */
        private val requestMutex = Mutex()

        suspend fun getCurrentWeather(): WeatherInfo? {
            val weatherStatus = getWeather()
            return weatherStatus?.current
        }

        suspend fun getTodayWeather(): List<WeatherInfo> {
            val weatherStatus = getWeather()
            // The list is copied into a new ArrayList, so callers can change the result without
            // touching the cached WeatherDetail; a missing detail or list yields an empty list.
            var todayList = ArrayList<WeatherInfo>(weatherStatus?.todayList ?: ArrayList())
            val copy: ArrayList<WeatherInfo> = todayList
            return copy
        }

        suspend fun getPushTodayWeather(): List<WeatherInfo> {
            val weatherStatus = getWeather()
            val todayList = ArrayList<WeatherInfo>()
            weatherStatus?.todayList?.let { list ->
                val endIndex = 7.coerceAtMost(list.size)
                if (endIndex > 0) {
                    todayList.addAll(list.subList(0, endIndex))
                }
            }
            return todayList
        }

        suspend fun getNextWeather(): List<WeatherInfo> {
            val weatherStatus = getWeather()
            val nextList = weatherStatus?.nextList ?: ArrayList()
            val result = ArrayList<WeatherInfo>()
            // Returns a copy rather than the cached list, so the cached detail stays unchanged by
            // callers.
            result.addAll(nextList)
            return result
        }

        /**
         * Unlike getPushTodayWeather this applies no cap, so it returns the same contents as
         * getNextWeather.
         */
        suspend fun getPushNextWeather(): List<WeatherInfo> {
            val weatherStatus = getWeather()
            val todayList = ArrayList<WeatherInfo>()
            weatherStatus?.nextList?.let {
                todayList.addAll(it)
            }
            return todayList
        }


        suspend fun getWeather(): WeatherDetail? {
            // 当前城市状态
            val cacheKey =  CityLocator.store.getCityAsciiNameWithState()
            // The disk key is built from the city key plus a suffix, using the same formula
            // requestWeather uses when it writes, so the two must stay in step.
            val cacheRspDiskKey = LongHashUtil.buildKey(cacheKey, "_weather_cache_rsp")

            //1 如果内存缓存有直接获取
            val currentWeatherLocal = currentWeather
            //如果key相同，需要匹配
            if(currentWeatherLocal != null && currentWeatherLocal.cacheKey == cacheKey){
                // A null isExpired counts as expired, so such a memory copy falls through to the
                // disk lookup.
                val  isWeatherExpired = currentWeatherLocal.isExpired?:true
                if(!isWeatherExpired){
                    return currentWeather
                }
            }

            //2 如果内存没有，查询硬盘缓存
            var weatherCache = try {

                // A missing value or a failed read becomes an empty string, and any parse failure
                // is turned into null by the outer catch; every such case ends in the network
                // branch below.
                val weatherCacheString = try {
                    MMKV.defaultMMKV().decodeString(cacheRspDiskKey) ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }

                val weatherCacheModel = GsonHolder.getGson().fromJson(weatherCacheString, WeatherDetail::class.java)
                weatherCacheModel
            } catch (e: Exception) {
                e.toString()
                null
            }

            //3 如果有缓存但是过期，则重新拉取
            val isWeatherExpired = weatherCache?.isExpired?:true
            // The expired disk copy is deleted before refetching, so if the request fails neither
            // disk nor memory keeps the stale detail and the next call goes to the network again.
            if(weatherCache != null && isWeatherExpired){
                try {
                    MMKV.defaultMMKV().removeValueForKey(cacheRspDiskKey)
                } catch (e: Exception) {
                    e.toString()
                }
                weatherCache = requestWeather()
            }else if(weatherCache == null){
                //4 如果没缓存或者硬盘没有，则显示拉取结果
                weatherCache = requestWeather()
            }


            // Overwritten even when the network returned null, which clears the memory tier after
            // a failed fetch.
            currentWeather = weatherCache
            return weatherCache
        }

        /**
         * 60 * 60 * 1000 = 3,600,000 ms, used both as the MMKV reload interval and as the network
         * request interval.
         */
        suspend fun getWeatherAlertHourly(): WeatherAlert ? {
            // 1小时请求一次
            return getWeatherAlert(60 * 60 * 1000L)
        }

        /**
         * Tries the memory cache first, then a throttled reload of the alert list from MMKV, and
         * then a throttled network request; any Throwable is reported and turned into null. For
         * example, with exprieTime 3,600,000 and the last network request 1,200,000 ms ago, no
         * request is made and null is returned.
         */
        suspend fun getWeatherAlert(exprieTime:Long): WeatherAlert? {
            try {

                val cacheKey = CityLocator.store.getCityAsciiNameWithState()
                //通过缓存查询
                var alert = findValidAlert(cacheKey)

                //1 通过缓存查询，如果外存的
                if(alert == null){
                    val currentStamp = System.currentTimeMillis()
                    val lastMMKVStamp = try {
                        MMKV.defaultMMKV().decodeLong("weather_alert_req_from_mmkv_time")
                    } catch (e: Exception) {
                        e.toString()
                        0L
                    }

                    //mmkv定时同步逻辑
                    if (currentStamp - lastMMKVStamp >= exprieTime) {
                        try {
                            val Record_STRING_KEY = "weather_list_cache_rsp"
                            val weatherAlertListStr = MMKV.defaultMMKV().decodeString(Record_STRING_KEY)
                            // An absent or empty string gives an empty list; a parse failure is
                            // reported to Crashlytics together with the raw string and also falls
                            // back to an empty list.
                            var rspModel: List<WeatherAlert> = if (TextUtils.isEmpty(weatherAlertListStr)) ArrayList() else try {
                                GsonHolder.getGson().fromJson<List<WeatherAlert>>(
                                    weatherAlertListStr,
                                    object : TypeToken<List<WeatherAlert>>() {}.type
                                )
                            } catch (error: Exception) {
                                try {
                                    setCrashUserKey()
                                    FirebaseCrashlytics.getInstance().setCustomKey(
                                        "Data",
                                        "MMKV getArrayV2 key $Record_STRING_KEY, beanListString $weatherAlertListStr, class ${WeatherAlert::class}"
                                    )
                                    FirebaseCrashlytics.getInstance().recordException(error)
                                } catch (ignoreError: Exception) {
                                    ignoreError.toString()
                                }
                                ArrayList()
                            }

                                // Disk entries are appended to the memory list, possibly
                                // duplicating it; findValidAlert then dedupes and prunes that
                                // list, and the pruned list is written back to the same key, so
                                // the disk copy shrinks too.
                                synchronized(weatherAlertCache) {
                                    weatherAlertCache.addAll(rspModel)
                                }
                                alert = findValidAlert(cacheKey)

                                MmkvStore.putListAsJson(Record_STRING_KEY,weatherAlertCache)
                                // The sync stamp is written only after the list write, so a
                                // failure before this point leaves the reload due on the next
                                // call.
                                MmkvStore.putLong("weather_alert_req_from_mmkv_time",
                                    System.currentTimeMillis())
                        }catch (error:OutOfMemoryError){
                            try {
                                setCrashUserKey()
                                FirebaseCrashlytics.getInstance().recordException(error)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                if (alert != null) {
                    return alert
                }

                //2、通过接口拉取
                val currentTime = System.currentTimeMillis()
                // A failed read gives 0, which makes the interval check below pass and triggers a
                // network request.
                val lastUpdateTime = try {
                    MMKV.defaultMMKV().decodeLong("weather_alert_req_time")
                } catch (e: Exception) {
                    e.toString()
                    0L
                }

                // requestWeatherAlert writes its timestamp after every non-error response, even
                // one with no alerts, so an empty result is also throttled for exprieTime.
                if (currentTime - lastUpdateTime >= exprieTime) {
                    return requestWeatherAlert()
                }
                // Any non-null alert has already been returned above, so this line always returns
                // null.
                return alert
            }catch (throwable:Throwable){
                try {
                    setCrashUserKey()
                    FirebaseCrashlytics.getInstance().recordException(throwable)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }
        }

        /**
         * 查找有效的天气预警信息
         * @param cacheKey 缓存键，用于匹配城市状态
         * @return 返回符合条件的天气预警信息，如果找不到则返回null
         */
        fun findValidAlert(cacheKey: String): WeatherAlert? {
            // Not a suspend function; it mutates the shared list in place, so every caller sees
            // the pruned result afterwards.
            try {
                synchronized(weatherAlertCache) {
                    // 去除重复的hash
                    val set = HashSet<String?>()
                    val setRemove = ArrayList<WeatherAlert>()
                    for (weatherAlert in weatherAlertCache) {
                        if (set.add(weatherAlert?.md5)) {
                            setRemove.add(weatherAlert)
                        }
                    }

                    // Clear and addAll rebuild the list in its original order inside the lock, so
                    // other writers synchronizing on the list cannot interleave.
                    weatherAlertCache.clear()
                    weatherAlertCache.addAll(setRemove)
                    //将过期数据去掉
                    weatherAlertCache.removeAll { weatherAlert -> weatherAlert?.isExpired ?: true }

                    // The first alert in list order whose cacheKey matches wins, so an alert added
                    // earlier for the city is preferred over a newer one.
                    for (weatherAlert in weatherAlertCache) {
                        if (weatherAlert?.cacheKey == cacheKey && !(weatherAlert?.isExpired ?: true)) {
                            return weatherAlert
                        }
                    }
                    return null
                }

            }catch (error:Throwable){
                // Reports go straight to Crashlytics only if more than 1000 ms have passed since
                // ErrorReporter's last report. Otherwise the error is handed to CrashReportTask
                // after a delay of nextInt(50) * 10 ms, which is 0 to 490 ms in steps of 10; for
                // example, 23 gives 230 ms.
                if(System.currentTimeMillis() - ErrorReporter.lastReportTime > 1000) {
                    ErrorReporter.lastReportTime = System.currentTimeMillis()
                    FirebaseCrashlytics.getInstance().recordException(error)
                }else{
                    val delayTime = java.util.Random().nextInt(50)*10
                    NewsCoroutines.runDelayed(delayTime, CrashReportTask(error))
                }
                return null
            }
        }

        /**
         * Returns one randomly chosen entry of urlList from the first background whose
         * weatherCodeList contains the given weather code and whose night flag matches; returns
         * null when nothing matches.
         */
        suspend fun getWeatherBackground(weather:String, isNight:Boolean): String? {
            // 查询天气缓存
            val key_weather = "weather_cache_rsp_background"
            val weatherBackgroundRsp = try {
                val weatherCacheString = try {
                    MMKV.defaultMMKV().decodeString(key_weather) ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }

                val weatherCacheModel = GsonHolder.getGson().fromJson(weatherCacheString, WeatherBackgroundRsp::class.java)

                weatherCacheModel
            } catch (e: Exception) {
                e.toString()
                null
            }

            //如果没有缓存或者缓存过期，则重新拉取
            var weatherBackgroundCache = if (weatherBackgroundRsp == null || weatherBackgroundRsp.isExpired) {
                requestWeatherBackground()
            } else {
                weatherBackgroundRsp
            }


            if(weatherBackgroundCache == null){
                return null
            }

            val weatherBackGroundList = weatherBackgroundCache.list?: return null
            var cacheList = ArrayList<WeatherBackground>()
            //匹配天气状态
            weatherBackGroundList.forEach { weatherBackground ->
                val weatherMatch = if(isNight){
                    (weatherBackground.weatherCodeList?.contains(weather) ?:false)&&(weatherBackground.isNight == 1)
                }else{
                    (weatherBackground.weatherCodeList?.contains(weather) ?:false)&&(weatherBackground.isNight == 0)
                }

                if(weatherMatch){
                    cacheList.add(weatherBackground)
                }
            }
            //重新刷选
            if(cacheList.isEmpty() && isNight){
                cacheList = ArrayList()
                weatherBackGroundList.forEach { weatherBackground ->
                    val weatherMatch = (weatherBackground.weatherCodeList?.contains(weather) ?:false)&&(weatherBackground.isNight == 0)
                    if(weatherMatch){
                        cacheList.add(weatherBackground)
                    }
                }
            }

            if(cacheList.isEmpty()){
                return null
            }

            // Only the first matching background is used; later matches are ignored.
            var startangeList = cacheList[0].urlList
            if(startangeList == null || startangeList.isEmpty()){
                return null
            }
            // 本地随机算法
            val targetIndex = Random.nextInt(0, startangeList.size)
            return startangeList[targetIndex]
        }



        /**
         * 从缓存中匹配距离相近的天气请求，没有则新建并写入缓存
         */
        private fun matchOrCreateReq(cacheKey: String, lat: Double, lon: Double): WeatherReq {
            // Removes expired requests while scanning and returns the first one whose
            // matchDistance accepts the new coordinates; an exception during the scan is swallowed
            // and a new request is created instead.
            val reqWeatherIte = weatherReqCache?.iterator()
            if (reqWeatherIte != null) {
                try {
                    while (reqWeatherIte.hasNext()) {
                        val reqWeather = reqWeatherIte.next()
                        //过期，删除旧的天气请求
                        if (reqWeather.isExpired) {
                            reqWeather.toString()
                            reqWeatherIte.remove()
                            continue
                        }

                        if (reqWeather.matchDistance(lat, lon)) {
                            reqWeather.toString()
                            return reqWeather
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            //没有匹配项，说明需要重新生成
            val req = WeatherReq(
                cityCode = cacheKey,
                lat = lat,
                lon = lon
            ).also {
                it.updateTime = System.currentTimeMillis()
            }

            weatherReqCache?.add(req)
            req.toString()

            // Every new request causes the whole list to be rewritten to "weather_cache_req".
            MmkvStore.putListAsJson("weather_cache_req", weatherReqCache)
            return req
        }

        /**
         * 获取或生成天气请求
         */
        suspend fun getWeatherReq(cacheKey: String,lat:Double,lon:Double): WeatherReq {

            // The withLock block's value is the result: a disk-loaded or fresh request when the
            // list is empty, otherwise whatever matchOrCreateReq returns.
            return requestMutex.withLock {
                if (weatherReqCache == null) {
                    val weatherCacheString = MMKV.defaultMMKV().decodeString("weather_cache_req")
                    var rspModel: List<WeatherReq> =
                        if (TextUtils.isEmpty(weatherCacheString)) ArrayList() else try {
                            GsonHolder.getGson().fromJson<List<WeatherReq>>(
                                weatherCacheString,
                                object : TypeToken<List<WeatherReq>>() {}.type
                            )

                        } catch (error: Exception) {
                            try {
                                //捕获mmkv解析bug
                                setCrashUserKey()
                                FirebaseCrashlytics.getInstance().setCustomKey(
                                    "Data",
                                    "MMKV getArrayV2 key weather_cache_req, beanListString $weatherCacheString, class ${WeatherReq::class}"
                                )
                                FirebaseCrashlytics.getInstance().recordException(error)
                            } catch (ignoreError: Exception) {
                                ignoreError.toString()
                            }
                            ArrayList()
                        }
                    // Gson builds an ArrayList for a List type token, and both empty fallbacks are
                    // ArrayList too; the cast relies on that.
                    weatherReqCache = rspModel as ArrayList<WeatherReq>
                }

                // An empty list gets a new request for these coordinates as its only entry, and
                // that entry is persisted right away.
                if (weatherReqCache.isNullOrEmpty()) {
                    //生成缓存
                    val req = WeatherReq(
                        cityCode = cacheKey,
                        lat = lat,
                        lon = lon
                    ).also {
                        it.updateTime = System.currentTimeMillis()
                    }

                    weatherReqCache = ArrayList()
                    weatherReqCache?.add(req)
                    req.toString()

                    weatherReqCache?.let { MmkvStore.putListAsJson("weather_cache_req", it) }
                    return req
                }

                matchOrCreateReq(cacheKey, lat, lon)
            }
        }

        /**
         * 网络请求天气
         */
        suspend fun requestWeather(): WeatherDetail? {
            // 当前城市状态
            val cacheKey =  CityLocator.store.getCityAsciiNameWithState()
            // 当前城市经纬度
            val latLon = CityLocator.store.getCityCoordinates()
            // The pair's second element is used as latitude and its first element as longitude.
            val lat = latLon.second.toDouble()
            val lon = latLon.first.toDouble()

            val weatherReq = getWeatherReq(cacheKey, lat,lon)

            // An error or an empty body returns null without touching any cache, and getWeather
            // then stores that null in currentWeather.
            val (data, error) = ApiHolder.request { it.fetchWeatherDetail(weatherReq) }
            if (error != null || data == null) {
                error.toString()
                return null
            }
            val wRsp = data.data ?: return null
            val wRspDetail = wRsp.detail ?: return null
            // The server's id and version are copied onto the request, and updateTime is set to
            // now, before updateReqCache replaces nearby entries with it.
            weatherReq.id = wRspDetail.id
            weatherReq.version = wRspDetail.version
            weatherReq.updateTime = System.currentTimeMillis()
            weatherReq.toString()
            //更新缓存
            updateReqCache(weatherReq)

            wRspDetail.updateTime = System.currentTimeMillis()

            // getWeather's memory check compares this key with the current city.
            wRspDetail.cacheKey = cacheKey

            // The response timezone is applied to the current entry and to every today and next
            // entry.
            wRspDetail.current?.setInfo(wRspDetail.timezone)
            wRspDetail.todayList?.forEach {
                it.setInfo(wRspDetail.timezone)
            }

            // The first nextList entry's tempMax and tempMin replace those of current.main, and
            // the flag limits this to one entry. For example, if the first entry has max 25 and
            // min 14, current shows 25/14 whatever its own values were.
            var tempHourFlag = true
            wRspDetail.nextList?.forEach {
                it.setInfo(wRspDetail.timezone)
                if(tempHourFlag){
                    //用第一条预报的最高最低温度作为当前的温度范围
                    val currentMain = wRspDetail.current?.main
                    val nextMain = it.main
                    if (currentMain != null && nextMain != null) {
                        currentMain.tempMax = nextMain.tempMax
                        currentMain.tempMin = nextMain.tempMin
                    }
                    tempHourFlag = false
                }
            }

            val detailKey = "_weather_cache_rsp"

            // This is the same key formula as in getWeather; the old value is removed before the
            // new detail is written.
            val detailId = LongHashUtil.buildKey(cacheKey, detailKey)
            MmkvStore.remove(detailId)
            MmkvStore.putObject(detailId, wRspDetail)


            wRspDetail.cacheKey = cacheKey
            wRspDetail.toString()
            return wRspDetail
        }

        suspend fun updateReqCache(req: WeatherReq) {
            // This takes requestMutex, the same lock as getWeatherReq. The lazy load here repeats the one in
            // getWeatherReq because either method can be the first to touch weatherReqCache.
            requestMutex.withLock {
                if (weatherReqCache == null) {
                    val weatherCacheString = MMKV.defaultMMKV().decodeString("weather_cache_req")
                    var rspModel: List<WeatherReq> = if (TextUtils.isEmpty(weatherCacheString)) ArrayList() else try {
                        GsonHolder.getGson().fromJson<List<WeatherReq>>(
                            weatherCacheString,
                            object : TypeToken<List<WeatherReq>>() {}.type
                        )
                    } catch (error: Exception) {
                        try {
                            //捕获mmkv解析bug
                            setCrashUserKey()
                            FirebaseCrashlytics.getInstance().setCustomKey(
                                "Data",
                                "MMKV getArrayV2 key weather_cache_req, beanListString $weatherCacheString, class ${WeatherReq::class}"
                            )
                            FirebaseCrashlytics.getInstance().recordException(error)
                        } catch (ignoreError: Exception) {
                            ignoreError.toString()
                        }
                        ArrayList()
                    }
                    weatherReqCache = rspModel as ArrayList<WeatherReq>
                }

                // Expired entries and any entry whose coordinates req.matchDistance accepts are
                // removed before req is appended, so nearby older requests give way to the newest
                // one. The check here runs from req toward the cached coordinates, the reverse
                // direction of the one in matchOrCreateReq.
                val reqWeatherIte = weatherReqCache?.iterator()
                if (reqWeatherIte != null) {
                    while (reqWeatherIte.hasNext()) {
                        val cacheReq = reqWeatherIte.next()
                        //过期，删除旧的天气请求
                        if (cacheReq.isExpired) {
                            cacheReq.toString()
                            reqWeatherIte.remove()
                            continue
                        }
                        //匹配
                        val result = req.matchDistance(cacheReq.lat, cacheReq.lon)
                        //新换替换缓存
                        if (result) {
                            reqWeatherIte.remove()
                            cacheReq.toString()
                        }
                    }
                }

                weatherReqCache?.add(req)
                req.toString()
                MmkvStore.putListAsJson("weather_cache_req", weatherReqCache)
            }
        }

        /**
         * 通过网络请求获取当前天气预警信息
         * @return 返回WeatherAlert对象，如果请求失败或数据为空则返回null
         */
        suspend fun requestWeatherAlert(): WeatherAlert? {
            // 当前城市状态
            val cacheKey =  CityLocator.store.getCityAsciiNameWithState()
            // 当前城市经纬度
            val latLon = CityLocator.store.getCityCoordinates()
            val lat = latLon.second.toDouble()
            val lon = latLon.first.toDouble()

            val weatherReq = getWeatherReq(cacheKey, lat,lon)

            val (data, error) = ApiHolder.request { it.fetchWeatherAlerts(weatherReq) }
            if (error != null || data == null) {
                error.toString()
                return null
            }

            val currentTimeStamp = System.currentTimeMillis()
            try {
                // This timestamp is written before the response body is checked, so null or empty
                // alert data still starts the throttle window used by getWeatherAlert.
                MMKV.defaultMMKV().encode("weather_alert_req_time",currentTimeStamp)
            } catch (e: Exception) {
                e.toString()
            }

            val wAlertRsp = data.data ?: return null
            weatherReq.id = wAlertRsp.id
            weatherReq.version = wAlertRsp.version
            weatherReq.updateTime = System.currentTimeMillis()

            // When alerts is null the request is not passed to updateReqCache, although its id,
            // version and updateTime have already been changed.
            val wAlertList = wAlertRsp.alerts ?: return null
            weatherReq.toString()
            updateReqCache(weatherReq)

            if (wAlertList.isEmpty()) {
                return null
            }

            // 拷贝副本
            val copyList = wAlertList.toMutableList()
            // 过滤异常数据
            val filterList = copyList.filter { TextUtils.isEmpty(it.desc).not() }
            // cacheKey, updateTime

            filterList.forEach {
                it.cacheKey = cacheKey
                it.updateTime = System.currentTimeMillis()
            }


            try {
                // The disk list is replaced by this response's alerts alone, not merged with
                // weatherAlertCache. If the write runs out of memory, desc and md5 of every
                // received alert, including filtered ones, are logged, and memory is still updated
                // below.
                MmkvStore.putListAsJson("weather_list_cache_rsp", filterList)
            } catch (e: OutOfMemoryError) {
                try {
                    setCrashUserKey()
                    val logInfo = wAlertList.joinToString(separator = "\n") { weatherAlert ->
                        "desc: ${weatherAlert?.desc}, md5: ${weatherAlert?.md5}"
                    }
                    FirebaseCrashlytics.getInstance().log(logInfo)
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }

            synchronized(weatherAlertCache) {
                weatherAlertCache.addAll(filterList)
            }
            // Returns via findValidAlert, which can yield an alert for this city added earlier
            // rather than one from this response.
            return findValidAlert(cacheKey)
        }

        suspend fun requestWeatherBackground(): WeatherBackgroundRsp? {
            // No throttling here; each call hits the network.
            val (data, error) = ApiHolder.request { it.fetchWeatherBackgrounds() }
            if (error != null || data == null) {
                error.toString()
                return null
            }

            val wRsp = data.data?: return null

            //更新时间
            wRsp.updateTime = System.currentTimeMillis()

            //将获取到的数据写入缓存
            try {
                val weatherCache = MMKV.defaultMMKV()
                val weatherInfoJson = GsonHolder.getGson().toJson(wRsp)
                //写入新数据缓存
                try {
                    // The stored JSON includes the updateTime set above, which
                    // getWeatherBackground's expiry check reads back; write failures are swallowed
                    // and the response is still returned.
                    MMKV.defaultMMKV().encode("weather_cache_rsp_background", weatherInfoJson)
                } catch (e: Exception) {
                    e.toString()
                }
            } catch (e: Exception) {
                e.toString()
            }

            wRsp.toString()
            return wRsp
        }

        /**
         * 上报异常前记录当前用户，内存中没有时从mmkv读取登录信息
         */
        private fun setCrashUserKey() {
            val logger = FirebaseCrashlytics.getInstance()
            val cachedUser = UserCenter.user
            // The in-memory user is preferred. Otherwise the stored "key_auth_model" JSON is
            // parsed and its user, possibly null, is written back to UserCenter.user.
            val user: User? = if (cachedUser != null) {
                cachedUser.toString()
                UserCenter.user
            } else {
                val authModel = try {
                    val authString = try {
                        MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }
                    GsonHolder.getGson().fromJson(authString, AuthModel::class.java)
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                val authUser = authModel?.user
                UserCenter.user = authUser
                authUser.toString()
                UserCenter.user
            }
            // Sets the Crashlytics custom key "User" to the user's toString, or to an empty string
            // when there is no user.
            logger.setCustomKey("User", user?.toString() ?: "")
        }
    }
}
