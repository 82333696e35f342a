/*
 * Draws a single forward-arrow icon labelled "بازگشت" (back) for the subscription screen.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsSubscriptionScreenKt1 : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Accessibility services read the label aloud, and Color.White replaces the theme's default
    // content color.
    Icon(
        imageVector = Icons.Default.ArrowForward,
        contentDescription = "بازگشت",
        tint = Color.White,
    )
  }
}
