package textutil

object CharUtils {

    fun isSpaceOrNewline(c: Char): Boolean = c == ' ' || c == '\n'
}
