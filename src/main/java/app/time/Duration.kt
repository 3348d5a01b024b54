package app.time

/**
 * A length of time held in one Long: nanoseconds shl 1, or milliseconds shl 1 with the lowest bit
 * set (see durationOfMillisNormalized and durationOfNanosNormalized).
 */
@JvmInline
value class Duration private constructor(private val rawValue: Long) {
    companion object {
        fun fromRawValue(rawValue: Long): Duration = Duration(rawValue)
    }
}
