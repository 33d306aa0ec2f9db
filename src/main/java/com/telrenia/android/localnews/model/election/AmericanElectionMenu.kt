package com.telrenia.android.localnews.model.election

/**
 * The election entry of the local-service row; it carries no data.
 */
class AmericanElectionMenu
