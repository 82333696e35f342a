package ir.selnomex.app

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One page of the welcome onboarding. Internal, so WelcomeOnboardingScreen in AloV45Screens.kt can use it.
 */
internal data class OnboardingPage(
    val title: String,
    val subtitle: String,
    val features: List<String>,
    val icon: ImageVector,
    val c1: Color,
    val c2: Color
)
