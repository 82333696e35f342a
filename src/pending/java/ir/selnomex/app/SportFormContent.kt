package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The caller owns the form fields, so their text and the chip choice outlive this composable and
 * are not cleared after a save.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.SportFormContent(
    sName: MutableState<String>,
    sMin: MutableState<String>,
    sInt: MutableState<String>,
    context: Context,
    sports: MutableState<List<SportLogItem>>
) {
    Text(
        text = "\ud83c\udfcb\ufe0f \u062b\u0628\u062a \u062a\u0645\u0631\u06cc\u0646 \u0648 \u0639\u0645\u0644\u06a9\u0631\u062f \u0648\u0631\u0632\u0634\u06cc",
        color = Color(0xFF10B981),
        style = MaterialTheme.typography.titleSmall
    )
    Spacer(Modifier.height(8.dp))
    GlassTextField(
        value = sName.value,
        onValueChange = { sName.value = it },
        label = "\u0646\u0627\u0645 \u0648\u0631\u0632\u0634 \u06cc\u0627 \u062a\u0645\u0631\u06cc\u0646"
    )
    Spacer(Modifier.height(6.dp))
    GlassTextField(
        value = sMin.value,
        // Keeps only digits, at most three of them
        onValueChange = { sMin.value = it.filter { char -> char.isDigit() }.take(3) },
        label = "\u0645\u062f\u062a \u0632\u0645\u0627\u0646 (\u062f\u0642\u06cc\u0642\u0647)"
    )
    Spacer(Modifier.height(6.dp))
    // A chip is shown as selected only when sInt equals its text exactly. Tapping the selected
    // chip sets the same value, so it cannot be deselected here.
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        listOf("\u0633\u0628\u06a9", "\u0645\u062a\u0648\u0633\u0637", "\u0628\u0627\u0644\u0627").forEach { level ->
            FilterChip(
                selected = sInt.value == level,
                onClick = { sInt.value = level },
                label = { Text(level) }
            )
        }
    }
    Spacer(Modifier.height(8.dp))
    val modifier = Modifier.fillMaxWidth()
    val icon = Icons.Default.FitnessCenter
    // Three digits cap minutes at 999, within Int, so empty input is the only parse failure. It
    // becomes 0 and, like "00", is rejected.
    LiquidButton(label = "\u062b\u0628\u062a \u062c\u0644\u0633\u0647 \u0648\u0631\u0632\u0634\u06cc \u2713", onClick = {
        val minutes = sMin.value.toIntOrNull() ?: 0
        if (sName.value.isNotBlank() && minutes > 0) {
            // Intensity is saved exactly as sInt holds it, and saving does not require a chip to
            // be selected.
            val sportLogItem = SportLogItem(sportName = sName.value.trim(), minutes = minutes, intensity = sInt.value)
            // The newest session goes first, and the same list goes to the state and the store.
            val updatedList = listOf(sportLogItem) + sports.value
            sports.value = updatedList
            AloPlannerStore.saveSports(context, updatedList)
            Toast.makeText(context, "\u062c\u0644\u0633\u0647 \u0648\u0631\u0632\u0634\u06cc \u062b\u0628\u062a \u0634\u062f \ud83d\udcaa", Toast.LENGTH_SHORT).show()
        }
    }, modifier = modifier, icon = icon)
}
