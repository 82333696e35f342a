package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Language
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
private fun LazyItemScope.LanguagePickerItemContent(
    items: List<AppLanguage>,
    index: Int,
    currentLang: AppLanguage,
    onSelectLanguage: (AppLanguage) -> Unit,
    palette: GlassPalette
) {
    // index must be within items; an out-of-range index makes items[index] throw
    // IndexOutOfBoundsException.
    val language = items[index]
    // This one comparison drives the card highlight, the badge tint and the trailing check icon.
    val isSelected = language == currentLang
    // Keyed on both the callback and the language, so GlassCard gets the same click lambda across
    // recompositions, rebuilt only when either changes.
    val selectLanguageAction = remember(onSelectLanguage, language) { { onSelectLanguage(language) } }
    GlassCard(
        cornerRadius = 20.dp,
        isSelected = isSelected,
        onClick = selectLanguageAction,
        contentPadding = PaddingValues(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the palette accent when selected, otherwise a fixed colour.
            GlassIconBadge(
                Icons.Default.Language,
                if (isSelected) palette.accentStart else Color(4284773515L),
                42.dp,
                14.dp
            )
            Spacer(modifier = Modifier.width(14.dp))
            // Weight 1f gives the text the remaining width, keeping the check icon at the row's
            // end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val nativeName = language.nativeName
                Text(
                    text = nativeName,
                    color = palette.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // Interface description with its text direction, in the language itself
                val subtitle = when (language) {
                    // This when has no else branch, so it compiles only while it covers every
                    // AppLanguage value; a new language needs a subtitle here.
                    AppLanguage.AZ_TAB -> "\u062a\u0628\u0631\u06cc\u0632 \u062a\u0648\u0631\u06a9\u062c\u0647\u200c\u0633\u06cc \u0641\u0627\u0631\u0633\u062c\u0627 \u06cc\u0627\u0632\u06cc \u0627\u06cc\u0644\u0647 (\u0633\u0627\u063a\u062f\u0627\u0646 \u0633\u0648\u0644\u0627)"
                    AppLanguage.TR -> "\u0130stanbul T\u00fcrk\u00e7esi (Soldan Sa\u011fa)"
                    AppLanguage.EN -> "English Interface (Left-to-Right)"
                    AppLanguage.FA -> "\u0632\u0628\u0627\u0646 \u067e\u06cc\u0634\u200c\u0641\u0631\u0636 \u0628\u0631\u0646\u0627\u0645\u0647 (\u0631\u0627\u0633\u062a\u200c\u0628\u0647\u200c\u0686\u067e)"
                }
                Text(
                    text = subtitle,
                    color = palette.textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // The check icon has a null contentDescription, so it is decorative only.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    tint = palette.accentStart
                )
            }
        }
    }
}
