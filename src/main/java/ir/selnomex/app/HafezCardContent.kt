/*
 * Renders the Hafez card body: a title, a full-width primary button that draws a random entry from
 * hafezList into the shared hafezResult state, and the drawn text once one exists. Because
 * hafezResult is a MutableState read during composition, each draw triggers recomposition, and the
 * result line appears or updates.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class HafezCardContent(
    private val palette: GlassPalette,
    private val hafezList: List<String>,
    private val hafezResult: MutableState<String>
) {
    @Composable
    operator fun invoke(
        scope: ColumnScope
    ) {
        Text("فال حافظ شیرازی",
            color = palette.textPrimary,
            style = MaterialTheme.typography.titleMedium
        )
        Spacer(Modifier.height(8.dp))
        // A fresh HafezDrawAction is built on each recomposition, and its only effect is writing
        // hafezResult.
        LiquidButton("نیت کن و فال بگیر ✨",
            HafezDrawAction(hafezList, hafezResult),
            Modifier.fillMaxWidth(),
            isPrimary = true)
        if (hafezResult.value.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            val result = hafezResult.value
            Text(result, color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
