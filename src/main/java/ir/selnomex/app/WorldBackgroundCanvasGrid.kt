/*
 * Covers the whole canvas with a fixed-pitch line grid, using one translucent color for vertical
 * lines and another for horizontal ones.
 */
package ir.selnomex.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

// Faint background grid: vertical and horizontal lines every 68px.
internal object WorldBackgroundCanvasGrid : (DrawScope) -> Unit {
    override operator fun invoke(canvas: DrawScope) {
        val verticalLineColor = Color(0x1200F0FF)
        val horizontalLineColor = Color(0x10D946EF)
        val step = 68f
        var x = 0f
        // Lines start at 0 and stop before the edge, so a 200px-wide canvas gets vertical lines
        // only at x = 0, 68 and 136. An empty canvas draws no lines.
        while (x < canvas.size.width) {
            canvas.drawLine(verticalLineColor, Offset(x, 0f), Offset(x, canvas.size.height), strokeWidth = 1f)
            x += step
        }
        var y = 0f
        while (y < canvas.size.height) {
            canvas.drawLine(horizontalLineColor, Offset(0f, y), Offset(canvas.size.width, y), strokeWidth = 1f)
            y += step
        }
    }
}
