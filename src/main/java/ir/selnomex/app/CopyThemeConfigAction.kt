/*
 * Copies the current theme config to the clipboard as a JSON object with four keys, then shows a
 * short toast.
 */
package ir.selnomex.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import org.json.JSONObject

private class CopyThemeConfigAction(private val thisRow: RowScope, private val themeConfig: ThemeConfig, private val context: Context) : Function0<Unit> {
    override fun invoke() {
        val json = JSONObject().apply {
            put("world", themeConfig.visualWorld)
            put("dark", themeConfig.isDark)
            put("style", themeConfig.styleName)
            put("motion", themeConfig.motionIntensity.toDouble())
        }.toString()
        // Exceptions from the service lookup, cast, clip write or toast are swallowed, so the
        // toast shows only after the clip write succeeds.
        runCatching {
            val cm = context.getSystemService("clipboard") as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("alo_theme", json))
            Toast.makeText(
                context,
                "کد تم در کلیپ‌بورد کپی شد ✓",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
