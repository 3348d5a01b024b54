package app.util2

/**
 * 可空值扩展。
 */
fun Boolean?.booleanOrFalse(): Boolean = this ?: false
val Boolean?.booleanOrFalse: Boolean get() = this ?: false
/**
 * Here null counts as true, unlike booleanOrFalse.
 */
fun Boolean?.booleanOrTrue(): Boolean = this ?: true

// The zero takes the receiver's own type, so a null Long gives 0L rather than a boxed Int.
inline fun <reified T : Number> T?.numberOrZero(): T = this ?: when (T::class) {
    Long::class -> 0L
    Float::class -> 0f
    Double::class -> 0.0
    else -> 0
} as T
inline fun <reified T : Number> T?.orZero(): T = numberOrZero()
fun <T : Number, J : Number> T?.orElse(value: J): T = this ?: value as T
