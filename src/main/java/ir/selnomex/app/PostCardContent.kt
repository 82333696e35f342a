/*
 * Renders one public post: a header row with avatar, name, handle and time, a delete button on the
 * viewer's own posts, a media area and a caption. The media area takes the first matching case: a
 * story_bg: imageUrl draws a coloured story tile, else the imgBmp bitmap, else a placeholder. The
 * function keeps no state of its own. It writes to the MutableState holders it is given, removing
 * the post from postsState after deletion and setting viewingPostState when the media is tapped.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Content of a single public post card: author header, media (story background,
// image or placeholder) and caption.
@Composable
private fun PostCardContent(
    post: PublicPost,
    p: GlassPalette,
    imgBmp: androidx.compose.ui.graphics.ImageBitmap?,
    isMine: Boolean,
    session: UserSession,
    scope: CoroutineScope,
    context: Context,
    postsState: MutableState<List<PublicPost>>,
    viewingPostState: MutableState<PublicPost?>
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        // Both the avatar and the title fall back to publicId when displayName is blank. For
        // example, a whitespace-only name shows the handle. Only the viewer's own posts pass the
        // session's live avatar; other posts get an empty string plus avatarUrl.
        LiquidAvatar(
            name = post.displayName.ifBlank { post.publicId },
            size = 38.dp,
            liveAvatarBase64 = if (isMine) session.avatarBase64 else "",
            cloudAvatarUrl = post.avatarUrl
        )
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the name column the leftover width, so the delete button stays at the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(
                post.displayName.ifBlank { post.publicId },
                color = p.textPrimary,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.Bold
            )
            Text(
                "@${post.publicId} • ${formatDayHeader(post.createdAt)} ${formatTimeShort(post.createdAt)}",
                color = p.textSecondary,
                style = MaterialTheme.typography.labelSmall
            )
        }
        if (isMine) {
            // The tap runs on the caller's scope, so the network call happens outside composition.
            IconButton(
                onClick = {
                    scope.launch {
                        // Deletes the local copy and then the server row.
                        OnlineBackend.deletePublicPostOnline(context, session, post.id)
                        // The list is filtered only after deletePublicPostOnline returns. If that
                        // call throws, this line never runs and the card stays. The filter drops
                        // every entry with this id.
                        postsState.value = postsState.value.filter { it.id != post.id }
                    }
                }
            ) {
                Icon(
                    Icons.Default.Delete,
                    contentDescription = "حذف",
                    tint = p.textSecondary,
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
    Spacer(Modifier.height(10.dp))
    // A story post has no image. The text after the prefix goes to parseHexColor along with
    // p.accentStart, and the caption is drawn large on that colour.
    if (post.imageUrl.startsWith("story_bg:")) {
        val bgColor = parseHexColor(
            post.imageUrl.removePrefix("story_bg:"),
            p.accentStart
        )
        // Clip comes before background so the fill is rounded. Clickable comes before padding so
        // the whole 190dp tile is tappable, including its 18dp margin.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(190.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(bgColor)
                .clickable { viewingPostState.value = post }
                .padding(18.dp),
            contentAlignment = Alignment.Center
        ) {
            // The badge sits in the top-end corner on a translucent black chip, which keeps it
            // readable on any story colour.
            Text(
                "استوری",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0x33000000))
                    .padding(horizontal = 8.dp, vertical = 3.dp),
                color = Color.White.copy(alpha = 0.85f),
                style = MaterialTheme.typography.labelSmall
            )
            Text(
                post.caption,
                color = Color.White,
                style = MaterialTheme.typography.titleLarge
            )
        }
    } else if (imgBmp != null) {
        // The image takes between 180 and 320dp of height, and Crop fills that box by trimming the
        // overflow.
        Image(
            bitmap = imgBmp,
            contentDescription = post.caption,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(180.dp, 320.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickable { viewingPostState.value = post },
            contentScale = ContentScale.Crop
        )
    } else {
        // Unlike the other two branches, this placeholder has no click handler, so it cannot open
        // the viewer.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(p.divider),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Default.Image,
                contentDescription = null,
                tint = p.accentStart,
                modifier = Modifier.size(40.dp)
            )
        }
    }
    // Story tiles already show the caption, so it is skipped here. A blank caption adds neither
    // the spacer nor the text.
    if (post.caption.isNotBlank() && !post.imageUrl.startsWith("story_bg:")) {
        Spacer(Modifier.height(10.dp))
        Text(
            post.caption,
            color = p.textPrimary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
