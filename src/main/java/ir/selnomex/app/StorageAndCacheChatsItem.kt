/*
 * Lazy-list item that wraps the per-chat storage section in a GlassCard with 20 dp padding and
 * passes its state and scope straight through; the card's content lambda supplies the required
 * ColumnScope.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/** آیتم لیست برای پاکسازی به تفکیک گفتگو */
@Composable
fun LazyItemScope.StorageAndCacheChatsItem(
    palette: GlassPalette,
    perChatList: MutableState<List<ChatStorageEntry>>,
    context: Context,
    scope: CoroutineScope
) {
    GlassCard(padding = 20.dp, content = { StorageAndCacheChatsContent(palette, perChatList, context, scope) })
}
