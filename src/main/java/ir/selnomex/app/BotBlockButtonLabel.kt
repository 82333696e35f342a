/*
 * Renders the block toggle's label in red, showing the unblock wording when the user is already
 * blocked.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun RowScope.BotBlockButtonLabel(isBlk: Boolean) {
    Text(if (isBlk) "رفع مسدود" else "مسدود", color = Color(0xFFEF4444))
}
