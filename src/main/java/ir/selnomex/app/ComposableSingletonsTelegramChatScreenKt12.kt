/*
 * Draws a Delete icon tinted with a fixed color instead of the theme's content color.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsTelegramChatScreenKt12 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = null,
        tint = Color(0xFFEF4444),
    )
  }
}
