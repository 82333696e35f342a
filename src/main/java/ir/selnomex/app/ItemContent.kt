/*
 * Renders one selected chip per mention candidate, and tapping it rewrites the shared input so the
 * candidate completes the mention being typed.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ItemContent(
    private val items: List<Any?>,
    private val inputText: MutableState<String>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        defaultItem: LazyItemScope,
        index: Int,
    ) {
        // Every item must be a String, or this cast throws.
        val s = items[index] as String
        val onClick: () -> Unit = remember(inputText, s) { { appendMention(inputText, s) } }
        FilterChip(
            selected = true,
            onClick = onClick,
            // Chip label showing the mention candidate
            label = { Text("@" + s) },
        )
    }

    companion object {
        // Replaces the text after the last "@" with the chosen mention
        fun appendMention(mutableState: MutableState<String>, str: String) {
            val value = mutableState.value.substringBeforeLast("@")

            // For "hi @jo" and "john" the kept part is "hi ", giving "hi @john ". With no at sign
            // the whole text is kept and "@john " is appended.
            mutableState.value = "$value@${str} "
        }
    }
}
