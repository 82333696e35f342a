/*
 * Draws parts of the subscription page: a header whose badge size comes from the caller, numbered
 * feature rows, and a confetti layer. Every text and icon here is tinted white, with lower alpha
 * for secondary text, whatever the palette. GlowHeader and PremiumFeatureItem hold no state; only
 * the confetti runs its own animation, and only while it is visible.
 */
package ir.selnomex.app

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Header of the subscription page: the pulsing badge, the title, and how many features it lists. */
@Composable
internal fun GlowHeader(brush: Brush, isVip: Boolean, features: List<PremiumFeatureInfo>, pulseScale: Float) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // scale comes before clip and background, so the rounded tile and its fill grow and shrink
        // together. Scaling changes only the drawing, not the 84 dp layout size, so the title
        // below does not move as it pulses.
        Box(Modifier.size(84.dp).scale(pulseScale).clip(RoundedCornerShape(28.dp)).background(brush), contentAlignment = Alignment.Center) {
            Icon(Icons.Default.WorkspacePremium, contentDescription = null, tint = Color.White, modifier = Modifier.size(44.dp))
        }
        Spacer(Modifier.height(12.dp))
        Text("الو پلاس ✨", color = Color.White, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        // For subscribers the feature count is hidden. Otherwise the size of the list leads the
        // line, so a list of 6 features shows 6.
        Text(
            if (isVip) "اشتراک ویژه شما فعال است" else "${features.size} امکان ویژه برای مشترکین الو پلاس",
            color = Color.White.copy(alpha = 0.8f),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}

/** One row of the feature list: a gradient icon tile, the title and the description. */
@Composable
internal fun PremiumFeatureItem(index: Int, feature: PremiumFeatureInfo) {
    // The clip comes before background, so the faint white fill takes the rounded shape; the
    // padding comes after, so the content sits 12 dp inside the fill.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Color.White.copy(alpha = 0.06f)).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The gradient runs from colorStart to colorEnd along the tile's diagonal, giving each
        // feature its own pair of colours.
        Box(
            Modifier.size(42.dp).clip(RoundedCornerShape(14.dp)).background(Brush.linearGradient(listOf(feature.colorStart, feature.colorEnd))),
            contentAlignment = Alignment.Center
        ) {
            Icon(feature.icon, contentDescription = null, tint = Color.White, modifier = Modifier.size(22.dp))
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // index is zero-based while the list is shown from 1: index 0 with the title Ads gives
            // "1. Ads".
            Text("${index + 1}. ${feature.title}", color = Color.White, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
            Text(feature.description, color = Color.White.copy(alpha = 0.72f), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** Slowly falling coloured dots over the page while isVisible. */
@Composable
internal fun CelebrationConfettiOverlay(isVisible: Boolean) {
    // Returning before the transition is created means that a hidden overlay runs no animation,
    // and each time it appears the fall starts again from 0.
    if (!isVisible) return
    // fall rises linearly from 0 to 1 over 7 seconds and then jumps back to 0, moving each dot
    // down one screen height per cycle.
    val fall by rememberInfiniteTransition(label = "confetti").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(7000, easing = LinearEasing), RepeatMode.Restart),
        label = "fall"
    )
    val colors = listOf(Color(0xFFEC4899), Color(0xFFF59E0B), Color(0xFF06B6D4), Color(0xFF8B5CF6), Color(0xFF22C55E))
    Canvas(Modifier.fillMaxSize()) {
        for (i in 0 until 24) {
            // The horizontal places are fixed per dot: i = 3 gives 111 % 100 = 11, so that dot
            // sits at 11% of the width.
            val x = size.width * ((i * 37 % 100) / 100f)
            // The start height is offset by fall and wrapped by % 1f: for i = 3 the start is 0.59,
            // and at fall 0.5 the sum 1.09 wraps to 0.09, so the dot reappears near the top.
            val y = size.height * (((i * 53 % 100) / 100f + fall) % 1f)
            // Colours cycle through the five entries by i % 5, and the radius is 3 dp plus 0, 1 or
            // 2 pixels by i % 3; i = 3 gets colors[3] with a radius of exactly 3 dp.
            drawCircle(colors[i % colors.size].copy(alpha = 0.55f), radius = 3.dp.toPx() + (i % 3), center = Offset(x, y))
        }
    }
}
