/*
 * Draws the body of a product card inside a column. The top is a fixed-size image area, and below
 * it are text lines for the title, price, stock and seller. The image area shows the given bitmap
 * cropped to fill it. When no bitmap is given, it shows a shopping bag icon tinted with the
 * palette accent instead. A red badge sits over its top-end corner when the product has a
 * discount. Every colour comes from the passed palette except the badge's.
 */
package ir.selnomex.app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.ProductCardContent(
    palette: GlassPalette,
    bitmap: ImageBitmap?,
    item: ShopProductItem,
) {
    // The height is fixed at 146 dp, so the area keeps the same size whether it holds the bitmap
    // or the fallback icon. The divider colour shows around the icon.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(146.dp)
            .background(palette.divider),
        contentAlignment = Alignment.Center,
    ) {
        if (bitmap != null) {
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Icon(Icons.Default.ShoppingBag, null, modifier = Modifier.size(36.dp), tint = palette.accentStart)
        }
        // The badge appears only for a positive discount; zero or negative percentages show
        // nothing. For a discount of 15 the badge reads "15%-".
        if (item.discountPercent > 0) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color(0xFFEF4444))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text("${item.discountPercent}%-", color = Color.White, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
    Column(Modifier.padding(10.dp)) {
        // The title is kept to one line and cut with an ellipsis, so long names don't push the
        // price and stock lines down.
        Text(
            item.title,
            color = palette.textPrimary,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleSmall,
        )
        // The price value is put into the text as it is, followed by the Toman currency label.
        Text("${item.priceToman} تومان", color = palette.accentStart, style = MaterialTheme.typography.labelMedium)
        // This line shows the stock count and the seller handle. A blank or whitespace-only seller
        // id falls back to "alo", so the "@" is always followed by a name.
        Text(
            "موجودی: ${item.stockCount} • @${item.sellerPublicId.ifBlank { "alo" }}",
            color = palette.textSecondary,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
