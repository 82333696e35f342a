package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

/**
 * remember, not rememberSaveable, so the typed name is lost whenever this row leaves composition,
 * for example when scrolled away.
 */
internal class ShoppingInputItem(
    private val palette: GlassPalette,
    private val context: Context,
    private val shoppingState: MutableState<List<ShoppingItem>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Text typed for the new shopping entry
        val name = remember { mutableStateOf("") }
        GlassCard(radius = 20.dp) {
            ShoppingCardContent(palette, name, context, shoppingState)(this)
        }
    }
}
