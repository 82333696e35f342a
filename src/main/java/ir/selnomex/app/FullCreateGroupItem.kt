/*
 * Renders one list item holding a card for a new group: a round, tappable avatar that opens the
 * system image picker, a caption, and three text fields for name, handle and bio. Every field
 * reads and writes its own MutableState owned by the caller, so typing recomposes the card and the
 * caller always holds the latest values without extra callbacks. The avatar preview is derived
 * from avatarLocalPath alone; when that yields no bitmap, an add-photo icon is drawn in its place.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

@Composable
private fun LazyItemScope.FullCreateGroupItem(
    palette: GlassPalette,
    photoPicker: ManagedActivityResultLauncher<String, Uri?>,
    avatarLocalPath: MutableState<String>,
    name: MutableState<String>,
    handle: MutableState<String>,
    bio: MutableState<String>
) {
    GlassCard(Modifier, 22.dp, true) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Box(
                Modifier.size(86.dp)
                    .clip(CircleShape)
                    .background(palette.accentStart.copy(alpha = 0.16f))
                    .border(2.dp, palette.accentStart, CircleShape)
                    .clickable { photoPicker.launch("image/*") },
                contentAlignment = Alignment.Center
            ) {
                // Only the current avatarLocalPath value is passed. A null result selects the icon
                // branch below, so an empty or unloadable path shows the placeholder.
                val preview = rememberRemoteImageBitmap(
                    null,
                    avatarLocalPath.value
                )
                if (preview != null) {
                    // Crop together with fillMaxSize fills the whole 86dp circle whatever the
                    // picture's aspect ratio, trimming any overflow.
                    Image(
                        bitmap = preview,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else Icon(
                    imageVector = Icons.Default.AddAPhoto,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = palette.accentStart
                )
            }
            Spacer(Modifier.height(6.dp))
            Text(
                "تنظیم تصویر پروفایل گروه",
                color = palette.accentStart,
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(Modifier.height(12.dp))
            GlassTextField(
                value = name.value,
                onValueChange = { name.value = it },
                label = "نام گروه (الزامی)",
                icon = Icons.Default.Groups
            )
            Spacer(Modifier.height(8.dp))
            GlassTextField(
                value = handle.value,
                onValueChange = { handle.value = it },
                label = "آیدی عمومی گروه (انگلیسی)",
                icon = Icons.Default.AlternateEmail
            )
            Spacer(Modifier.height(8.dp))
            GlassTextField(
                value = bio.value,
                onValueChange = { bio.value = it },
                label = "بیوگرافی و توضیحات گروه...",
                icon = Icons.Default.Description,
                singleLine = false
            )
        }
    }
}
