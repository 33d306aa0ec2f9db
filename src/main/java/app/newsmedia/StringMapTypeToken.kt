/*
 * Gives Gson the generic type HashMap<String, String> for parsing a JSON object.
 */
package app.newsmedia

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class StringMapTypeToken : TypeToken<HashMap<String, String>>() {

}
