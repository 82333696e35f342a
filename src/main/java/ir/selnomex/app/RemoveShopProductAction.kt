/*
 * Removes one product from the shared product list and persists the result.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Matches by id, so every entry sharing prod's id is dropped; saving runs after the state update,
 * so it writes the filtered list.
 */
internal class RemoveShopProductAction(private val context: Context, private val products: MutableState<List<ShopProductItem>>, private val prod: ShopProductItem) : () -> Unit { override fun invoke() { val state = products; state.value = state.value.filterNot { it.id == prod.id }; FeatureStore.saveShopProducts(context, products.value) } }
