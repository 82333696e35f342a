package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * LazyRow content for the profile colour presets; the LazyListScope arrives as invoke's parameter,
 * so a caller invokes it with its own scope.
 */
internal class PresetRowContent(private val session: UserSession, private val isVipUser: Boolean, private val context: Context, private val onUpdateSession: (UserSession) -> Unit, private val palette: GlassPalette) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val presets = AloUserColorEngine.presets
        // Items are keyed by position, so reordering the presets list changes which slot each
        // swatch occupies.
        lazyRow.items(presets) { preset ->
                val (hex, label, pair) = preset
                // Hex comparison ignores case, so "#ff8800" and "#FF8800" both mark this swatch;
                // if no preset matches, none is shown selected.
                val selected = session.profileColorHex.equals(hex, ignoreCase = true)
                // Padding comes after the click modifier, so the 4dp margin is part of the tap
                // area.
                Column(
                    modifier = Modifier.clip(RoundedCornerShape(12.dp)).bounceClickable(scale = 0.88f, onClick = SaveProfileColorAction(isVipUser, context, session, hex, onUpdateSession, label)).padding(4.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Gradient swatch: check mark when selected, lock for non-VIP users
                    Box(modifier = Modifier.size(34.dp).clip(CircleShape).background(Brush.linearGradient(colors = listOf(pair.first, pair.second))).border(if (selected) 2.5.dp else 1.dp, if (selected) Color.White else palette.divider, CircleShape), contentAlignment = Alignment.Center) {
                        // Selection wins over the lock, so a non-VIP user's current preset shows
                        // the check instead.
                        if (selected) { Icon(Icons.Default.Check, null, Modifier.size(16.dp), Color.White) }
                        else if (!isVipUser) { Icon(Icons.Default.Lock, null, Modifier.size(13.dp), Color.White.copy(alpha = 0.7f)) }
                    }
                    Spacer(Modifier.height(3.dp))
                    // A single line keeps every column the same height, whatever the label length.
                    Text(label, color = palette.textSecondary, maxLines = 1, style = MaterialTheme.typography.labelSmall)
                }
        }
    }
}
