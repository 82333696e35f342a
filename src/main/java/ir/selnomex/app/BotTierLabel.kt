/*
 * Shows a tier name as plain text, with no mapping or styling.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun BotTierLabel(tier: String) {
    Text(tier)
}
