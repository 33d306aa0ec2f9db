/*
 * Tags which screen started a candidate follow change, carried in follow events.
 */
package app.election.ui

enum class CandidateFollowSource {
    FromSummary,
    FromSingleDetail
}
