/*
 * Renders a grades card: the grade text lives in remembered state, is parsed into numbers, and
 * only those from 0 to 20 are kept. These are handed with their average to the card content, which
 * also receives the state for editing.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class SchoolFriendlySpaceItem(
    private val palette: GlassPalette
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val gradesState: MutableState<String> = remember { mutableStateOf("19.5, 20, 18.75, 19") }
        val gradesText = readGrades(gradesState)
        // Grades may be separated by commas, Persian commas or spaces
        val nums = gradesText.split(",", "،", " ").mapNotNull {
            it.trim().toDoubleOrNull()
        }.filter {
            it in 0.0..20.0
        }
        // The default text yields 19.5, 20, 18.75 and 19, so avg is 77.25 / 4 = 19.3125; empty
        // pieces from ", " fail parsing and drop out, and no valid number gives 0.0.
        val avg = if (nums.isNotEmpty()) nums.average() else 0.0
        GlassCard(cornerRadius = 20.dp, content = { SchoolSpaceCardContent(this@SchoolFriendlySpaceItem.palette, nums, avg, gradesState)(this) })
    }

    companion object {
        fun readGrades(state: MutableState<String>): String {
            return state.value
        }

        fun writeGrades(state: MutableState<String>, value: String) {
            state.value = value
        }
    }
}
