/*
 * Stores one composable lambda that draws a fixed text label inside a RowScope button slot.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsAloDualChatScreenKt {
    /**
     * TextButton content.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text("لیست چت‌ها")
    }
}
