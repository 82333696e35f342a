/*
 * Renders a column of offline-messaging action buttons inside a lazy list item. Each button only
 * sets one shared Boolean MutableState to true, so the holder of those states decides what opens
 * and when the flag goes back to false. Setting a flag that is already true changes nothing, so a
 * second tap has no visible effect until the flag is reset.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Emergency
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Security
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class OfflineHubActionsItem(
    private val hasSmsPerm: MutableState<Boolean>,
    private val showRestrictedGuide: MutableState<Boolean>,
    private val showAddOfflinePeerDialog: MutableState<Boolean>,
    private val showSosDialog: MutableState<Boolean>
) {

    /**
     * Declared as an extension on LazyItemScope so it can be called only from lazy list item
     * content. The body never uses the receiver.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The permission guide button shows only while hasSmsPerm is false. Once it becomes
            // true, recomposition drops it and the column starts with the chat button.
            if (!hasSmsPerm.value) {
                // remember keeps one lambda per button across recompositions. Each lambda captures
                // the MutableState object, not its current value, so its writes still reach the
                // shared state.
                LiquidButton(
                    text = "راهنمای فعال‌سازی مجوز پیامک آفلاین 🛡️",
                    onClick = remember { { showRestrictedGuide.value = true } },
                    modifier = Modifier.fillMaxWidth(),
                    icon = Icons.Default.Security
                )
            }

            LiquidButton(
                text = "شروع گفتگوی پیامکی امن با آیدی (همه کاربران)",
                onClick = remember { { showAddOfflinePeerDialog.value = true } },
                modifier = Modifier.fillMaxWidth(),
                icon = Icons.Default.PersonAdd
            )

            // Only the SOS button passes danger = true.
            LiquidButton(
                text = "ارسال موقعیت و متن اضطراری آفلاین (SOS) 🆘",
                onClick = remember { { showSosDialog.value = true } },
                modifier = Modifier.fillMaxWidth(),
                icon = Icons.Default.Emergency,
                danger = true
            )
        }
    }
}
