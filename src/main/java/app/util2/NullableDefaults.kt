package app.util2

/**
 * 可空值扩展。
 */
fun Boolean?.booleanOrFalse(): Boolean = this ?: false
/**
 * Here null counts as true, unlike booleanOrFalse.
 */
fun Boolean?.booleanOrTrue(): Boolean = this ?: true

fun <T : Number> T?.numberOrZero(): T = this ?: 0 as T
fun <T : Number, J : Number> T?.orElse(value: J): T = this ?: value as T
