/*
 * Fills the group selector row: the AUTO_NEW chip comes first, followed by one GroupChip per room
 * in myGroups. Every chip reads and writes the same selected-id state.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState

class GroupsRow(
    private val myGroups: List<OnlineRoom>,
    private val selectedGroupId: MutableState<String>,
) : Function1<LazyListScope, Unit> {

    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item { AutoNewChip(selectedGroupId).invoke(this) }
        // Without keys, each chip's remembered state follows its index rather than its room.
        lazyListScope.items(
            count = myGroups.size,
            key = null,
            contentType = GroupItemType(
                contentType = NullItemType,
                items = myGroups
            ),
            itemContent = { index -> GroupChip(items = myGroups, selectedGroupId = selectedGroupId).invoke(this, index) }
        )
    }

}
