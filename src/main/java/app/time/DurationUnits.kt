package app.time

fun durationOfMillis(millis: Long) = durationOfMillisNormalized(millis)

/*
   Raw value layout: a millisecond duration is stored as `millis shl 1` with the lowest bit set,
   a nanosecond duration as `nanos shl 1` with the lowest bit cleared.
*/
fun durationOfMillisNormalized(normalMillis: Long): Duration =
    Duration.fromRawValue((normalMillis shl 1) + 1)


/**
 * Shifting drops the top bit, so callers must keep nanos within about ±2^62.
 */
fun durationOfNanosNormalized(normalNanos: Long): Duration =
    Duration.fromRawValue(normalNanos shl 1)


/**
 * Converts the [Int] number of given time [unit]s to a [Duration].
 */
@SinceKotlin("1.6")
public fun Int.toDuration(unit: DurationUnit): Duration =
    if (unit <= DurationUnit.SECONDS) durationOfNanosNormalized(TimeUnitConverter.convertUnits(this.toLong(), unit, DurationUnit.NANOSECONDS))
    else toLong().toDuration(unit)


/**
 * Converts the [Long] number of given time [unit]s to a [Duration].
 *
 * Values that do not fit into the nanosecond range are stored in milliseconds,
 * clamped to the largest representable millisecond value.
 */
@SinceKotlin("1.6")
public fun Long.toDuration(unit: DurationUnit): Duration {
    // largest nanosecond value, expressed in the given unit
    val maxNsInUnit = TimeUnitConverter.convertUnits(4611686018426999999L, DurationUnit.NANOSECONDS, unit)
    // In-range values are kept as nanoseconds. For SECONDS the bound is 4611686018, since
    // conversion truncates.
    if (this in -maxNsInUnit..maxNsInUnit) return durationOfNanosNormalized(TimeUnitConverter.convertUnits(this, unit, DurationUnit.NANOSECONDS))
    // Clamping to 2^62 − 1 keeps (millis shl 1) + 1 at most Long.MAX_VALUE.
    return durationOfMillisNormalized(TimeUnitConverter.convert2(this, unit, DurationUnit.MILLISECONDS)
        .coerceIn(-4611686018427387903L, 4611686018427387903L))
}
