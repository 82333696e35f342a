/*
 * Builds the placeholder shown in a profile's post list when there are no posts. It is a glass
 * card holding a faded gallery icon, a title, a centred hint and a button. The button is wired to
 * a ProfilePostPhotoClick that launches the supplied image picker. The launcher is owned by the
 * caller, so its result is handled outside this class.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class ProfileEmptyPostsItem(
    private val palette: GlassPalette,
    private val postPhotoPicker: ManagedActivityResultLauncher<String, Uri?>,
) {
    /**
     * Declared on LazyItemScope, so it can only be called from inside a lazy list item block,
     * usually via with(item) { Content() }. The body never uses the scope itself.
     */
    @Composable
    fun LazyItemScope.Content() {
        GlassCard(cornerRadius = 20.dp) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The description is null, so accessibility services treat this icon as
                // decoration. The reduced alpha fades it against the secondary text color.
                Icon(
                    imageVector = Icons.Default.PhotoLibrary,
                    contentDescription = null,
                    tint = palette.textSecondary.copy(alpha = 0.45f),
                    modifier = Modifier.size(46.dp),
                )
                Spacer(Modifier.height(8.dp))
                Text("هنوز پستی منتشر نشده است", color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
                Spacer(Modifier.height(4.dp))
                Text(
                    "عکس و کپشن بگذارید یا استوری منتشر کنید تا اینجا نمایش داده شود.",
                    color = palette.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(12.dp))
                // A new ProfilePostPhotoClick is built on every recomposition, wrapping the same
                // launcher, so pressing the button opens the picker.
                LiquidButton("انتشار اولین پست", ProfilePostPhotoClick(postPhotoPicker), icon = Icons.Default.AddPhotoAlternate)
            }
        }
    }
}

private class ProfilePostPhotoClick(
    private val postPhotoPicker: ManagedActivityResultLauncher<String, Uri?>,
) : () -> Unit {
    override fun invoke() {
        postPhotoPicker.launch("image/*")
    }
}
