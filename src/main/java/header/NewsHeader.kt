package header

/**
 * A header shown above the home feed; NewsViewModel keeps the headers (and their sub headers) a
 * feed has already shown, to leave them out of the next ones.
 */
class NewsHeader {
    /** One entry under a [NewsHeader]. */
    class SubHeader
}
