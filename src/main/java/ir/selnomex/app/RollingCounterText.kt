package ir.selnomex.app

import androidx.compose.animation.AnimatedContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** A count that rolls up when it grows and down when it shrinks (a reaction chip's number). */
@Composable
fun RollingCounterText(count: Int, style: TextStyle, color: Color) {
    AnimatedContent(count, transitionSpec = RollingCounterTransition, label = "rolling_counter") {
        Text("$it", color = color, style = style)
    }
}
