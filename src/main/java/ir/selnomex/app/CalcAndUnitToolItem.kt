/*
 * Adds one lazy-list item holding a unit converter. Chips pick a category index, and a text field
 * holds the input text. On each recomposition the text is parsed and the list of converted lines
 * for the chosen index is rebuilt. The category and the input live in remembered state inside the
 * item. Tapping a chip or typing therefore triggers recomposition, and the result lines are
 * recalculated from scratch.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

fun LazyListScope.calcAndUnitToolItem(
    palette: GlassPalette,
) {
    item {
        // Index of the selected chip; it starts at the first category and picks both the
        // highlighted chip and the result branch.
        var unitCat by remember { mutableIntStateOf(0) }
        var valInput by remember { mutableStateOf("1") }
        // Text that does not parse as a number, such as "abc", falls back to 0.0, so the lines
        // show zero-based results instead of failing; "2.5" parses to 2.5.
        val v = valInput.toDoubleOrNull() ?: 0.0
        GlassCard(accent = true, corner = 22.dp) {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // One chip for each index from 0 to 2; tapping a chip stores its index, which
                // reselects the chip and switches the result branch below.
                items(3) { i ->
                    GlassChip(
                        text = when (i) { 0 -> "طول (کیلومتر)"
                                           1 -> "وزن (کیلوگرم)"
                                           2 -> "دما (°C → فارنهایت)"
                                           else -> "حافظه (GB → MB)" },
                        selected = unitCat == i,
                        onClick = { unitCat = i },
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            GlassTextField(
                value = valInput,
                onValueChange = { valInput = it },
                placeholder = "مقدار ورودی را وارد کنید...",
            )
            Spacer(Modifier.height(10.dp))
            // Result list
            val results: List<String> = when (unitCat) {
                // Length conversions: with v = 2, the first line computes 2 * 1000.0 = 2000.0
                // metres before formatCalcNumber formats it.
                0 -> listOf(
                    "${v} کیلومتر = ${formatCalcNumber(v * 1000.0)} متر",
                    "${v} کیلومتر = ${formatCalcNumber(v * 0.621371)} مایل",
                    "${v} متر = ${formatCalcNumber(v * 100.0)} سانتی‌متر",
                    "${v} اینچ = ${formatCalcNumber(v * 2.54)} سانتی‌متر",
                )
                // Weight conversions: with v = 3, the pound line computes 3 * 2.20462 = 6.61386.
                1 -> listOf(
                    "${v} کیلوگرم = ${formatCalcNumber(v * 1000.0)} گرم",
                    "${v} کیلوگرم = ${formatCalcNumber(v * 2.20462)} پوند (lb)",
                    "${v} تن = ${formatCalcNumber(v * 1000.0)} کیلوگرم",
                )
                // Temperature conversions: v = 100 gives 100 * 9 / 5 + 32 = 212 on the first line
                // and 100 + 273.15 = 373.15 on the Kelvin line.
                2 -> listOf(
                    "${v} سانتی‌گراد = ${formatCalcNumber(v * 9.0 / 5.0 + 32.0)} فارنهایت (°F)",
                    "${v} سانتی‌گراد = ${formatCalcNumber(v + 273.15)} کلوین (K)",
                    "${v} فارنهایت = ${formatCalcNumber((v - 32.0) * 5.0 / 9.0)} سانتی‌گراد (°C)",
                )
                3 -> listOf(
                    "${v} km/h = ${formatCalcNumber(v / 3.6)} متر بر ثانیه (m/s)",
                    "${v} km/h = ${formatCalcNumber(v * 0.621371)} مایل بر ساعت (mph)",
                )
                else -> listOf(
                    "${v} گیگابایت = ${formatCalcNumber(v * 1024.0)} مگابایت",
                    "${v} مگابایت = ${formatCalcNumber(v * 1024.0)} کیلوبایت",
                    "${v} ترابایت = ${formatCalcNumber(v * 1024.0)} گیگابایت",
                )
            }
            // Each result line is drawn as a bullet in the palette's primary text colour, with a
            // little vertical padding between lines.
            results.forEach { r ->
                Text("• $r", style = MaterialTheme.typography.bodyMedium, color = palette.textPrimary,
                     modifier = Modifier.padding(vertical = 3.dp))
            }
        }
    }
}
