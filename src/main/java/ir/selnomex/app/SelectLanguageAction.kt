/*
 * Binds one language to a selection callback so it can be passed on as a no-argument click
 * handler.
 */
package ir.selnomex.app

import kotlin.jvm.functions.Function0

internal class SelectLanguageAction(
    private val onSelectLanguage: (AppLanguage) -> Unit,
    private val lang: AppLanguage,
) : Function0<Unit> {

    override fun invoke() {
        onSelectLanguage(lang)
    }
}
