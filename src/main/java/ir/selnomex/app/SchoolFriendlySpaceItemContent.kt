/*
 * Renders the header of a school space as a lazy-list item: a back control, a title with a
 * one-line summary of the profile fields, and a text button on the trailing side. The constructor
 * supplies the callbacks, the shared section state and the profile strings, and the invoke
 * extension draws them. activeSection is the only mutable state; the back button reads and writes
 * it, and calls onBack only once it already holds "MAIN". Both buttons can end in onBack, so the
 * caller decides what leaving the space means.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own; activeSection belongs to the caller, so writing it here recomposes
 * every other reader of that state.
 */
internal class SchoolFriendlySpaceItemContent(
    private val onBack: () -> Unit,
    private val activeSection: MutableState<String>,
    private val palette: GlassPalette,
    private val province: String,
    private val city: String,
    private val grade: String,
    private val major: String,
) {
/**
 * Declared as a LazyItemScope extension, so it can only be called from inside a lazy list item
 * block.
 */
@Composable
    fun LazyItemScope.invoke() {
        /* ── Header bar: back, title with profile summary, edit ─────────── */
        LiquidGlassSurface(
                        Modifier.fillMaxWidth().statusBarsPadding(),
                        18.dp,
                        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 6.dp),
                ) {
                        Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                        ) {
                                // Back leaves a sub-section first, then the whole space
                                IconButton(
                                        onClick = {
                                                if (activeSection.value != "MAIN") activeSection.value =
                                                        "MAIN"
                                                else onBack()
                                        },
                                ) {
                                        // Passing null as the content description gives the icon
                                        // no spoken label of its own.
                                        Icon(Icons.Default.ArrowForward, null, tint = palette.textPrimary)
                                }
                                // weight(1f) takes all width left between the two buttons, pushing
                                // the trailing button to the row's end.
                                Column(
                                        modifier = Modifier.weight(1f),
                                ) {
                                        Text(
                                                "🎒 فضای مدرسه من",
                                                color = palette.textPrimary,
                                                style = MaterialTheme.typography.titleMedium,
                                        )
                                        // Blank fields are dropped before joining, so no stray
                                        // separators appear: province "A", city "", grade "B",
                                        // major " " gives "A • B"; if all four are blank, no text
                                        // is shown.
                                        Text(
                                                listOf(province, city, grade, major).filter { it.isNotBlank() }
                                                        .joinToString(" • "),
                                                color = palette.accentStart,
                                                style = MaterialTheme.typography.labelSmall,
                                        )
                                }
                                // Unlike the back button, this calls onBack directly and ignores
                                // activeSection, so it leaves the space even from a sub-section.
                                TextButton(onClick = onBack) {
                                        Text(
                                                "ویرایش",
                                                color = palette.accentStart,
                                                style = MaterialTheme.typography.labelMedium,
                                        )
                                }
                        }
                }
    }
}
