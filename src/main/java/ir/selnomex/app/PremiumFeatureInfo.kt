/*
 * Display data for one premium feature: text, a vector icon and two Compose colors.
 */
package ir.selnomex.app

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class PremiumFeatureInfo(
    val title: String,
    val description: String,
    val icon: ImageVector,
    val colorStart: Color,
    val colorEnd: Color
)
