/*
 * Wraps GroupCardContent in a GlassCard with a 20 dp radius. The palette, the group count and the
 * auto-delete and topics state holders are passed through unchanged, so edits inside write to the
 * caller's state.
 */
package ir.selnomex.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

internal class GroupCardItem(
    private val palette: GlassPalette,
    private val existingGroups: Int,
    private val autoDeleteSec: MutableIntState,
    private val topicsOn: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        GlassCard(radius = 20.dp) {
            GroupCardContent(palette, existingGroups, autoDeleteSec, topicsOn)
        }
    }
}
