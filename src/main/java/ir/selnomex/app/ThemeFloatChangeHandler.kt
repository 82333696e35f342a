/*
 * Each received Float replaces only motionIntensity in a copy of the config captured at
 * construction, then goes to the callback.
 */
package ir.selnomex.app

private class ThemeFloatChangeHandler(private val onThemeConfigChange: (ThemeConfig) -> Unit, private val themeConfig: ThemeConfig) : Function1<Float, Unit> {
    override fun invoke(value: Float) {
        onThemeConfigChange(themeConfig.copy(motionIntensity = value))
    }
}
