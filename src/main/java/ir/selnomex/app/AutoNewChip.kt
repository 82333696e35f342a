/*
 * Renders the chip for an automatically created group. It is selected when the shared group id
 * equals the "AUTO_NEW" sentinel, and clicking it writes that sentinel.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class AutoNewChip(
    private val selectedGroupId: MutableState<String>,
) {

    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        val sel = selectedGroupId.value == "AUTO_NEW"
        // Without a key, one handler is kept for the life of this slot.
        val click = remember { SelectAutoNewGroup(selectedGroupId) }
        FilterChip(
            selected = sel,
            onClick = click,
            label = { Text("گروه گفتگوی جدید (خودکار)") }
        )
    }

}
