/*
 * Shows a Persian confirmation question with room.title placed inside «» quotes.
 */
package ir.selnomex.app

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class ClearHistoryConfirmText(private val room: OnlineRoom) {
    @Composable
    operator fun invoke() {
        Text("آیا مطمئن هستید که می‌خواهید تاریخچه «${room.title}» را پاک کنید؟")
    }
}
