/*
 * Shows a label counting the selected members in the palette's accent colour. It reads
 * selectedMembers.value during composition, so it recomposes whenever the selection set is
 * replaced.
 */
package ir.selnomex.app

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class GroupMembersLabel(
    private val palette: GlassPalette,
    private val selectedMembers: MutableState<Set<String>>
) {
    @Composable
    fun Content() {
        Text(
            "انتخاب اعضای اولیه (${selectedMembers.value.size} نفر):",
            color = palette.accentStart,
            style = MaterialTheme.typography.labelLarge
        )
    }
}
