package app.openapp

/** The app-open preload's listener is ads2.AdLoadExLogListener under this name. */
typealias OpenAppAdLoadListener = ads2.AdLoadExLogListener
