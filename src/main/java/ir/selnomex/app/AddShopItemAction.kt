/*
 * Click handler that prepends a trimmed item from the input text, persists the list and clears the
 * input.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

internal class AddShopItemAction(
    private val context: Context,
    private val shopInput: MutableState<String>,
    private val shopping: MutableState<List<ShoppingItem>>,
) : Function0<Unit> {
    override fun invoke(): Unit {
        // Whitespace-only input is ignored and stays in the field.
        if (shopInput.value.isNotBlank()) {
            val updated = listOf(ShoppingItem(title = shopInput.value.trim())) + shopping.value
            shopping.value = updated
            AloPlannerStore.saveShopping(context, updated)
            shopInput.value = ""
        }
    }
}
