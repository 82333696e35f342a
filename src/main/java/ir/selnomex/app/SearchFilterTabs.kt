/*
 * Adds a row of filter chips to a lazy list, one per fixed label, with the selected label kept in
 * a shared mutable string state. Tapping a chip writes its label into that state. Each chip
 * compares the state with its own label, so after recomposition only the matching chip is drawn in
 * the accent colors.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

internal class SearchFilterTabs(private val palette: GlassPalette, private val searchFilterTab: MutableState<String>) : (LazyListScope) -> Unit {
        override fun invoke(it: LazyListScope) {
                            // Selection is matched by label text, so a state value that is not one
                            // of these labels leaves every chip inactive.
                            val tabs = listOf("چت‌ها", "کانال‌ها", "ربات‌ها", "پست‌ها", "رسانه")
                        // A null key makes items keyed by position, which stays stable because the
                        // same five labels are built in the same order each time.
                        it.items(
                                count = tabs.size,
                                key = null,
                                contentType = { null }
                        ) { i ->
                            val tab = tabs[i]
                            val isActive = searchFilterTab.value == tab
                            
                            // Clip comes before background and clickable so the fill and the touch
                            // ripple follow the rounded shape, and padding comes last so it sits
                            // inside the tappable area.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(if (isActive) palette.accentStart.copy(alpha = 0.22f) else palette.divider)
                                    .clickable { searchFilterTab.value = tab }
                                    .padding(horizontal = 12.dp, vertical = 5.dp)
                            ) {
                                Text(
                                    text = tab,
                                    color = if (isActive) palette.accentStart else palette.textSecondary,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                        }
                }
}
