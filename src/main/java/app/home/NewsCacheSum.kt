/*
 * Adds two Long values; for example, 300 and 200 return 500.
 */
package app.home

class NewsCacheSum {

    operator fun invoke(p1: Long, p2: Long): Long = p1 + p2
}
