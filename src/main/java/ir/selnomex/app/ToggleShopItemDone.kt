/*
 * Checkbox callback that sets the done flag of one shopping item and saves the list.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class ToggleShopItemDone(
    private val context: Context,
    private val shopping: MutableState<List<ShoppingItem>>,
    private val item: ShoppingItem,
) : Function1<Boolean, Unit> {
    override fun invoke(done: Boolean) {
        // The copy keeps the item's other fields, and entries with other ids pass through
        // unchanged.
        val updated = shopping.value.map { if (it.id == item.id) it.copy(done = done) else it }
        shopping.value = updated
        AloPlannerStore.saveShopping(context, updated)
    }
}
