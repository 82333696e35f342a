package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Rounded tile with an icon over a one-line label, shaded for dark or light palette.
 */
@Composable
internal fun ProfileQuickPill(label: String, icon: ImageVector, modifier: Modifier, onClick: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Clip comes before background so the fill takes the rounded shape, and padding comes last so
    // the click handler covers the padded area too.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(Color(if (palette.isDark) 0xFF242830 else 0xFFF3EFFB))
            .bounceClickable(scale = 0.9f) { onClick() }
            .padding(horizontal = 6.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon carries no description; the label text below it names the action.
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = palette.accentStart)
        Spacer(Modifier.height(4.dp))
        Text(
            text = label,
            color = palette.textPrimary,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@Composable
private fun SettingsSubHeader(title: String, onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Background is applied before statusBarsPadding, so the base colour also fills the area
    // behind the status bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(palette.baseBg)
            .statusBarsPadding()
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Zero content padding lets the IconButton fill the whole 42dp pill, and the title's end
        // padding relies on that same width.
        FloatingFrostedGlassPill(Modifier.size(42.dp), 22.dp, PaddingValues(0.dp)) {
            IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = palette.textPrimary)
            }
        }
        // End padding matches the back pill width so the title stays centred
        Text(
            text = tr(title),
            modifier = Modifier.weight(1f).padding(end = 42.dp),
            color = palette.textPrimary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
    }
}
