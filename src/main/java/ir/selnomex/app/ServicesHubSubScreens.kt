/*
 * Builds the services screens that the hub opens: an in-app web view for outside sites,
 * placeholder screens for banking and the AI assistant, a live weather screen and the in-app
 * marketplace grid. The weather screen runs fetchWeatherReport. That function geocodes a place
 * name, then asks for current and daily values, and turns the numeric weather code into a label
 * through weatherCondition. The marketplace keeps the product on view in one nullable state
 * holder. Grid items set it, and the dialog clears it on dismiss or close, or leaves it to
 * ProductOrderAction. The screens take their palette and strings from the composition locals.
 */
package ir.selnomex.app

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL
import java.net.URLEncoder

/** A site of the movie or government list, opened inside the app. */
@Composable
fun InAppThirdPartyWebViewScreen(title: String, url: String, onBack: () -> Unit) {
    Column(Modifier.fillMaxSize()) {
        MiniAppHeader(title, onBack)
        // The URL is loaded in the factory, which AndroidView runs when it creates the view, not
        // on each recomposition.
        AndroidView(
            factory = { ctx -> WebView(ctx).apply { settings.javaScriptEnabled = true; settings.domStorageEnabled = true; webViewClient = WebViewClient(); loadUrl(url) } },
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/** Banking services ("خدمات بانکی"): not available yet. */
@Composable
fun AloFinancialServicesScreen(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val strings = LocalAloStrings.current
    GameMiniAppColumn {
        // strings.financial is the extension property that returns a fixed label, not a field of
        // AloStrings.
        item { MiniAppHeader(strings.financial, onBack) }
        item { GlassCard(cornerRadius = 20.dp) { Text(strings.comingSoon, color = palette.textSecondary) } }
    }
}

/** The AI assistant section while it is under development. */
@Composable
fun AloAiUnderDevScreen(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val strings = LocalAloStrings.current
    GameMiniAppColumn {
        item { MiniAppHeader(strings.ai, onBack) }
        item { GlassCard(cornerRadius = 20.dp) { Text(tr("دستیار هوشمند الو") + " — " + strings.comingSoon, color = palette.textSecondary) } }
    }
}

/** Current weather from Open-Meteo for a place name (geocoded first), or null when it can't be had. */
internal suspend fun fetchWeatherReport(place: String): WeatherReport? = withContext(Dispatchers.IO) {
    // A network error, a reply that isn't JSON, a missing or empty "results" array or a missing
    // field throws, and runCatching turns the throw into null. Callers therefore get either a full
    // report or null. withContext runs the blocking reads on the IO dispatcher.
    runCatching {
        // The place name is URL-encoded, and count=1 asks for one match. The first result's
        // latitude and longitude are put into the forecast request.
        val geo = JSONObject(URL(AppConfig.webServiceUrl("https://geocoding-api.open-meteo.com") + "/v1/search?count=1&name=" + URLEncoder.encode(place, "UTF-8")).readText())
            .getJSONArray("results").getJSONObject(0)
        // forecast_days=1 asks for a single day, so index 0 of each daily array is read as today's
        // maximum and minimum.
        val w = JSONObject(URL(AppConfig.webServiceUrl("https://api.open-meteo.com") + "/v1/forecast?latitude=${geo.getDouble("latitude")}&longitude=${geo.getDouble("longitude")}" +
            "&current=temperature_2m,relative_humidity_2m,wind_speed_10m,weather_code&daily=temperature_2m_max,temperature_2m_min&timezone=auto&forecast_days=1").readText())
        val cur = w.getJSONObject("current")
        val daily = w.getJSONObject("daily")
        WeatherReport(
            cur.getDouble("temperature_2m"), cur.getInt("relative_humidity_2m"), cur.getDouble("wind_speed_10m"),
            weatherCondition(cur.getInt("weather_code")),
            daily.getJSONArray("temperature_2m_max").getDouble(0), daily.getJSONArray("temperature_2m_min").getDouble(0),
        )
    }.getOrNull()
}

/**
 * Several codes share a label through ranges and lists. Any code that matches no branch, including
 * a negative one, gets the last, cloudy label.
 */
private fun weatherCondition(code: Int) = when (code) {
    0 -> "صاف ☀️"
    1, 2, 3 -> "نیمه‌ابری ⛅"
    45, 48 -> "مه 🌫️"
    in 51..67, in 80..82 -> "بارانی 🌧️"
    in 71..77, 85, 86 -> "برفی ❄️"
    in 95..99 -> "رعد و برق ⛈️"
    else -> "ابری ☁️"
}

/** Live weather of a city (Open-Meteo); the school profile's city is the first suggestion. */
@Composable
fun AloWeatherScreen(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val strings = LocalAloStrings.current
    val context = LocalContext.current
    // The saved school profile's city is read once, and a blank city falls back to "Tehran". city
    // holds the text field, while query holds the last value that was submitted.
    val city = remember { mutableStateOf(Store.loadSchoolProfile(context).city.ifBlank { "Tehran" }) }
    val query = remember { mutableStateOf(city.value) }
    val report = remember { mutableStateOf<WeatherReport?>(null) }
    val loading = remember { mutableStateOf(true) }
    // Keyed on query, so a fetch starts only when a different value is submitted. A new key
    // cancels a fetch that is still running and starts a new one.
    LaunchedEffect(query.value) {
        loading.value = true
        report.value = fetchWeatherReport(query.value)
        loading.value = false
    }
    GameMiniAppColumn {
        item { MiniAppHeader(strings.weather, onBack) }
        item {
            GlassCard(cornerRadius = 20.dp) {
                GlassTextField(city.value, { city.value = it }, placeholder = "نام شهر")
                Spacer(Modifier.height(8.dp))
                // The text is trimmed before it is submitted. If the field trims to the current
                // query, for example " Tabriz " after "Tabriz", the key does not change and
                // nothing is fetched again.
                LiquidButton(text = "نمایش", onClick = { query.value = city.value.trim() }, modifier = Modifier.fillMaxWidth())
            }
        }
        item {
            GlassCard(cornerRadius = 20.dp, highlighted = true) {
                val r = report.value
                // Loading is checked first, so an older report stays hidden while a new query
                // loads.
                when {
                    loading.value -> Text("در حال دریافت...", color = palette.textSecondary)
                    r == null -> Text("اطلاعات آب‌وهوا در دسترس نیست.", color = palette.textSecondary)
                    else -> {
                        // Shows the submitted query rather than the field, so editing the field
                        // leaves the heading of the shown report unchanged.
                        Text(query.value, color = palette.textSecondary)
                        Text("${formatCalcNumber(r.tempC)}°C  ${r.condition}", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
                        Text("بیشینه ${formatCalcNumber(r.maxToday)}° • کمینه ${formatCalcNumber(r.minToday)}°", color = palette.textPrimary)
                        Text("رطوبت ${r.humidity}% • باد ${formatCalcNumber(r.windKmh)} km/h", color = palette.textSecondary)
                    }
                }
            }
        }
    }
}

/** Product detail with the order button (ProductOrderAction). */
@Composable
private fun ProductViewDialog(context: Context, product: ShopProductItem, viewingProduct: androidx.compose.runtime.MutableState<ShopProductItem?>) {
    // Tapping outside the dialog or pressing Close clears viewingProduct, and the caller then
    // stops showing the dialog.
    AlertDialog(
        onDismissRequest = { viewingProduct.value = null },
        title = { Text(product.title) },
        text = {
            Column {
                // The discount note is added only when the percent is positive. priceToman is
                // shown as stored and is not recomputed with the discount.
                Text("${product.priceToman} تومان" + if (product.discountPercent > 0) " (${product.discountPercent}% تخفیف)" else "")
                if (product.description.isNotBlank()) Text(product.description)
                if (product.sizes.isNotBlank()) Text("سایزها: ${product.sizes}")
                if (product.colors.isNotBlank()) Text("رنگ‌ها: ${product.colors}")
                if (product.productCode.isNotBlank()) Text("کد: ${product.productCode}")
                Text("موجودی: ${product.stockCount}")
            }
        },
        confirmButton = { TextButton(onClick = { ProductOrderAction(context, product, viewingProduct)() }) { Text("ثبت سفارش") } },
        dismissButton = { TextButton(onClick = { viewingProduct.value = null }) { Text("بستن") } },
    )
}

/** The in-app marketplace: every shop product in a grid; a tap opens it for ordering. */
@Composable
fun InAppMarketplaceExploreScreen(session: UserSession, onOpenProShop: () -> Unit, onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val context = LocalContext.current
    // remember reads the products once, when the screen enters composition. Products added
    // elsewhere appear only after the screen leaves composition and comes back.
    val products = remember { FeatureStore.getShopProducts(context) }
    val viewingProduct = remember { mutableStateOf<ShopProductItem?>(null) }
    Column(Modifier.fillMaxSize()) {
        MiniAppHeader(tr("فروشگاه درون‌برنامه‌ای الو"), onBack)
        LazyVerticalGrid(columns = GridCells.Fixed(2), modifier = Modifier.fillMaxSize()) {
            // This row spans every column of the two-column grid, so the products start on the
            // line below it.
            item(span = { GridItemSpan(maxLineSpan) }) {
                GlassCard(cornerRadius = 18.dp, padding = androidx.compose.foundation.layout.PaddingValues(6.dp)) {
                    TelegramSettingIconRow(tr("فروشگاه الو پلاس من"), tr("افزودن و مدیریت محصولات"), Icons.Default.Storefront, onClick = onOpenProShop)
                }
            }
            // Each cell passes the whole list and its own index to ProductGridItem.
            // ProductGridItem returns a function that is then called with the item scope and that
            // index.
            items(products.size) { i -> ProductGridItem(products, viewingProduct, palette)(this, i) }
        }
    }
    // The dialog is placed outside the Column and shows whenever a product is set. Setting
    // viewingProduct back to null removes it.
    viewingProduct.value?.let { ProductViewDialog(context, it, viewingProduct) }
}

