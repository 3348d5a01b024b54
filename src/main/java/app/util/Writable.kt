/*
 * Contract for objects that write themselves to an output stream and return a success flag.
 */
package app.util

import java.io.IOException
import java.io.OutputStream

interface Writable {
    @Throws(IOException::class)
    fun writeTo(outStream: OutputStream) : Boolean
}
