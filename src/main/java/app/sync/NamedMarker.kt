package app.sync

/** A named marker value, told apart by identity; its name is only for printing. */
class NamedMarker(val name: String) {
    override fun toString(): String = "<$name>"
}
