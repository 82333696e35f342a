/*
 * Clears FLAG_SECURE from the activity's window when the Compose effect is disposed; a null
 * activity or window is skipped.
 */
package ir.selnomex.app

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class ClearSecureFlagOnDispose(private val act: Activity?) : DisposableEffectResult {
    override fun dispose() { act?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) }
}
