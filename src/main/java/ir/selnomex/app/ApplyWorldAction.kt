/*
 * Turns applyWorld into a no-argument callback whose world, theme config, change callback and
 * context are fixed at construction.
 */
package ir.selnomex.app

import android.content.Context

private class ApplyWorldAction(private val world: VisualWorld, private val themeConfig: ThemeConfig, private val onThemeConfigChange: (ThemeConfig) -> Unit, private val context: Context) : Function0<Unit> {
    override fun invoke() {
        applyWorld(themeConfig, onThemeConfigChange, context, world)
    }
}
