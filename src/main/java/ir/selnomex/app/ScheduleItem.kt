/*
 * Places the school-bot content inside an 18 dp rounded glass card; unlike the bot-output item, it
 * does not set the highlighted flag.
 */
package ir.selnomex.app

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal class ScheduleItem(
    private val palette: GlassPalette,
    private val botLog: androidx.compose.runtime.MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        GlassCard(cornerRadius = 18.dp) {
            ScheduleCardContent(palette, botLog)(this)
        }
    }
}
