package ir.selnomex.app

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The one row a channel post's comment list shows while it has no comments. */
@Composable
internal fun emptyCommentsPlaceholder(palette: GlassPalette) {
    Text(
        "هنوز نظری ثبت نشده است",
        Modifier.fillMaxWidth().padding(vertical = 16.dp),
        color = palette.textSecondary,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
    )
}
