/*
 * Renders one public post from a lazy list, chosen by index, inside a glass card whose body is
 * drawn by ProfilePostCardContent. It loads the post image with rememberRemoteImageBitmap and
 * works out whether the post is the user's own and whether it is a story. It passes these on
 * together with the shared session, scope, context, and the posts and viewing-post states.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class PublicPostListItem(
    private val items: List<Any>,
    private val session: UserSession,
    private val palette: GlassPalette,
    private val scope: CoroutineScope,
    private val context: Context,
    private val postsState: MutableState<List<PublicPost>>,
    private val viewingPostState: MutableState<PublicPost?>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The item at this index must be a PublicPost; any other type makes the cast throw.
        val post = items[index] as PublicPost
        val imageBitmap = rememberRemoteImageBitmap(post.imageUrl, post.localImagePath)
        // The post belongs to the current user by public id or by Supabase uid
        val isOwnPost = post.publicId.equals(session.publicId, ignoreCase = true) ||
            (session.supabaseUid.isNotBlank() && post.userId == session.supabaseUid)
        // A post whose imageUrl starts with the story_bg: prefix is drawn as a story card rather
        // than an image post.
        val isStoryPost = post.imageUrl.startsWith("story_bg:")

        GlassCard(cornerRadius = 20.dp, contentPadding = PaddingValues(12.dp)) {
            with(ProfilePostCardContent(
                isStoryCard = isStoryPost,
                post = post,
                palette = palette,
                imgBmp = imageBitmap,
                isMine = isOwnPost,
                session = session,
                scope = scope,
                context = context,
                postsState = postsState,
                viewingPostState = viewingPostState,
            )) { Content() }
        }
    }
}
