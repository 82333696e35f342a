/*
 * Publishes the product form. It reads the form's text states, builds a ShopProductItem, prepends
 * it to the shared product list, persists that list through FeatureStore and then clears part of
 * the form. Title and price are required; the other fields fall back to defaults when they are
 * blank or cannot be parsed.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/**
 * انتشار محصول
 */
internal class SubmitProduct(
    private val context: Context,
    private val session: UserSession,
    private val titleState: MutableState<String>,
    private val priceState: MutableState<String>,
    private val descState: MutableState<String>,
    private val imagePathState: MutableState<String>,
    private val discountState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val sizesState: MutableState<String>,
    private val colorsState: MutableState<String>,
    private val stockState: MutableState<String>,
    private val productsState: MutableState<List<ShopProductItem>>
) : () -> Unit {
    override fun invoke() {
            // A blank title or price stops here with a toast, leaving the form and the list
            // untouched.
            if (titleState.value.isBlank() || priceState.value.isBlank()) {
                Toast.makeText(context, "نام و قیمت محصول الزامی است.", Toast.LENGTH_SHORT).show(); return
            }
            // Defaults apply as follows. An unparsable discount becomes 0, and an unparsable stock
            // becomes 1, so "" gives 1. A blank code becomes "ALO-" plus a random number from 1000
            // to 9999. For the seller name, "Ali" and "" trim to "Ali", while two empty names give
            // "" and fall back to publicId.
            val productItem = ShopProductItem(
                title           = titleState.value.trim(),
                priceToman      = priceState.value.trim(),
                description     = descState.value.trim(),
                localImagePath  = imagePathState.value,
                discountPercent = discountState.value.toIntOrNull() ?: 0,
                productCode     = codeState.value.trim().ifBlank { "ALO-${(1000..9999).random()}" },
                sizes           = sizesState.value.trim(),
                colors          = colorsState.value.trim(),
                stockCount      = stockState.value.toIntOrNull() ?: 1,
                sellerPublicId  = session.publicId,
                sellerName      = "${session.firstName} ${session.lastName}".trim().ifBlank { session.publicId }
            )
            // افزودن به ابتدای لیست و ذخیره
            productsState.value = listOf(productItem) + productsState.value
            // Saves the whole updated list with the new item first, so stored data matches the
            // in-memory list.
            FeatureStore.saveShopProducts(context, productsState.value)
            // ریست فرم
            titleState.value = ""; priceState.value = ""
            // Discount resets to "0" rather than empty, while sizes, colors and stock keep their
            // values for the next product.
            discountState.value = "0"; codeState.value = ""
            descState.value = ""; imagePathState.value = ""
            Toast.makeText(context, "محصول در فروشگاه و اکسپلور ثبت شد ✓", Toast.LENGTH_SHORT).show()
        }
}
