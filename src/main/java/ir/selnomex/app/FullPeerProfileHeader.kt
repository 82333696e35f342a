/*
 * Draws the top of a peer profile as a composable lazy-list item: a tappable avatar, the name, an
 * optional second name line, optional badges and a last-seen line, stacked and centered
 * horizontally. Every displayed value comes from constructor parameters fixed when the object is
 * built. The only state it writes is showFullAvatar, which the avatar tap sets to true.
 */
package ir.selnomex.app

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class FullPeerProfileHeader(
    private val palette: GlassPalette,
    private val shownName: String,
    private val showSelfNameSub: Boolean,
    private val peerSelfName: String,
    private val isSpecialPeer: Boolean,
    private val shownLastSeen: String,
    private val showFullAvatar: MutableState<Boolean>,
    private val isBot: Boolean,
    private val isSaved: Boolean,
    private val peerProfile: PeerPublicProfile?,
    private val room: OnlineRoom,
    private val shownAvatarB64: String?,
    private val shownAvatarUrl: String?,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only the avatar box reacts to taps, and nothing in this class sets showFullAvatar
            // back to false.
            Box(
                modifier = Modifier.clickable { showFullAvatar.value = true },
                contentAlignment = Alignment.TopStart
            ) {
                // Bot takes precedence over saved, so a peer that is both gets SmartToy. Any other
                // peer passes null as the fallback icon.
                val avatarIcon = if (isBot) {
                    Icons.Default.SmartToy
                } else if (isSaved) {
                    Icons.Default.Bookmark
                } else {
                    null
                }
                val avatarSize = 104.dp
                // Bots are never marked online. For anyone else, either the profile's flag or the
                // room's flag is enough. A null peerProfile counts as false, so room.isOnline
                // alone decides.
                val avatarOnline = !isBot && (peerProfile?.isOnline == true || room.isOnline)
                // True for bots as well as saved peers, so both are passed to LiquidAvatar as
                // saved-messages avatars.
                val avatarIsSavedMessages = isBot || isSaved
                LiquidAvatar(
                    name = shownName,
                    systemFallbackIcon = avatarIcon,
                    size = avatarSize,
                    isOnline = avatarOnline,
                    isSavedMessages = avatarIsSavedMessages,
                    avatarB64 = shownAvatarB64,
                    avatarUrl = shownAvatarUrl
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = shownName,
                color = palette.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium
            )
            // Whether this line appears is decided by the caller through showSelfNameSub, not by
            // comparing names here. The text is a fixed label followed by peerSelfName.
            if (showSelfNameSub) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "نام در الو: " + peerSelfName,
                    color = palette.accentStart,
                    style = MaterialTheme.typography.labelMedium
                )
            }
            // Special peers always get both badges, because the flags are hardcoded true rather
            // than read from peerProfile.
            if (isSpecialPeer) {
                Spacer(modifier = Modifier.height(5.dp))
                SpecialUserBadgesRow(
                    isPioneer = true,
                    isVerified = true
                )
            }
            // This spacer always separates the last-seen text from whatever row came before it:
            // the name, the second name or the badges.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = shownLastSeen,
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
