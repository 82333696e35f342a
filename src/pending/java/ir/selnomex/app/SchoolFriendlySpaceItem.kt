package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Dp
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Lambda

/**
 * Item content for the grades card; it keeps the typed grades in remembered state and derives the
 * valid numbers and their average on every recomposition.
 */
internal class SchoolFriendlySpaceItem(
    private val palette: GlassPalette
) : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // When the changed flags and the composer allow skipping, the previous output is kept and
        // nothing below runs.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-1767972835, changed, -1, "ir.selnomex.app.SchoolFriendlySpace.<anonymous>.<anonymous>.<anonymous> (UtilityHubScreen.kt:501)")
        }
        val gradesState: MutableState<String>
        // The grade text is remembered, so edits survive recomposition; only the first composition
        // seeds the sample value.
        composer.startReplaceableGroup(1203266831)
        val remembered = composer.rememberedValue()
        if (remembered === Composer.Empty) {
            val created = mutableStateOf("19.5, 20, 18.75, 19")
            composer.updateRememberedValue(created)
            gradesState = created
        } else {
            gradesState = remembered as MutableState<String>
        }
        composer.endReplaceableGroup()
        val gradesText = readGrades(gradesState)
        // Grades may be separated by commas, Persian commas or spaces
        val nums = gradesText.split(",", "،", " ").mapNotNull {
            it.trim().toDoubleOrNull()
        }.filter {
            // Values outside 0 to 20 are dropped, so "25" is ignored. Empty tokens from ", " fail
            // to parse and are dropped earlier. The seed gives 19.5, 20, 18.75 and 19.
            it in 0.0..20.0
        }
        // An empty list would average to NaN, so 0.0 is shown instead. For the seed, 77.25 / 4 =
        // 19.3125.
        val avg = if (nums.isNotEmpty()) nums.average() else 0.0
        GlassCard_RfXq3Jk(
            null,
            Dp.constructor_impl(20f),
            false,
            null,
            null,
            composableLambda(composer, -310769559, true, SchoolSpaceCardContent(this.palette, nums, avg, gradesState)),
            composer,
            196656,
            29
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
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
