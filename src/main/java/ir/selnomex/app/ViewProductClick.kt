package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Click handler. Setting the shared state replaces any product already being viewed.
 */
internal class ViewProductClick(
    private val prod: ShopProductItem,
    private val viewingProduct: MutableState<ShopProductItem?>,
) : () -> Unit {
    override fun invoke() {
        // Opens the product detail view for this item.
        viewingProduct.value = prod
    }
}
