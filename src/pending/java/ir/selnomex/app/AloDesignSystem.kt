package ir.selnomex.app

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defaults give the LIQUID_GLASS look with 18 dp blur and 300 ms motion; cardCornerOverrideDp is
 * null unless set.
 */
data class AloDesignSystem(
    val world: VisualWorld = VisualWorld.LIQUID_GLASS,
    val useBlur: Boolean = true,
    val blurRadiusDp: androidx.compose.ui.unit.Dp = 18.dp,
    val cardCornerOverrideDp: androidx.compose.ui.unit.Dp? = null,
    val buttonCornerDp: androidx.compose.ui.unit.Dp = 14.dp,
    val borderWidthDp: androidx.compose.ui.unit.Dp = 0.85.dp,
    val elevationDp: androidx.compose.ui.unit.Dp = 6.dp,
    val flatSurface: Boolean = false,
    val neonGlow: Boolean = false,
    val luxuryGoldRim: Boolean = false,
    val motionDurationMs: Int = 300,
    val motionIntensity: Float = 1f,
    val dialogContainerBg: Color = Color.White
)
