/*
 * Builds a fixed list of South Korean cities, each a City with country code KR, a coordinate pair,
 * local city and province names, two further name arguments and a service city id. The first entry
 * is always built from the caller's own arguments, so the caller's city sits at index 0, ahead of
 * the 22 fixed rows. The fixed rows follow in a set order, starting with Seoul.
 */
package app.location

import com.telrenia.android.localnews.model.City
import java.util.ArrayList

/**
 * Calls buildCityList with empty names, an empty service id and zero coordinates. The result
 * therefore has the same 23 entries, and only the first entry carries those empty and zero values.
 */
@Suppress("SpellCheckingInspection", "NonAsciiCharacters")
fun defaultCityList() : ArrayList<City> {
    return buildCityList("", "", 0.0, 0.0, "")
}

/**
 * Returns a new ArrayList on each call, so a caller may change it without affecting other callers.
 * The parameters come in lng, lat order but are passed to City as lat then lng, the same order the
 * fixed rows use. For example, buildCityList("X", "Y", 127.0, 37.5, "id") puts 37.5 before 127.0
 * in the first City. The caller's entry leaves out the two extra name arguments that the fixed
 * rows pass, so those take City's defaults.
 */
@Suppress("SpellCheckingInspection", "NonAsciiCharacters")
fun buildCityList(
    cityName: String,
    stateName: String,
    lng: Double,
    lat: Double,
    serviceCityId: String
) : ArrayList<City> {
    return arrayListOf(
        City("", "KR", lat, lng, cityName, stateName, serviceCityId = serviceCityId),
        City("", "KR", 37.5600, 126.9900, "서울특별시", "서울특별시", "Seoul", "Seoul", serviceCityId = "1410836482"),
        City("", "KR", 35.2668, 129.1126, "부산광역시", "부산광역시", "Busan", "Busan", serviceCityId = "1410987102"),
        City("", "KR", 37.4639, 126.6486, "인천광역시", "인천광역시", "Incheon", "Incheon", serviceCityId = "1410160313"),
        City("", "KR", 35.8667, 128.6000, "대구광역시", "대구광역시", "Daegu", "Daegu", serviceCityId = "1410095252"),
        City("", "KR", 36.3510, 127.3850, "대전광역시", "대전광역시", "Daejeon", "Daejeon", serviceCityId = "1410993875"),
        City("", "KR", 35.1667, 126.9167, "광주광역시", "광주광역시", "Gwangju", "Gwangju", serviceCityId = "1410000087"),
        City("", "KR", 37.2858, 127.0100, "수원시", "경기도", "Suwon", "Gyeonggi", serviceCityId = "1410679777"),
        City("", "KR", 35.5500, 129.3167, "울산광역시", "울산광역시", "Ulsan", "Ulsan", serviceCityId = "1410134602"),
        City("", "KR", 37.6564, 126.8350, "고양시", "경기도", "Goyang", "Gyeonggi", serviceCityId = "1410511255"),
        City("", "KR", 35.2281, 128.6811, "창원시", "경상남도", "Changwon", "Gyeongnam", serviceCityId = "1410592618"),
        City("", "KR", 37.4386, 127.1378, "성남시", "경기도", "Songnam", "Gyeonggi", serviceCityId = "1410622472"),
        City("", "KR", 36.6372, 127.4897, "청주시", "충청북도", "Cheongju", "Chungbuk", serviceCityId = "1410964361"),
        City("", "KR", 37.4989, 126.7831, "부천시", "경기도", "Bucheon", "Gyeonggi", serviceCityId = "1410428222"),
        City("", "KR", 36.8064, 127.1522, "천안시", "충청남도", "Ch'onan (Cheonan)", "Chungnam", serviceCityId = "1410020455"),
        City("", "KR", 35.8219, 127.1489, "전주시", "전라북도", "Jeonju", "Jeonbuk", serviceCityId = "1410494847"),
        City("", "KR", 37.3236, 126.8219, "안산시", "경기도", "Ansan", "Gyeonggi", serviceCityId = "1410585171"),
        City("", "KR", 37.3925, 126.9269, "안양시", "경기도", "Anyang", "Gyeonggi", serviceCityId = "1410581095"),
        City("", "KR", 37.2408, 127.1758, "용인시", "경기도", "Yoksam-dong", "Gyeonggi", serviceCityId = "1410745784"),
        City("", "KR", 37.1958, 126.8317, "화성시", "경기도", "Saemaul", "Gyeonggi", serviceCityId = "1410137882"),
        City("", "KR", 37.7388, 127.2019, "남양주시", "경기도", "Dwittteul", "Gyeonggi", serviceCityId = "1410907400"),
        City("", "KR", 33.4244, 126.6728, "제주특별자치도", "제주특별자치도", "Jeju", "Jeju", serviceCityId = "1410986763"),
        City("", "KR", 36.0601, 129.5333, "포항시", "경상북도", "Pohang", "Gyeongbuk", serviceCityId = "1410983252"),
    )
}
