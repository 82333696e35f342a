/*
 * A callback for the order button that shows a short toast naming the seller's public id. It then
 * closes the product view by clearing the shared viewed-product state.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0

internal class ProductOrderAction(
    private val context: Context,
    private val product: ShopProductItem,
    private val viewingProduct: MutableState<ShopProductItem?>,
) : Function0<Unit> {

    override fun invoke() {
        // A blank seller id is replaced by a fixed fallback word, so the text after the @ is not
        // left empty.
        Toast.makeText(
            context,
            "\u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0633\u0641\u0627\u0631\u0634 \u0628\u0631\u0627\u06cc @" +
                product.sellerPublicId.ifBlank {
                    "\u0641\u0631\u0648\u0634\u0646\u062f\u0647"
                } +
                " \u062b\u0628\u062a \u0634\u062f \u2713",
            Toast.LENGTH_SHORT,
        ).show()
        viewingProduct.value = null
    }
}
