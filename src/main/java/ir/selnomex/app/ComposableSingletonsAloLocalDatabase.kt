package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * One shared close-button label lambda.
 */
object ComposableSingletonsAloLocalDatabaseKt {
    /**
     * TextButton content.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text("بستن")
    }
}
