/*
 * Renders the shopping checklist card body: a title, an input row for new items, then one row per
 * item with a done checkbox and a delete button. All rows share the same shopping and input
 * states. The action objects passed as callbacks write those states and save the list. Because the
 * rows read shopping.value, the card recomposes after each change.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ShoppingCardContent(
    private val palette: GlassPalette,
    private val shopInput: MutableState<String>,
    private val context: Context,
    private val shopping: MutableState<List<ShoppingItem>>,
) {
    @Composable
    operator fun invoke(
        cardScope: ColumnScope,
    ) {
        Text(
            "🛒 چک‌لیست خرید شخصی",
            color = palette.accentStart,
            style = MaterialTheme.typography.titleSmall,
        )
        Spacer(Modifier.height(6.dp))
        // Input row for adding a new shopping item
        Row(verticalAlignment = Alignment.CenterVertically) {
            GlassTextField(
                value = shopInput.value,
                onValueChange = ShopInputChange(shopInput),
                placeholder = "آیتم خرید...",
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(6.dp))
            // A new action object is built on each composition, and it reads the input state when
            // clicked, not when built.
            LiquidButton(text = "افزودن", onClick = AddShopItemAction(context, shopInput, shopping))
        }
        // Items render in list order, so newly added items appear first because they are
        // prepended; an empty list shows only the input row.
        shopping.value.forEach { item ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(
                    checked = item.done,
                    onCheckedChange = ToggleShopItemDone(context, shopping, item),
                )
                Text(
                    item.title,
                    Modifier.weight(1f),
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Each row binds its own item, so toggle and delete act on that item's id.
                IconButton(onClick = RemoveShopItemAction(context, shopping, item)) {
                    Icon(Icons.Default.Delete, contentDescription = "حذف")
                }
            }
        }
    }
}
