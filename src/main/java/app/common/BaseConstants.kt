/*
 * Declares one shared top-level compile-time constant, START, equal to zero.
 */
package app.common

const val START = 0
