/*
 * Renders the shop product form inside a lazy list item as a highlighted GlassCard with a 24dp
 * corner radius. The caller's palette, image picker, form text states, context, session and
 * product list are passed straight to AloPlusProShopColumnContent. The card holds no state of its
 * own; it only forwards the caller's MutableState objects to that content.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ProShopFormItem(
    palette: GlassPalette,
    imgPicker           : ManagedActivityResultLauncher<String, Uri?>,
    imagePath    : MutableState<String>,
    title         : MutableState<String>,
    price             : MutableState<String>,
    discount          : MutableState<String>,
    code              : MutableState<String>,
    stock             : MutableState<String>,
    sizes             : MutableState<String>,
    colors            : MutableState<String>,
    desc          : MutableState<String>,
    context            : Context,
    session: UserSession,
    products       : MutableState<List<ShopProductItem>>
) {
    // A new content object is built on each composition, and the invoke() inside with resolves to
    // that object's invoke.
    GlassCard(cornerRadius = 24.dp, highlight = true) {
            // Arguments are positional, so this order must match AloPlusProShopColumnContent's parameters.
            with(AloPlusProShopColumnContent(palette, imgPicker, imagePath, title, price, discount, code, stock, sizes, colors, desc, context, session, products)) { invoke() }
    }
}
