/*
 * Each received Boolean replaces only isEnabled in a copy of the config captured at construction,
 * then goes to the callback.
 */
package ir.selnomex.app

private class ThemeBooleanChangeHandler(private val onThemeConfigChange: (ThemeConfig) -> Unit, private val themeConfig: ThemeConfig) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        onThemeConfigChange(themeConfig.copy(isEnabled = value))
    }
}
