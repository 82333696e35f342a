/*
 * Builds the banner's row content: a status icon, the message filling the remaining width, and an
 * optional action button. The error flag picks both the icon and its tint. A click on the button
 * goes through AloInAppSnackbarBannerClick, which runs the action and then onDismiss. The button's
 * label comes from AloInAppSnackbarBannerActionLabel.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal fun AloInAppSnackbarBannerContent(
    isError: Boolean,
    message: String?,
    palette: GlassPalette,
    actionLabel: String?,
    onAction: (() -> Unit)?,
    onDismiss: Function0<kotlin.Unit>
): @Composable BoxScope.() -> Unit = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val icon = if (isError) Icons.Filled.ErrorOutline else Icons.Filled.CheckCircle
                // The tint uses two fixed colors, one for errors and one for success, rather than
                // palette colors.
                val tint = if (isError) Color(0xFFEF4444) else Color(0xFF10B981)
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = tint
                )
                Spacer(Modifier.width(8.dp))
                // A null message shows as empty text, and weight(1f) gives the text all width left
                // after the icon and button, which keeps the button at the end of the row.
                Text(
                    text = message ?: "",
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.weight(1f)
                )
                // The action button is shown only when there is a label and a handler for it
                if (!actionLabel.isNullOrBlank() && onAction != null) {
                    // For example, the label "Undo" with a handler shows the button, while a blank
                    // label such as " " or a null handler hides it even when the other is set.
                    TextButton(
                        onClick = AloInAppSnackbarBannerClick(onAction, onDismiss),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
                        content = AloInAppSnackbarBannerActionLabel(actionLabel, palette)
                    )
                }
            }
}
