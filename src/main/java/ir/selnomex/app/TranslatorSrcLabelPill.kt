/*
 * Shows the source-language label as the content of a box-scoped slot, in bold, on one line, in
 * label-medium style.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal class TranslatorSrcLabelPill(private val palette: GlassPalette, private val srcLabel: String) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // The primary text colour sets this pill apart from the target pill, which draws its label
        // in accentStart.
        Text(
            this.srcLabel,
            color = this.palette.textPrimary,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
