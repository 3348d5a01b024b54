/*
 * Holds the current and default language codes and the set of supported codes.
 */
package app.storage

object LanguageConfig {
    var currentLanguage = "en"
    var defaultLanguage = "zh"
    val supportedLanguages = hashSetOf(
            "en","zh","ko","ar","nl","vi","th","it","ru","pt","tr",
            "fre","es","fa","de","ja"
    )
}
