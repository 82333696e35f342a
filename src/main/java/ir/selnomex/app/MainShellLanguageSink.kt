/*
 * Language callback that ignores the chosen language and does nothing.
 */
package ir.selnomex.app

internal object MainShellLanguageSink : (AppLanguage) -> Unit {
    override fun invoke(l: AppLanguage) {}
}
