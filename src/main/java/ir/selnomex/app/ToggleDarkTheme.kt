/*
 * Sends a copy of the captured theme with isDark negated, so two calls on one instance send the
 * same config.
 */
package ir.selnomex.app

private class ToggleDarkTheme(private val onThemeConfigChange: (ThemeConfig) -> Unit, private val themeConfig: ThemeConfig) : () -> Unit {
    override fun invoke() {
                                                                onThemeConfigChange(themeConfig.copy(isDark = !themeConfig.isDark))
                                                            }
    }
