/*
 * Draws the top bar of a peer's profile inside a lazy list item. A back button and a more-options
 * button sit at opposite ends of the row, each in a 44 dp frosted glass pill. Back hands the tap
 * to the caller's callback. The other button only flips a shared boolean, and it is up to whatever
 * reads that flag to show or hide a menu. Content is an extension on LazyItemScope, so it can only
 * be called from inside a lazy list item.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PeerProfileActionRow(
    private val onBack: () -> kotlin.Unit,
    private val strings: AloStrings,
    private val palette: GlassPalette,
    private val showMoreMenuState: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.Content() {
        // SpaceBetween puts the first pill at the start edge and the second at the end edge. In a
        // right-to-left layout the start edge is on the right.
        Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Zero content padding lets the IconButton, which fills
                                        // the whole pill, take taps across the full 44 dp area.
                                        FloatingFrostedGlassPill(
                                            modifier = Modifier.size(44.dp),
                                            cornerRadius = 24.dp,
                                            contentPadding = PaddingValues(0.dp)
                                        ) {
                                            // onBack is passed through unchanged, so a tap runs
                                            // only the caller's code and changes no state here.
                                            IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                                                Icon(
                                                    imageVector = Icons.Default.ArrowForward,
                                                    contentDescription = strings.back,
                                                    tint = palette.textPrimary
                                                )
                                            }
                                        }
                                        FloatingFrostedGlassPill(
                                            modifier = Modifier.size(44.dp),
                                            cornerRadius = 24.dp,
                                            contentPadding = PaddingValues(0.dp)
                                        ) {
                                            // This toggles rather than sets, so a second tap
                                            // clears the flag. If the menu is closed some other
                                            // way, that code must write false to this same state,
                                            // or the next tap here would set it back to false
                                            // instead of opening the menu.
                                            IconButton(onClick = { showMoreMenuState.value = !showMoreMenuState.value }, modifier = Modifier.fillMaxSize()) {
                                                // Unlike the back button, this description is a
                                                // literal escaped string rather than an entry from
                                                // strings.
                                                Icon(Icons.Filled.MoreVert, contentDescription = "\u06af\u0632\u06cc\u0646\u0647\u200c\u0647\u0627", tint = palette.textPrimary)
                                            }
                                        }
                                    }
    }
}
