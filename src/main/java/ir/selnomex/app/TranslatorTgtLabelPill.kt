/*
 * Shows the target-language label as the content of a box-scoped slot, in bold, on one line, in
 * label-medium style.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class TranslatorTgtLabelPill(private val palette: GlassPalette, private val tgtLabel: String) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // The accentStart colour sets this pill apart from the source pill, which uses
        // textPrimary, and matches the swap icon's tint.
        Text(
            this.tgtLabel,
            color = this.palette.accentStart,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
