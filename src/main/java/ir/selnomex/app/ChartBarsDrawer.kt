/*
 * Draws a bar chart into a DrawScope: each triple gets an equal-width slot holding a faint
 * full-height track behind its colored bar, which rises from the bottom.
 */
package ir.selnomex.app

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class ChartBarsDrawer(private val bars: List<Triple<String, Float, Color>>) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val slotWidth = canvas.size.width / bars.size
        bars.forEachIndexed { index, (_, fraction, color) ->
            val barWidth = slotWidth * 0.45f
            // Fractions below 0.08 still draw a short stub.
            val barHeight = canvas.size.height * fraction.coerceAtLeast(0.08f)
            // With width 400 and 4 bars, the slot is 100 and the bar 45, so bar 1 starts at 27.5 +
            // 100 = 127.5.
            val barX = (slotWidth - barWidth) / 2f + index * slotWidth
            canvas.drawRoundRect(color = color.copy(alpha = 0.20f), topLeft = Offset(barX, 0f), size = Size(barWidth, canvas.size.height), cornerRadius = CornerRadius(12f, 12f))
            canvas.drawRoundRect(color = color, topLeft = Offset(barX, canvas.size.height - barHeight), size = Size(barWidth, barHeight), cornerRadius = CornerRadius(12f, 12f))
        }
    }
}
