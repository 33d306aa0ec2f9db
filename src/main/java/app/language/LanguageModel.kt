/*
 * Holds one language's codes: androidLocal and country build the Locale in
 * LanguageManager.getCurrentLocale, which uses uploadLocal as the language when androidLocal is
 * blank. toString prints all four fields on one line.
 */
package app.language

class LanguageModel(var uploadLocal: String, var settingDisplayName: String, var androidLocal: String, var country: String) {
    override fun toString(): String {
        val stringBuilder = StringBuilder("LanguageModel(")
        stringBuilder.append("uploadLocal='")
                .append(uploadLocal)
                .append("', settingDisplayName='")
                .append(settingDisplayName)
                .append("', androidLocal='")
                .append(androidLocal)
                .append("', country='")
                .append(country)
                .append("')")
        return stringBuilder.toString()
    }
}
