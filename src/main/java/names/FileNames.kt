package names

/**
 * Page names PrivacyTermsActivity recognises, by the page number its callers pass.
 */
object FileNames {
    /** 1 is the privacy policy, 2 the terms of service, 3 the AI disclaimer; other numbers match no page. */
    fun name(page: Int): String = when (page) {
        1 -> "PRIVACY"
        2 -> "TERMS"
        3 -> "AI_PRIVACY"
        else -> ""
    }
}
