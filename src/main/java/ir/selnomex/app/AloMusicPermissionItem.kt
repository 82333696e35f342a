/*
 * Shows a card that asks for audio-file access. Its button launches the supplied launcher with the
 * given permission string. The Boolean result goes to the callback that the launcher was created
 * with.
 */
package ir.selnomex.app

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

internal class AloMusicPermissionItem(
    private val palette: GlassPalette,
    private val permLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, Boolean>,
    private val audioPerm: String
) {
    @Composable operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        GlassCard(Modifier, 20.dp) {
            Text("برای نمایش آهنگ‌های حافظه گوشی، دسترسی فایل‌های صوتی را فعال کنید.", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(10.dp))
            // The launch call is wrapped in a lambda so it runs only on click. Calling launch
            // directly during composition would send the request again on every recomposition.
            LiquidButton("اعطای دسترسی موزیک‌های گوشی", { permLauncher.launch(audioPerm) }, Modifier.fillMaxWidth(), icon = Icons.Default.LibraryMusic)
        }
    }
}
