/*
 * Language-change callback whose invoke ignores the given AppLanguage and does nothing.
 */
package ir.selnomex.app

internal object SettingsScreenLanguageChanged : (AppLanguage) -> Unit {
    override fun invoke(newLang: AppLanguage) {
    }
}
