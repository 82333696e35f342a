package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Parts shared by the full-screen group and channel creators (AloV45Screens.kt).

/** A named icon of the creator screens: "image", "account" or "chevronRight"; any other name draws a question mark. */
@Suppress("DEPRECATION")
@Composable
fun AloV41UxIcon(name: String, color: Color, modifier: Modifier = Modifier) {
    val icon = when (name) {
        "image" -> Icons.Default.Image
        "account" -> Icons.Default.AccountCircle
        "chevronRight" -> Icons.Default.ChevronRight
        else -> Icons.Default.HelpOutline
    }
    // Decorative: the text beside each icon labels it.
    Icon(icon, contentDescription = null, tint = color, modifier = modifier)
}

/** A light frosted card surface: the palette's glass colour with a thin rim, clipped to radius. */
fun Modifier.localMixerLooseFrostedSurface(palette: GlassPalette, radius: Dp): Modifier {
    val shape = RoundedCornerShape(radius)
    return clip(shape).background(palette.glassSurface).border(1.dp, palette.glassBorder, shape)
}

/**
 * The channel creator's first card: the avatar picker and the name, @id and description fields.
 * The @id is kept without a leading '@' or spaces, in lower case, like the group creator's.
 */
@Composable
internal fun ChannelAvatarHeader(
    palette: GlassPalette,
    avatarPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    avatarLocalPath: MutableState<String>,
    title: MutableState<String>,
    chId: MutableState<String>,
    chBio: MutableState<String>
) {
    GlassCard(cornerRadius = 20.dp) {
        FullSectionTitle("تصویر کانال")
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(Color.Black.copy(alpha = 0.22f))
                .border(1.dp, palette.glassBorder, RoundedCornerShape(18.dp))
                .clickable { avatarPickerLauncher.launch("image/*") },
            contentAlignment = Alignment.Center
        ) {
            if (avatarLocalPath.value.isNotBlank()) {
                OnlineAvatar(roomId = "NOAVATAR_CH", fallbackName = title.value.ifBlank { "کانال" }, bitmap = AvatarManager.loadAvatarBitmap(avatarLocalPath.value), online = false, size = 120, palette = palette)
            } else {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    AloV41UxIcon(name = "image", color = palette.dustyLavender, modifier = Modifier.size(32.dp))
                    Spacer(Modifier.height(6.dp))
                    Text("آپلود تصویر کانال", color = palette.dustyLavender, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        FullSectionTitle("مشخصات کانال")
        GlassTextField(value = title.value, onValueChange = { title.value = it }, label = "نام کانال", singleLine = true, modifier = Modifier.fillMaxWidth())
        GlassTextField(value = chId.value, onValueChange = { chId.value = it.trimStart('@').replace(" ", "").lowercase() }, label = "آیدی کانال", singleLine = true, modifier = Modifier.fillMaxWidth())
        GlassTextField(value = chBio.value, onValueChange = { chBio.value = it }, label = "توضیحات کانال", singleLine = false, modifier = Modifier.fillMaxWidth())
    }
}

/**
 * The group creator's settings: the group's number, the auto-delete time in seconds (digits only;
 * empty means off) and the topics switch. It writes straight into the caller's state holders.
 */
@Composable
internal fun GroupCardContent(palette: GlassPalette, existingGroups: Int, autoDeleteSec: MutableIntState, topicsOn: MutableState<Boolean>) {
    FullSectionTitle("تنظیمات گروه")
    Text("گروه شماره ${existingGroups + 1}", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
    GlassTextField(
        value = autoDeleteSec.intValue.toString(),
        onValueChange = { autoDeleteSec.intValue = it.filter(Char::isDigit).toIntOrNull() ?: 0 },
        label = "حذف خودکار پیام‌ها (ثانیه)",
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
    LabeledToggle("فعال‌سازی تاپیک‌ها", topicsOn.value) { topicsOn.value = it }
}
