/*
 * Draws the school-bot card body: a title line and a full-width button whose action overwrites the
 * shared bot log with a fixed study plan.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ScheduleCardContent(
    private val palette: GlassPalette,
    private val botLog: androidx.compose.runtime.MutableState<String>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text("@SchoolBot — دستیار مدرسه مجازی", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(6.dp))
        LiquidButton(
            text = "/schedule (پیشنهاد برنامه مطالعاتی)",
            modifier = Modifier.fillMaxWidth(),
            onClick = remember { ScheduleCommandAction(botLog) },
            enabled = true
        )
    }
}
