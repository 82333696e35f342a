package ir.selnomex.app

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * One shared close-button label lambda; the fixed integer key identifies its group across
 * recompositions.
 */
object `ComposableSingletons$AloLocalDatabaseKt` {
    /**
     * TextButton content.
     */
    internal val `lambda-1`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(-543103872, false) @Composable { it: RowScope ->
            Text("بستن")
        } as @Composable (RowScope.() -> Unit)
}
