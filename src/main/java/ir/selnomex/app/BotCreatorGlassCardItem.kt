/*
 * Builds the main-information card of a bot creation form: a title, text fields for name, handle
 * and description, a handle preview, and two single-choice chip rows for category and language.
 * Every value lives in caller-owned MutableState objects that the card reads and writes in place,
 * so edits reach the caller through recomposition. The card only displays finalHandle and never
 * computes it. Chip selection compares each list entry with the current state value, and a tap
 * just assigns that entry.
 */
package ir.selnomex.app

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The caller must hoist and remember the five MutableState arguments, or edits are lost on
 * recomposition; palette supplies all colours.
 */
@Composable internal fun BotCreatorGlassCardItem(
    palette: GlassPalette,
    botName: MutableState<String>,
    rawHandle: MutableState<String>,
    finalHandle: String,
    botDesc: MutableState<String>,
    categories: List<String>,
    category: MutableState<String>,
    languages: List<String>,
    language: MutableState<String>,
    lazyItemScope: LazyItemScope,
) {
    GlassCard(cornerRadius = 22.dp) {
        Text(
            text = "اطلاعات اصلی ربات",
            style = MaterialTheme.typography.titleMedium,
            color = palette.textPrimary,
        )
        Spacer(Modifier.height(8.dp))
        // Each keystroke is written to botName as typed, with no trimming or validation here.
        GlassTextField(
            value = botName.value,
            onValueChange = { newValue ->
                botName.value = newValue
            },
            placeholder = "نام ربات (اجباری)",
            leadingIcon = Icons.Default.Badge,
        )
        Spacer(Modifier.height(8.dp))
        // rawHandle keeps the raw input; the preview below follows edits only if the caller
        // derives a new finalHandle from it and passes it back in.
        GlassTextField(
            value = rawHandle.value,
            onValueChange = { newValue ->
                rawHandle.value = newValue
            },
            placeholder = "نام کاربری اختصاصی (فقط حروف انگلیسی)",
            leadingIcon = Icons.Default.AlternateEmail,
        )
        // A blank or whitespace-only handle hides both the preview and its 4dp spacer; a
        // finalHandle of "mybot" shows "@mybot".
        if (finalHandle.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = "آیدی ربات: @$finalHandle",
                style = MaterialTheme.typography.labelMedium,
                color = palette.accentStart,
            )
        }
        Spacer(Modifier.height(8.dp))
        // singleLine = false lets the description wrap across several lines.
        GlassTextField(
            value = botDesc.value,
            onValueChange = { newValue ->
                botDesc.value = newValue
            },
            placeholder = "توضیحات ربات...",
            leadingIcon = Icons.Default.Description,
            singleLine = false,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = "دسته‌بندی ربات:",
            style = MaterialTheme.typography.labelMedium,
            color = palette.textPrimary,
        )
        LazyRow(
            modifier = Modifier.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // One chip per category string. If category.value matches no entry, no chip is
            // highlighted, and duplicate entries highlight together. An empty list leaves only the
            // label.
            items(items = categories) { cat ->
                Surface(
                    onClick = { category.value = cat },
                    shape = RoundedCornerShape(10.dp),
                    color = if (category.value == cat) { palette.accentStart.copy(alpha = 0.25f) } else { palette.glassSurface },
                    border = BorderStroke(1.dp, if (category.value == cat) palette.accentStart else palette.borderLight),
                ) {
                    Text(
                        text = cat,
                        style = MaterialTheme.typography.labelSmall,
                        color = if (category.value == cat) palette.accentStart else palette.textPrimary,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    )
                }
            }
        }
        Text(
            text = "زبان ربات:",
            style = MaterialTheme.typography.labelMedium,
            color = palette.textPrimary,
        )
        LazyRow(
            modifier = Modifier.padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Same single-choice logic as the category row, writing to language. Tapping the
            // selected chip again reassigns the same value, so there is no deselect.
            items(items = languages) { lang ->
                Surface(
                    onClick = { language.value = lang },
                    shape = RoundedCornerShape(10.dp),
                    color = if (language.value == lang) { palette.accentStart.copy(alpha = 0.25f) } else { palette.glassSurface },
                    border = BorderStroke(1.dp, if (language.value == lang) palette.accentStart else palette.borderLight),
                ) {
                    Text(
                        text = lang,
                        style = MaterialTheme.typography.labelSmall,
                        color = if (language.value == lang) palette.accentStart else palette.textPrimary,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    )
                }
            }
        }
    }
}
