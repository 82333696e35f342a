/*
 * A no-argument callback that closes the product view by setting the shared viewed-product state
 * to null.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

internal class ClearProductAction(
    private val viewingProduct: MutableState<ShopProductItem?>,
) : Function0<Unit> {

    override fun invoke() {
        viewingProduct.value = null
    }
}
