/*
 * Callback that passes a copy of the captured theme config with isDark flipped, leaving the other
 * fields as they were.
 */
package ir.selnomex.app

internal class ThemeToggleAction(
    private val onThemeConfigChange: (ThemeConfig) -> Unit,
    private val themeConfig: ThemeConfig
) : Function0<Unit> {

    override operator fun invoke() {
        onThemeConfigChange(themeConfig.copy(isDark = !themeConfig.isDark))
    }

}
