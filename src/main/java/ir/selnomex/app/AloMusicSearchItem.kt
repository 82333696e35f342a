/*
 * Binds a text field to the shared query state, so every keystroke writes the new string back for
 * any reader of that state.
 */
package ir.selnomex.app

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class AloMusicSearchItem(
    private val searchQuery: MutableState<String>
) {
    @Composable operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope) {
        GlassTextField(searchQuery.value, { searchQuery.value = it }, "جستجوی آهنگ یا خواننده...", leadingIcon = Icons.Default.Search)
    }
}
