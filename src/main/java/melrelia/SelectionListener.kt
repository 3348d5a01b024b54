/*
 * Receives the start and end times, in the frames' time units, of a subtitle range the user
 * picked.
 */
package melrelia

interface SelectionListener {
    fun onSelectRange(startTime: Int, endTime: Int)
}
