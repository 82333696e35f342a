/*
 * Renders the add-product form of a shop screen inside the caller's Column and binds every input
 * to a MutableState the caller owns. The class keeps no state of its own. It only reads and writes
 * those shared states, so the caller decides how long the input lives. Tapping the image box
 * starts the picker, and the preview follows imagePathState. The publish button receives the same
 * state objects the fields edit, so the form and the submit logic work on one set of values.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddBusiness
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.ColorLens
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Each constructor parameter is a reference shared with the caller. Rebuilding this object with
 * the same states keeps the input, and building it with fresh states clears the form.
 */
internal class AloPlusProShopColumnContent(
    private val palette: GlassPalette,
    private val imagePicker: ManagedActivityResultLauncher<String, Uri?>,
    private val imagePathState: MutableState<String>,
    private val titleState: MutableState<String>,
    private val priceState: MutableState<String>,
    private val discountState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val stockState: MutableState<String>,
    private val sizesState: MutableState<String>,
    private val colorsState: MutableState<String>,
    private val descState: MutableState<String>,
    private val context: Context,
    private val session: UserSession,
    private val productsState: MutableState<List<ShopProductItem>>,
) {

    /**
     * This is an operator extension on ColumnScope, so it must be called with a Column as
     * receiver. Its children go straight into that Column, with no wrapping layout.
     */
    @Composable
    operator fun ColumnScope.invoke() {
            Text("افزودن محصول جدید به فروشگاه", color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(10.dp))

            // Tappable image area: shows the chosen picture or a placeholder prompt
            Box(
                modifier = Modifier.fillMaxWidth().height(148.dp).clip(RoundedCornerShape(18.dp)).background(palette.accentStart.copy(alpha = 0.12f)).border(1.dp, palette.accentStart.copy(alpha = 0.4f), RoundedCornerShape(18.dp)).clickable { imagePicker.launch("image/*") },
                contentAlignment = Alignment.Center
            ) {
                val imagePath = imagePathState.value
                // Reading imagePathState.value here makes the box recompose whenever the path
                // changes. Whenever the call gives null, the placeholder branch below is drawn
                // instead of a picture.
                val bitmap = rememberRemoteImageBitmap(imagePath = imagePath)
                if (bitmap != null) {
                    // Crop scales the picture to cover the whole 148dp-high box and trims what
                    // overflows. The clip on the Box rounds off the corners.
                    Image(bitmap = bitmap, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } else {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Default.AddPhotoAlternate, contentDescription = null, modifier = Modifier.size(38.dp), tint = palette.accentStart)
                        Spacer(modifier = Modifier.height(4.dp))
                        Text("انتخاب عکس محصول 📷", color = palette.accentStart, style = MaterialTheme.typography.labelMedium)
                    }
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
            // Each field writes its state on every keystroke. Values stay raw strings here, and
            // this class does no parsing or checking of them.
            GlassTextField(titleState.value, { titleState.value = it }, "نام محصول (الزامی)", leadingIcon = Icons.Default.ShoppingBag)
            Spacer(modifier = Modifier.height(8.dp))

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The weights split the row width left after the 8dp gap. With weights 1 and 0.7,
                // price gets 1/1.7, about 59 percent, and discount about 41 percent.
                GlassTextField(priceState.value, { priceState.value = it }, "قیمت (تومان)", modifier = Modifier.weight(1f))
                GlassTextField(discountState.value, { discountState.value = it }, "تخفیف (%)", modifier = Modifier.weight(0.7f))
            }
            Spacer(modifier = Modifier.height(8.dp))

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                GlassTextField(codeState.value, { codeState.value = it }, "کد کالا (SKU)", modifier = Modifier.weight(1f))
                // Same split rule as the price row. With weights 1 and 0.8, the code field gets
                // about 56 percent and stock about 44 percent.
                GlassTextField(stockState.value, { stockState.value = it }, "تعداد موجودی", modifier = Modifier.weight(0.8f))
            }
            Spacer(modifier = Modifier.height(8.dp))

            GlassTextField(sizesState.value, { sizesState.value = it }, "سایزبندی (مثلاً S, M, L, XL)", leadingIcon = Icons.Default.Straighten)
            Spacer(modifier = Modifier.height(8.dp))

            GlassTextField(colorsState.value, { colorsState.value = it }, "رنگ\u200cبندی (مثلاً مشکی، بنفش، سفید)", leadingIcon = Icons.Default.ColorLens)
            Spacer(modifier = Modifier.height(8.dp))

            // singleLine = false lets the description wrap onto several lines, unlike the other
            // fields.
            GlassTextField(descState.value, { descState.value = it }, "توضیحات کامل محصول...", leadingIcon = Icons.Default.Description, singleLine = false)
            Spacer(modifier = Modifier.height(12.dp))

            // SubmitProduct is given the MutableState objects themselves, not their current
            // values. Whatever it reads therefore reflects the fields at the time it runs, not at
            // the time this composition built it.
            LiquidButton(
                "انتشار محصول در فروشگاه ✓",
                // Checks, saves and clears the form; the list shown above gets the new product first.
                SubmitProduct(context, session, titleState, priceState, descState, imagePathState, discountState, codeState, sizesState, colorsState, stockState, productsState),
                Modifier.fillMaxWidth(),
                Icons.Default.AddBusiness
            )

        }
}
