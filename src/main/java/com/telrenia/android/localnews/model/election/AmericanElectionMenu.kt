package com.telrenia.android.localnews.model.election

/**
 * The election entry of the Local-tab service header.
 */
class AmericanElectionMenu
