/*
 * Shows a short explanation and a full-width button that asks the system for the audioPerm
 * permission. The button's click goes to AloChatPickerPermissionClick, which launches
 * permLauncher.
 */
package ir.selnomex.app

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AloChatPickerPermissionCard(
    private val palette: GlassPalette,
    private val permLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val audioPerm: String,
) {
    /**
     * Called with the receiver of a column content lambda, as AloChatPickerPermissionItem does
     * inside GlassCard.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Permission request card
        Text(
            text = "برای نمایش و ارسال موزیک‌های گوشی، دسترسی فایل‌های صوتی را فعال کنید.",
            style = MaterialTheme.typography.bodySmall,
            color = palette.textSecondary
        )
        // A fixed 10dp gap separates the explanation text from the button.
        Spacer(Modifier.height(10.dp))
        // The grant result is delivered to the callback registered when permLauncher was created,
        // not here.
        LiquidButton(
            label = "اعطای دسترسی موزیک‌ها",
            onClick = AloChatPickerPermissionClick(permLauncher, audioPerm),
            leadingIcon = Icons.Default.LibraryMusic,
            modifier = Modifier.fillMaxWidth()
        )
    }
}
