/*
 * Renders one cell of a lazy product grid. It picks the product by index, loads its image from the
 * local path, and shows both in a glass card. Clicking the card sets the shared viewed-product
 * state to that product.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

class ProductGridItem(
    private val items: List<ShopProductItem>,
    private val viewingProduct: MutableState<ShopProductItem?>,
    private val palette: GlassPalette,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // The index must lie within items, or this throws.
        val product = items[index]
        val bitmap = rememberRemoteImageBitmap(localPath = product.localImagePath)
        // The click handler is remembered per product, so recompositions with the same product
        // reuse one instance.
        GlassCard(
            cornerRadius = 18.dp,
            onClick = remember(product) { ViewProductClick(product, viewingProduct) },
            contentPadding = PaddingValues(0.dp),
            content = { ProductCardContent(palette, bitmap, product) },
        )
    }
}
