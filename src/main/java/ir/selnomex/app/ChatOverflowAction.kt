/*
 * Immutable value for one action: its title, icon, an optional tint that defaults to null, and a
 * click callback.
 */
package ir.selnomex.app

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class ChatOverflowAction(
    val title: String,
    val icon: ImageVector,
    val tint: Color? = null,
    val onClick: () -> Unit
)
