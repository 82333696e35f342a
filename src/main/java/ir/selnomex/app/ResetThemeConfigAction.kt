/*
 * Restores the default theme by passing a fresh ThemeConfig() to the change callback, then shows a
 * confirmation toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast

private class ResetThemeConfigAction(private val onThemeConfigChange: (ThemeConfig) -> Unit, private val context: Context) : Function0<Unit> {
    override fun invoke() {
        onThemeConfigChange(ThemeConfig())
        Toast.makeText(
            context,
            "تم به حالت پیش‌فرض Liquid Glass بازگشت ✓",
            Toast.LENGTH_SHORT
        ).show()
    }
}
