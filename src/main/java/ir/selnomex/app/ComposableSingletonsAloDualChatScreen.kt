package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * One shared chat-list button label lambda, reused by every composition instead of being rebuilt.
 */
object `ComposableSingletons$AloDualChatScreenKt` {
    /**
     * TextButton content.
     */
    internal val `lambda-1`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(-125242846, false) @Composable { it: RowScope ->
            Text("لیست چت‌ها")
        } as @Composable (RowScope.() -> Unit)
}
