package app.ads3

/** The paper preload's listener is ads2.AdLoadLogListener under this name. */
typealias PaperAdLoadListener = ads2.AdLoadLogListener
