package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Header item of the shop list: title with the number of registered products.
internal fun AloPlusProShopTitle(palette: GlassPalette, products: MutableState<List<ShopProductItem>>): @Composable LazyItemScope.() -> Unit = { Text("محصولات ثبت\u200cشده شما (${products.value.size})", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium) }
