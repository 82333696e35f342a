/*
 * Builds the header column of the signed-in user's profile: avatar, display name, optional badges,
 * a status line, three quick-action pills and a profile-music row. The session is only read here.
 * The caller owns every MutableState and activity-result launcher, and they are handed to action
 * objects that run when the user taps. Each tap target leads to exactly one holder: the avatar to
 * showFullOwnAvatar, the pills to the avatar picker, the editor mode and the post picker, and the
 * music row to the music picker. The play toggle shares isPlayingMusic and musicPlayer with its
 * icon.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Declared on ColumnScope, so the caller must place it inside a Column. The inner Column still
 * fills the width and centres the header.
 */
@Composable
fun ColumnScope.ProfileScreenColumnContent(
    session: UserSession,
    palette: GlassPalette,
    isVipUser: Boolean,
    strings: AloStrings,
    showFullOwnAvatar: MutableState<Boolean>,
    avatarPicker: ManagedActivityResultLauncher<String, Uri?>,
    activeEditorMode: MutableState<String?>,
    postPhotoPicker: ManagedActivityResultLauncher<String, Uri?>,
    musicPicker: ManagedActivityResultLauncher<String, Uri?>,
    isPlayingMusic: MutableState<Boolean>,
    musicPlayer: MutableState<MediaPlayer?>,
    context: Context
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The click handler is created once through remember and keeps the showFullOwnAvatar
        // holder it was first given.
        Box(
            modifier = Modifier.clickable(onClick = remember { ProfileShowFullAvatarAction(showFullOwnAvatar) }),
            contentAlignment = Alignment.TopStart
        ) {
            // The avatar label falls back to publicId when firstName is blank. isPremium is always
            // passed as true, whatever isVipUser is.
            LiquidAvatar(
                name = session.firstName.ifBlank { session.publicId },
                size = 98.dp,
                isPremium = true,
                imageBase64 = session.avatarBase64,
                imageUri = session.avatarUrl,
                customLabel = session.publicId,
                profileColorHex = session.profileColorHex
            )
        }
        Spacer(Modifier.height(10.dp))
        // The name is "first last" trimmed, so an empty last name leaves no trailing space. If
        // both parts are blank, " " trims to "" and publicId is shown.
        val displayName = (session.firstName + " " + session.lastName).trim().ifBlank { session.publicId }
        Text(text = displayName, color = palette.textPrimary, style = MaterialTheme.typography.headlineMedium)
        if (isVipUser) {
            Spacer(Modifier.height(5.dp))
            // The row appears only for VIP users, and it then passes true for both the VIP and the
            // admin flag.
            SpecialUserBadgesRow(isVip = true, isAdmin = true)
        }
        Spacer(Modifier.height(3.dp))
        // Example: with the online label "Online" and publicId "u42", this reads "Online • @u42".
        val statusLine = "${strings.online} • @${session.publicId}"
        Text(text = statusLine, color = palette.accentStart, style = MaterialTheme.typography.labelMedium)
        Spacer(Modifier.height(14.dp))
        // All three pills have weight 1f, so they split the width left after the two 8.dp gaps
        // equally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            val changePhotoLabel = tr("تغییر عکس")
            ProfileQuickPill(label = changePhotoLabel, icon = Icons.Default.AddAPhoto, modifier = Modifier.weight(1f), onClick = ProfileAvatarPickAction(avatarPicker))
            val editNameLabel = tr("ویرایش نام")
            // Only this handler is remembered. The photo and post actions are rebuilt on each
            // recomposition around the current launcher.
            ProfileQuickPill(label = editNameLabel, icon = Icons.Default.Edit, modifier = Modifier.weight(1f), onClick = remember { ProfileNameEditAction(activeEditorMode) })
            val newPostLabel = tr("پست جدید")
            ProfileQuickPill(label = newPostLabel, icon = Icons.Default.AddPhotoAlternate, modifier = Modifier.weight(1f), onClick = ProfilePostPhotoPickAction(postPhotoPicker))
        }
        Spacer(Modifier.height(10.dp))
        // Tapping the row picks a new profile track; the inner button plays the current one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(palette.accentStart.copy(alpha = if (palette.isDark) 0.16f else 0.09f))
                .clickable(onClick = ProfileMusicPickAction(musicPicker))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.MusicNote, null, Modifier.size(20.dp), palette.accentStart)
            Spacer(Modifier.width(8.dp))
            // The placeholder shows only while the session has no track title. A long title is cut
            // to a single line.
            val musicTitle = if (session.profileMusicTitle.isBlank()) "افزودن موسیقی پروفایل عمومی..." else session.profileMusicTitle
            Text(
                text = musicTitle,
                modifier = Modifier.weight(1f),
                color = palette.textPrimary,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium
            )
            // The local profileMusicUri wins over profileMusicUrl. If both are blank, rawUri is ""
            // and no play button is shown.
            val rawUri = session.profileMusicUri.ifBlank { session.profileMusicUrl }
            if (rawUri.isNotBlank()) {
                // The toggle receives this RowScope, the shared playback state and rawUri. The
                // icon reads isPlayingMusic, so it redraws when that state changes.
                IconButton(
                    onClick = ProfileMusicToggleAction(this, isPlayingMusic, musicPlayer, rawUri, context),
                    modifier = Modifier.size(32.dp),
                    content = { ProfileMusicToggleIcon(palette, isPlayingMusic) }
                )
            }
            // This icon has no click handler of its own, so a tap on it goes to the row's music
            // picker.
            Icon(Icons.Default.Upload, "آپلود آهنگ", Modifier.size(18.dp), palette.accentStart)
        }
    }
}
