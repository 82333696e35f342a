package ir.selnomex.app

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

@Composable
fun FloatingChatOverflowMenu(actions: List<ChatOverflowAction>, onDismiss: () -> Unit) {
    val palette = LocalGlassPalette.current
    var revealed by remember { mutableStateOf(false) }
    // revealed starts false and flips to true only after the first composition, so both animations
    // run from their hidden values. If it started true, the menu would appear at full size with no
    // entrance.
    LaunchedEffect(Unit) { revealed = true }

    // A damping ratio below 1 lets the scale overshoot slightly past 1 before it settles, which
    // gives the pop-in bounce.
    val scale by animateFloatAsState(
        targetValue = if (revealed) 1f else 0.72f,
        animationSpec = spring(dampingRatio = 0.62f, stiffness = 460f),
        label = "morph_menu_sc"
    )
    // Alpha holds at 0 for 45 ms, then fades over 180 ms, so the rows are fully visible about 225
    // ms after opening.
    val contentAlpha by animateFloatAsState(
        targetValue = if (revealed) 1f else 0f,
        animationSpec = tween(durationMillis = 180, delayMillis = 45),
        label = "morph_menu_al"
    )

    // Full-screen tap target without ripple; tapping outside the pill dismisses the menu.
    val scrimSource = remember { MutableInteractionSource() }
    Box(
        Modifier
            .fillMaxSize()
            .clickable(interactionSource = scrimSource, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.TopStart
    ) {
        FloatingFrostedGlassPill(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(top = 56.dp, end = 12.dp)
                .width(240.dp)
                .heightIn(max = 286.dp)
                // Morph: scales in from near the top-end corner
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    // The origin is a fraction of the pill's size. At 240.dp wide, the pivot sits
                    // about 220.8.dp from the left edge.
                    transformOrigin = TransformOrigin(0.92f, 0.04f)
                },
            cornerRadius = 22.dp,
            padding = PaddingValues(horizontal = 4.dp, vertical = 6.dp)
        ) {
            // Content fades in slightly after the pill begins taking shape.
            LazyColumn(
                modifier = Modifier.graphicsLayer { alpha = contentAlpha }
            ) {
                items(actions) { action ->
                    val danger = action == ChatOverflowAction.DeleteChat
                    ChatContextMenuRow(
                        title = action.label,
                        danger = danger,
                        palette = palette,
                        onClick = {
                            action.execute()
                            onDismiss()
                        }
                    )
                }
            }
        }
    }
}
