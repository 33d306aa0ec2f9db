/*
 * Maps each party to a numeric code and short abbreviation.
 */
package election2

/** 党派 */
enum class PoliticalParty(val code: Int,val abbreviation: String) {
    NULL(0,""),
    REPUBLIC(1,"RP"),
    DEMOCRAT(2,"DP"),
    THIRD_PARTY(3,"NP");
}
