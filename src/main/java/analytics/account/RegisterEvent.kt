package analytics.account

import analytics.event.BaseEvent

/** An account registration event; listeners pick it out by type. */
abstract class RegisterEvent : BaseEvent()
