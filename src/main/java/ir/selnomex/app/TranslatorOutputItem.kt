/*
 * Draws the translation result card for a lazy list item: a header row pairing the target-language
 * label with a copy button, then the translated text below it. The text and the copy action are
 * both built from the same output state, so they refer to one shared value.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** کارت خروجی ترجمه: عنوان با دکمه کپی و سپس متن ترجمه‌شده */
class TranslatorOutputItem(
    private val palette: GlassPalette,
    private val tgtLabel: String,
    private val context: Context,
    private val output: MutableState<String>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        GlassCard(pad = 22.dp, quiet = true) {
            // SpaceBetween places the label at one end and the copy button at the other, across
            // the full width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "ترجمه ($tgtLabel):",
                    style = MaterialTheme.typography.labelLarge,
                    color = palette.accentStart,
                )
                // The copy action object is rebuilt on every recomposition, using the current
                // context and output state.
                IconButton(
                    onClick = TranslatorToolCopyAction(context, output),
                    modifier = Modifier.size(32.dp),
                ) {
                    TranslatorToolCopyIcon(palette)
                }
            }
            // A small vertical gap keeps the header row from touching the translated text.
            Spacer(Modifier.height(6.dp))
            // Reading output.value here subscribes this composable to the state, so any new
            // translation written to it recomposes the card.
            Text(
                output.value,
                style = MaterialTheme.typography.titleMedium,
                color = palette.textPrimary,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
