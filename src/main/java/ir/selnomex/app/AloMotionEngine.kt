/*
 * Composables for emoji-aware text, a sweeping shimmer placeholder, a pop-in success badge and a
 * wrapper that bounces its content's scale when a menu opens and closes. The text composables get
 * the emoji font family once per call site through rememberIosEmojiFont and hand it, with the
 * text, to AloEmojiFont helpers. The red heart emoji skips the font and is drawn from a drawable
 * instead. The shimmer and the wrapper read LocalGlassPalette, for dark mode and for reduced
 * motion.
 */
package ir.selnomex.app

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun rememberIosEmojiFont(): FontFamily {
    val ctx = LocalContext.current
    // remember has no keys, so the font family is fetched once per call site and kept across
    // recompositions, even if the context changes.
    return remember { AloEmojiFont.get(ctx) }
}

@Composable
fun EmojiAwareText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    style: TextStyle = LocalTextStyle.current,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: androidx.compose.ui.text.style.TextAlign? = null
) {
    val fam = rememberIosEmojiFont()
    // Rebuilt only when the text or the font family changes, not on every recomposition.
    val ann = remember(text, fam) { AloEmojiFont.buildEmojiAnnotatedString(text, fam) }
    // Text can render inline placeholders in the annotated string only when their ids are present
    // in this map.
    val inline = remember { AloEmojiFont.redHeartInlineMap() }
    Text(
        text = ann,
        inlineContent = inline,
        modifier = modifier,
        color = color,
        style = style,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = textAlign
    )
}

@Composable
fun IosEmojiText(
    emoji: String,
    fontSize: androidx.compose.ui.unit.TextUnit,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified
) {
    // Trimming lets the heart match despite surrounding spaces; the font path below still uses the
    // untrimmed emoji.
    val t = emoji.trim()
    // The red heart is drawn from a drawable instead of the emoji font.
    if (t == "\u2764\uFE0F" || t == "\u2764") {
        val density = LocalDensity.current
        // The box is 1.24 times the font size, converted to dp, so 20.sp gives the box the dp
        // equivalent of 24.8.sp.
        Box(
            modifier.size(with(density) { (fontSize.times(1.24f)).toDp() }),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_ios_red_heart),
                contentDescription = "\u2764\uFE0F",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
        // Returning here keeps the font-based Text below from also being emitted for the heart.
        return
    }
    val fam = rememberIosEmojiFont()
    // Keyed on emoji only, because the normalized string does not depend on the font family.
    val n = remember(emoji) { AloEmojiFont.normalizeColorEmojis(emoji) }
    Text(
        text = n,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontFamily = fam
    )
}

@Composable
fun AloShimmerBox(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 14.dp
) {
    val p = LocalGlassPalette.current
    val transition = rememberInfiniteTransition(label = "shimmer")
    // x moves from -200 to 800 pixels linearly over 1200 ms and then jumps back; at x = 300 the
    // gradient runs from (300, 0) to (540, 120).
    val x by transition.animateFloat(
        initialValue = -200f,
        targetValue = 800f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "sh"
    )
    // sh0 is the base colour at both ends of the gradient, and sh1 is the lighter highlight in its
    // middle, in both themes.
    val sh0 = if (p.isDark) 0xFF232730 else 0xFFECEAF4
    val sh1 = if (p.isDark) 0xFF343A47 else 0xFFF9F8FD
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(
                Brush.linearGradient(
                    colors = listOf(
                        Color(sh0),
                        Color(sh1),
                        Color(sh0)
                    ),
                    start = Offset(x, 0f),
                    end = Offset(x + 240f, 120f)
                )
            )
    )
}

@Composable
fun AnimatedSuccessCheckBadge(size: Dp = 28.dp) {
    var show by remember { mutableStateOf(false) }
    // Setting show after the first composition makes the scale animate from 0.2 up to 1, instead
    // of starting at its target.
    LaunchedEffect(Unit) { show = true }
    val sc by animateFloatAsState(
        targetValue = if (show) 1f else 0.2f,
        animationSpec = AloMotion.springBouncy(),
        label = "chk"
    )
    Box(
        Modifier
            .size(size)
            .scale(sc)
            .clip(CircleShape)
            .background(Color(0xFF10B981)),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            Icons.Default.Check,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier
                .size(size * 0.62f)
        )
    }
}

@Composable
fun AloMorphElasticPillWrapper(
    menuExpanded: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable (Float) -> Unit
) {
    val p = LocalGlassPalette.current
    val scaleAnim = remember { Animatable(1f) }
    // True after the pill has grown for an open menu; the close bounce runs only then, so a menu
    // that starts closed does not bounce.
    var lastCollapsed by remember { mutableStateOf(false) }
    // A change of menuExpanded cancels any running step and starts again from the current scale.
    LaunchedEffect(menuExpanded) {
        // The palette is read when the effect starts, so a reduceMotion change takes effect on the
        // next menuExpanded change.
        if (p.reduceMotion) {
            scaleAnim.snapTo(1f)
            lastCollapsed = menuExpanded
            return@LaunchedEffect
        }
        if (menuExpanded) {
            lastCollapsed = true
            scaleAnim.animateTo(1.06f, animationSpec = tween(130, easing = AloMotion.easeOut))
        } else if (lastCollapsed) {
            // Squash, overshoot, then settle back after the menu closes.
            lastCollapsed = false
            // Each animateTo suspends until it finishes, so the steps run in order: down to 0.88
            // in 95 ms, up to 1.07 in 115 ms, then a spring back to 1.
            scaleAnim.animateTo(0.88f, animationSpec = tween(95, easing = FastOutSlowInEasing))
            scaleAnim.animateTo(1.07f, animationSpec = tween(115, easing = FastOutSlowInEasing))
            scaleAnim.animateTo(
                1f,
                animationSpec = spring(dampingRatio = 0.52f, stiffness = 460f)
            )
        }
    }
    Box(
        modifier = modifier.graphicsLayer {
            scaleX = scaleAnim.value
            scaleY = scaleAnim.value
        },
        contentAlignment = Alignment.TopStart
    ) {
        // The content always receives 1f, whatever the current scale is.
        content(1f)
    }
}
