package com.telrenia.android.localnews.network.rsp

// Reply of /api/sys/checkUpgradeNotice. Nothing in the tree reads it, so it has no members.
class UpgradeNoticeInfo
