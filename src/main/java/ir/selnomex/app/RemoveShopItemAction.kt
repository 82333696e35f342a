/*
 * Deletes one shopping item by id and persists the list.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class RemoveShopItemAction(
    private val context: Context,
    private val shopping: MutableState<List<ShoppingItem>>,
    private val item: ShoppingItem,
) : Function0<Unit> {
    override fun invoke(): Unit {
        // Filtering by id removes all entries sharing it; if none match, the same contents are
        // saved again.
        val updated = shopping.value.filter { it.id != item.id }
        shopping.value = updated
        AloPlannerStore.saveShopping(context, updated)
    }
}
