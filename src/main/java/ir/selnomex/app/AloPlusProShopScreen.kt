/*
 * Builds the pro shop screen as one lazy list whose items depend on Directory.isVipSession.
 * Accounts without Alo Plus see only a subscription pitch. Alo Plus accounts see a product form, a
 * title and their own products. The product list is read once from FeatureStore into remembered
 * state, and the same state object is given to the form, the title and each delete action. The
 * form's fields are separate remembered strings passed down together with the session. The image
 * picker only records the chosen content URI as text in imagePath.
 */
package ir.selnomex.app

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * The Alo Plus pro shop: Alo Plus accounts add products (photo, price, discount, code, sizes,
 * colours, stock) that the in-app marketplace lists; other accounts see what the subscription
 * offers and the way to the subscription page.
 */
@Composable
internal fun AloPlusProShopScreen(session: UserSession, onOpenFullSubscription: () -> Unit, onClose: () -> Unit) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    val isVip = Directory.isVipSession(session)
    // This is read from the store once, when the screen first composes. Later store changes made
    // outside this state show only when the screen is composed anew.
    val products = remember { mutableStateOf(FeatureStore.getShopProducts(context)) }
    val imagePath = remember { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    // Discount and stock start as the texts "0" and "1", because every form field holds a string.
    val discount = remember { mutableStateOf("0") }
    val code = remember { mutableStateOf("") }
    val stock = remember { mutableStateOf("1") }
    val sizes = remember { mutableStateOf("") }
    val colors = remember { mutableStateOf("") }
    val desc = remember { mutableStateOf("") }
    // GetContent returns null when the user backs out of the picker, which leaves any earlier pick
    // in imagePath.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) imagePath.value = uri.toString()
    }
    Column(Modifier.fillMaxSize()) {
        SettingsSubHeader(LocalAloStrings.current.alloShop, onClose)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // isVip is recomputed from session on each composition, so the list switches branches
            // if the session changes.
            if (!isVip) {
                item { ProShopSubscriptionItem(palette, onOpenFullSubscription) }
            } else {
                // The form receives every field state and the same products state that the rows
                // below read.
                item { ProShopFormItem(palette, imagePicker, imagePath, title, price, discount, code, stock, sizes, colors, desc, context, session, products) }
                // AloPlusProShopTitle(...) is evaluated here, and its result becomes this item's
                // content.
                item(content = AloPlusProShopTitle(palette, products))
                // Only products whose sellerPublicId equals the session's publicId are listed.
                // Rows are keyed by product id, so ids must be unique, since LazyColumn rejects
                // duplicate keys.
                items(products.value.filter { it.sellerPublicId == session.publicId }, key = { it.id }) { product ->
                    GlassCard(cornerRadius = 18.dp) {
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(product.title, color = palette.textPrimary, style = MaterialTheme.typography.titleSmall)
                                // Price, code and stock are shown exactly as stored, with no
                                // formatting.
                                Text("${product.priceToman} تومان • ${product.productCode} • موجودی ${product.stockCount}", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
                            }
                            // RemoveShopProductAction is built with this product and the shared
                            // products state, and its result is the click callback.
                            IconButton(onClick = RemoveShopProductAction(context, products, product)) {
                                Icon(Icons.Default.Delete, contentDescription = "حذف", tint = Color(0xFFEF5350))
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Body of the pro shop's subscription card for accounts without Alo Plus. */
@Composable
internal fun ColumnScope.ProShopSubscriptionContent(palette: GlassPalette, onOpenSubscription: () -> Unit) {
    Text("🔒 فروشگاه حرفه‌ای مخصوص الو پلاس است", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(6.dp))
    Text("با اشتراک الو پلاس محصولات خود را با عکس، تخفیف، کد کالا، سایز، رنگ و موجودی در اکسپلور فروشگاه الو ثبت کنید.", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(10.dp))
    // Positional arguments to LiquidButton: the label, then the click callback, then the modifier.
    LiquidButton("مشاهده اشتراک الو پلاس ✨", onOpenSubscription, Modifier.fillMaxWidth())
}
