package app.splash

/** The splash preload's listener is ads2.AdLoadLogListener under this name. */
typealias SplashAdLoadListener = ads2.AdLoadLogListener
