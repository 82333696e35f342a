package ir.selnomex.app

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private at top level, so only code in this same file can use it.
 */
internal data class OnboardingPage(
    val title: String,
    val subtitle: String,
    val bullets: List<String>,
    val icon: ImageVector,
    val c1: Color,
    val c2: Color
)
