/*
 * Renders the body of a profile post card in Compose: a header row with avatar, name, handle,
 * timestamp and an optional delete button, then a media area and a caption. ProfilePostCardContent
 * receives the post, palette, bitmap and shared states as constructor fields, and Content emits
 * its pieces into the caller's Column. The media area takes one of three branches: a colored story
 * panel, the bitmap, or a placeholder icon. Tapping the story panel or the bitmap writes the post
 * into viewingPostState, and the delete button hands postsState to PublicPostDeleteAction.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Delete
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
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * imgBmp is received already decoded, and this class never loads it; when it is null on a
 * non-story post, the placeholder box is drawn instead. isMine controls both the avatar source and
 * whether a delete button appears.
 */
internal class ProfilePostCardContent(
    private val isStoryCard: Boolean,
    private val post: PublicPost,
    private val palette: GlassPalette,
    private val imgBmp: androidx.compose.ui.graphics.ImageBitmap?,
    private val isMine: Boolean,
    private val session: UserSession,
    private val scope: CoroutineScope,
    private val context: Context,
    private val postsState: MutableState<List<PublicPost>>,
    private val viewingPostState: androidx.compose.runtime.MutableState<PublicPost?>,
) {

/**
 * As an extension on ColumnScope, this can only be called inside a Column, and its rows and boxes
 * become that Column's children.
 */
@Composable
fun ColumnScope.Content() {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        val displayName = post.displayName
                        // ifBlank treats both "" and whitespace-only names as missing, so a post
                        // whose displayName is "  " shows its publicId instead.
                        val nameToShow = displayName.ifBlank { post.publicId }
                        LiquidAvatar(
                            name = nameToShow,
                            size = 38.dp,
                            avatarBase64 = if (isMine) session.avatarBase64 else "",
                            avatarUrl = post.avatarUrl
                        )

                        Spacer(Modifier.width(10.dp))
                        // weight(1f) takes the remaining width, which keeps the delete button at
                        // the row's end.
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            // This repeats the fallback from the avatar above, so the avatar and
                            // the bold name always use the same text.
                            val nameToShowDisplay = displayName.ifBlank { post.publicId }
                            Text(nameToShowDisplay, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                            // Both parts come from the same createdAt value and are joined with
                            // one space, then placed after the handle below.
                            val dateStr = "${formatDayHeader(post.createdAt)} ${formatTimeShort(post.createdAt)}"
                            Text("@${post.publicId} • $dateStr", color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
                        }

                        // The delete button appears only when isMine, so it is never offered on
                        // other users' posts.
                        if (isMine) {
                            // The action object is passed directly as onClick, so
                            // PublicPostDeleteAction must be callable as a () -> Unit. It gets
                            // postsState so the delete can change the shared list.
                            IconButton(onClick = PublicPostDeleteAction(
                                scope = scope,
                                context = context,
                                session = session,
                                post = post,
                                posts = postsState
                            )) {
                                Icon(Icons.Default.Delete, contentDescription = "حذف", tint = palette.textSecondary)
                            }
                        }
                    }

                    Spacer(Modifier.height(10.dp))

                    // The story check comes before the bitmap check, so a story card never shows
                    // imgBmp even when one was supplied.
                    if (isStoryCard) {
                        // For stories, imageUrl holds a color after the "story_bg:" prefix. For
                        // example, "story_bg:#336699" becomes "#336699". If the prefix is absent,
                        // removePrefix returns the string unchanged, and accentStart is given as
                        // the fallback color.
                        val storyBgColor = parseHexColor(post.imageUrl.removePrefix("story_bg:"), palette.accentStart)
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(185.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(storyBgColor)
                                .clickable {
                                    // Setting this shared state is the only thing the tap does;
                                    // whatever observes viewingPostState opens the viewer.
                                    viewingPostState.value = post
                                }
                                .padding(16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The badge's own align(TopEnd) overrides the Box's centered
                            // alignment. Its 0x33000000 background is black at alpha 0x33 (51/255,
                            // about 20%).
                            Text("استوری",
                                modifier = Modifier.align(Alignment.TopEnd).clip(RoundedCornerShape(8.dp)).background(Color(0x33000000)).padding(horizontal = 8.dp, vertical = 3.dp),
                                color = Color.White.copy(alpha = 0.88f), style = MaterialTheme.typography.labelSmall)
                            Text(post.caption, color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge)
                        }
                    } else if (imgBmp != null) {
                        // Crop fills the full width and clips the bitmap to a height between 180
                        // and 310 dp.
                        Image(
                            bitmap = imgBmp!!,
                            contentDescription = post.caption,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxWidth().heightIn(min = 180.dp, max = 310.dp).clip(RoundedCornerShape(16.dp)).clickable {
                                viewingPostState.value = post
                            }
                        )
                    } else {
                        Box(modifier = Modifier.fillMaxWidth().height(160.dp).clip(RoundedCornerShape(16.dp)).background(palette.divider), contentAlignment = Alignment.Center) {
                            Icon(Icons.Default.Image, contentDescription = null, tint = palette.accentStart, modifier = Modifier.size(38.dp))
                        }
                    }

                    // Story cards already show their caption inside the colored panel, so the
                    // caption is repeated here only for non-story posts.
                    if (post.caption.isNotBlank() && !isStoryCard) {
                        Spacer(Modifier.height(10.dp))
                        Text(post.caption, color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
                    }

}
}
