package app.lifecycle

import app.tracker.GlobalActivityTracker

/**
 * The app's listener on GlobalActivityTracker. Foreground and background are acted on by
 * ActivityTracker, so this listener keeps the default (no) reactions.
 */
class AppLifecycleListener : GlobalActivityTracker.Listener
