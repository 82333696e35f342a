package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Adds a savings goal to the front of savings and saves the whole list. The form text lives in
 * remember, so it resets when this item leaves composition.
 */
@Composable
internal fun LazyItemScope.ProPlannerItemContent(
    context: Context,
    savings: MutableState<List<SavingsGoalItem>>,
    palette: GlassPalette
) {
    val goalName = remember { mutableStateOf("") }
    val targetAmount = remember { mutableStateOf("") }
    GlassCard(radius = 20.dp) {
        Text(text = "Û¾Ù„Ú¦ Ø³Ø§Ø®Øª ÛŒÚ© Ø³Ø¨Ø¯ Ø³Ø±Ù…Ø§ÛŒÙ‡â€ŒÚ¯Ø°Ø§Ø±ÛŒ Ø¬Ø¯ÛŒØ¯", color = Color(0xFF0097A7), style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(8.dp))
        val textFieldLabel = "Ø§Ø³Ù… Ø§ÛŒÙ† Ù‡Ø¯Ù ÛŒØ§ Ø³Ø±Ù…Ø§ÛŒÙ‡ Ú†ÛŒÙ‡ØŸ (Ù…Ø«Ù„Ø§ : Ù…Ù‡Ù…â€ŒØ®Ø§Ù†Ù‡)"
        val textFieldOnValueChange = { newValue: String -> goalName.value = newValue }
        val textFieldValue = goalName.value
        GlassTextField(value = textFieldValue, onValueChange = textFieldOnValueChange, label = textFieldLabel)
        Spacer(Modifier.height(6.dp))
        val textFieldLabel2 = "Ø¨ÙˆØ¯Ø¬Ù‡ Ù…ÙˆØ±Ø¯ Ù†Ø¸Ø± Ø¨Ø±Ø§ÛŒ Ø§ÛŒÙ† Ù…Ù‡Ù… Ú†Ù‚Ø¯Ø± Ø§Ø³ØªØŸ"
        // Keeps only digits, at most twelve of them
        val textFieldOnValueChange2 = { newValue: String -> targetAmount.value = newValue.filter { char -> char.isDigit() }.take(12) }
        val textFieldValue2 = targetAmount.value
        GlassTextField(value = textFieldValue2, onValueChange = textFieldOnValueChange2, label = textFieldLabel2)
        Spacer(Modifier.height(8.dp))
        val liquidButtonModifier = Modifier.fillMaxWidth()
        val liquidButtonIcon = Icons.Default.AddCircle
        // The twelve-digit cap keeps the amount below Long's limit, so parsing fails only on empty
        // input. That becomes 0 and is rejected, just like "000".
        val liquidButtonOnClick = {
            val target = targetAmount.value.toLongOrNull() ?: 0L
            if (goalName.value.isNotBlank() && target > 0L) {
                // The name is trimmed before storing, and a name matching an existing goal still
                // creates a separate entry.
                val newGoal = SavingsGoalItem(title = goalName.value.trim(), targetToman = target)
                val currentFullList = savings.value
                // New goals go first, and the state and the store receive the same list.
                val updatedList = listOf(newGoal) + currentFullList
                savings.value = updatedList
                AloPlannerStore.saveSavings(context, updatedList)
                Toast.makeText(context, "Ø³Ø±Ù…Ø§ÛŒÙ‡ Ø¬Ø¯ÛŒØ¯ Ø«Ø¨Øª Ø´Ø¯! ğŸš€", Toast.LENGTH_SHORT).show()
            }
        }
        LiquidButton(label = "Ø³Ø§Ø®Øª Ù‡Ø¯Ù Ø¬Ø¯ÛŒØ¯ âœ…", onClick = liquidButtonOnClick, modifier = liquidButtonModifier, icon = liquidButtonIcon)
    }
}
