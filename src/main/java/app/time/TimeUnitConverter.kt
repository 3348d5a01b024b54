/*
 * Converts a Long count between two DurationUnit values by passing it to the target unit's
 * timeUnit converter. The two functions have identical bodies, so either gives the same result,
 * and both are static for Java callers.
 */
package app.time

class TimeUnitConverter {

    companion object {

        /**
         * Converts [value] from [sourceUnit] to [targetUnit].
         */
        @SinceKotlin("1.5")
        @JvmStatic
        fun convert2(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
            targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

        /**
         * Converts [value] from [sourceUnit] to [targetUnit].
         */
        @SinceKotlin("1.5")
        @JvmStatic
        fun convertUnits(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
            targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

    }
}
