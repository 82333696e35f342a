/*
 * Draws the bot's avatar picker as a lazy-list item: a circular gradient badge inside a glass card
 * that opens an image picker when tapped. The badge shows the bitmap for avatarLocalPath, or a
 * robot icon when none is available. This item only reads avatarLocalPath and never writes it, so
 * a path set elsewhere recomposes the badge with the new image.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.CircleShape

/**
 * Its type is the composable item-body lambda type, so an instance can be passed directly as
 * lazy-list item content.
 */
internal class BotCreatorAvatarItem(
    private val palette: GlassPalette,
    private val avatarPicker: ManagedActivityResultLauncher<String, Uri?>,
    private val avatarLocalPath: MutableState<String>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        GlassCard(cornerRadius = 22.dp, elevated = true) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Modifier order matters here. The clip comes before the background so the
                // gradient is circular. It also comes before clickable so the press ripple stays
                // inside the circle. The border is drawn with its own CircleShape.
                Box(
                    modifier = Modifier
                        .size(84.dp)
                        .clip(CircleShape)
                        .background(Brush.linearGradient(listOf(palette.accentStart, palette.accentEnd)))
                        .border(2.5.dp, Color.White.copy(0.5f), CircleShape)
                        .clickable { avatarPicker.launch("image/*") },
                    contentAlignment = Alignment.Center,
                ) {
                    // Reading avatarLocalPath.value here subscribes this composition to the state,
                    // so each new path is passed to rememberRemoteImageBitmap.
                    val avatarBitmap = rememberRemoteImageBitmap(localPath = avatarLocalPath.value)
                    if (avatarBitmap != null) {
                        // Crop fills the whole 84 dp box without distortion, and the circular clip
                        // trims the overflow.
                        Image(
                            bitmap = avatarBitmap,
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                        )
                    } else {
                        // Fallback whenever rememberRemoteImageBitmap returns null.
                        Icon(Icons.Default.SmartToy, null, modifier = Modifier.size(42.dp), tint = Color.White)
                    }
                }
                Spacer(Modifier.height(6.dp))
                Text("لمس برای انتخاب تصویر پروفایل ربات 📷", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
