/*
 * Renders one row of a lazy list of public posts, chosen by index from items. Each call looks up
 * the post, loads its image, decides whether it belongs to the session user and draws a
 * PublicPostCard inside a GlassCard. The card gets fresh handlers: delete launches the backend
 * removal in scope and updates posts, while open and menu both set viewingPost to this post.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class PublicPostItemContent(
    private val items: List<PublicPost>,
    private val session: UserSession,
    private val palette: GlassPalette,
    private val scope: CoroutineScope,
    private val context: Context,
    private val posts: MutableState<List<PublicPost>>,
    private val viewingPost: MutableState<PublicPost?>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // An index outside items throws IndexOutOfBoundsException.
        val post = items[index]
        val remoteImage = rememberRemoteImageBitmap(post.imageUrl, post.localImagePath)
        // A post counts as the user's own when either its public id or its user id matches the session.
        val ownPost = post.publicId.equals(session.publicId, ignoreCase = true) ||
            post.userId == session.supabaseUid
        GlassCard(
            cornerRadius = 20.dp,
            contentPadding = PaddingValues(12.dp)
        ) {
            // The three handler objects are rebuilt on every recomposition of this row.
            PublicPostCard(
                post,
                palette,
                remoteImage,
                ownPost,
                PublicPostDeleteAction(scope, context, session, post, posts),
                OpenPostAction(post, viewingPost),
                OpenPostMenuAction(post, viewingPost)
            )
        }
    }
}
