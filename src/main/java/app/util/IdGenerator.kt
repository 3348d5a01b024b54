package app.util

/**
 * Hands out ids from 1 to 10000, then wraps back to 1.
 */
object IdGenerator {

    var counter = 0
    @Synchronized
    fun next(): Int {
        counter++
        if (counter > 10000) {
            counter = 1
        }
        return counter
    }
}
