package app.eventbus

/**
 * Creates the one EventBus on first use.
 */
class EventBusRef {
    private val lazyBus = lazy { EventBus() }

    val value: EventBus? get() = lazyBus.value

    fun get(): EventBus? = value

    fun getDefault(): EventBus? = value
}

/**
 * Hands out the app's one EventBus; the accessor names are the ones callers use.
 */
object EventBusHolder {
    @JvmField
    val instance = EventBusRef()

    @JvmField
    val lazyBus = instance

    @JvmField
    val lazyEventBus = instance

    @JvmField
    val provider = instance

    @JvmField
    val core = instance

    @JvmStatic
    fun get(): EventBus? = instance.value

    @get:JvmName("busValue")
    val bus: EventBus? get() = get()

    @get:JvmName("eventBusValue")
    val eventBus: EventBus? get() = get()

    fun getBus() = get()
    fun bus() = get()
    fun getEventBus() = get()
    fun eventBus() = get()
    fun load() = get()
    fun instance() = get()
    fun getInstance() = get()
    fun getCore() = get()
}
