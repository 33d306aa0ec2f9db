/*
 * Event that carries a candidate id and the source of its follow update.
 */
package com.telrenia.android.localnews.core.eventbus

import app.election.ui.CandidateFollowSource

class CandidateFollowUpdateEvent(
    val id: Int, val from: CandidateFollowSource,
)
