/*
 * Shows a room's title as plain text inside a group chip.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class GroupChipTitle(
    private val grp: OnlineRoom,
) {

    @Composable
    operator fun invoke() {
        Text(grp.title)
    }

}
