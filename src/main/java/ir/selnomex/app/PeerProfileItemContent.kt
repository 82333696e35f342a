/*
 * Renders one lazy list item's peer profile card, with an optional bio, the handle row with a QR
 * button, and an optional music row with a play or pause toggle. Click handlers are separate
 * function objects built from the inputs. The caller owns the dialog, playing and player
 * MutableState holders; this code passes them to those handlers and reads only the playing flag to
 * pick the icon.
 */
package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.HorizontalDivider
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
 * As a LazyItemScope extension, it can be called only from a lazy list item's content, and every
 * value it shows arrives already resolved.
 */
@Composable
fun LazyItemScope.PeerProfileItemContent(
    shownBio: String,
    palette: GlassPalette,
    strings: AloStrings,
    shownMusicTitle: String,
    context: Context,
    shownHandle: String,
    showQrDialogState: MutableState<Boolean>,
    shownMusicUrl: String,
    playingMusicState: MutableState<Boolean>,
    musicPlayerState: MutableState<MediaPlayer?>,
) {
    // The handle row always appears, and the bio block above it and the music block below it
    // appear only when their text is not blank.
    GlassCard(padding = 22.dp, glow = true, content = {
        if (shownBio.isNotBlank()) {
            // The bio value is drawn above its smaller caption, and the following divider belongs
            // to this block, so a blank bio leaves no divider.
            Text(text = shownBio,
                color = palette.textPrimary,
                style = MaterialTheme.typography.bodyLarge)
            Text(text = strings.bio,
                color = palette.textSecondary,
                style = MaterialTheme.typography.labelSmall)
            HorizontalDivider(Modifier.padding(vertical = 10.dp),
                color = palette.divider)
        }
        Row(Modifier.fillMaxWidth().clickable(onClick = ProfileHandleClick(context = context,
            handle = shownHandle)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {
            // Weight 1 gives this column all the width the QR button leaves, pushing the button to
            // the row's end.
            Column(modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
                // The handle is shown with an added @ prefix, while the click handler receives the
                // unprefixed value.
                Text(text = "@${shownHandle}",
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.titleMedium)
                Text(text = strings.username,
                    color = palette.textSecondary,
                    style = MaterialTheme.typography.labelSmall)
            }
            // Without keys, remember keeps the first OpenQrDialog for as long as this item stays
            // composed, whereas the handle row's click handler is rebuilt on every recomposition.
            IconButton(onClick = remember { OpenQrDialog(showQrDialogState = showQrDialogState) }) {
                Icon(imageVector = Icons.Default.QrCode2,
                    contentDescription = null,
                    tint = palette.accentStart)
            }
        }
        if (shownMusicTitle.isNotBlank()) {
            HorizontalDivider(Modifier.padding(vertical = 8.dp),
                color = palette.divider)
            Row(Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = Icons.Default.MusicNote,
                    modifier = Modifier.size(20.dp),
                    contentDescription = null,
                    tint = palette.accentStart)
                Spacer(Modifier.width(8.dp))
                // Weight 1 lets a long title take the free width, so the play button stays at the
                // right edge.
                Text(text = shownMusicTitle,
                    modifier = Modifier.weight(1f),
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.bodyMedium)
                // A title with a blank URL still shows the note and title, but no play control.
                if (shownMusicUrl.isNotBlank()) {
                    // The play handler is recreated only when the music URL changes
                    IconButton(onClick = remember(shownMusicUrl) {
                        // The handler receives this RowScope plus the caller-owned playing and
                        // player states, so any change it makes to them reaches the caller and the
                        // icon below.
                        MusicToggleAction(rowScope = this,
                            playingMusic = playingMusicState,
                            musicPlayer = musicPlayerState,
                            shownMusicUrl = shownMusicUrl)
                    },
                        modifier =
                            Modifier.size(34.dp).clip(CircleShape).background(palette.accentStart)) {
                        // Reading playingMusicState.value here makes the icon follow it, so true
                        // shows Pause, false shows PlayArrow, and each change recomposes the icon.
                        Icon(imageVector =
                            if (playingMusicState.value)
                                Icons.Default.Pause
                            else
                                Icons.Default.PlayArrow,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp))
                    }
                }
            }
        }
    })
}
