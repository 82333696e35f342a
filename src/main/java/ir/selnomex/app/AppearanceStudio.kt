/*
 * Builds the appearance studio: a list of visual worlds the user can apply, favourite, inspect or
 * preview live, plus each world's background drawing and JSON import and export of the theme
 * config. The studio never holds the theme itself. Every change leaves through onThemeConfigChange
 * as a copied ThemeConfig, and favourites live in that config as a comma-joined name string that
 * is split into a set when it changes. Local state picks what is shown: a non-null preview world
 * replaces the whole list with a screen that re-provides palette and design system from a config
 * copy. LiquidAnimatedBackground layers the palette's orbs under WorldBackgroundCanvas, which
 * dispatches on the world to a starfield or a fixed DrawScope painter.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Palette
import androidx.compose.ui.graphics.drawscope.DrawScope
import org.json.JSONObject
import kotlin.math.sin

/**
 * Draws the backdrop for a world, and nothing for worlds without a branch, MONO_MINIMAL among
 * them. ph runs linearly from 0 to about 2π every 18 s, then restarts. With reduceMotion on, or
 * for MONO_MINIMAL, it stays fixed at 0.5, so the stars stand still.
 */
@Composable
fun WorldBackgroundCanvas(world: VisualWorld, reduceMotion: Boolean) {
    val ph = if (!reduceMotion && world != VisualWorld.MONO_MINIMAL) rememberInfiniteTransition(label = "world_bg").animateFloat(0f, 6.28318f, infiniteRepeatable(tween(18000, easing = LinearEasing), RepeatMode.Restart), label = "wb_ph").value else 0.5f
    when (world) {
        VisualWorld.COSMIC_SPACE -> {
            // 48 stars at scattered spots, remembered so they stay put across recompositions.
            // Because 37 and 100 share no factor, every star gets its own x. For example, i = 5
            // gives x = 0.85, y = 0.82 (282 mod 100) and radius (5 mod 4 + 1) × 0.7 = 1.4 dp; the
            // radii step through 0.7, 1.4, 2.1 and 2.8 dp.
            val stars = remember { List(48) { i -> Triple((i * 37 % 100) / 100f, ((i * 53 + 17) % 100) / 100f, (i % 4 + 1) * 0.7f) } }
            Canvas(Modifier.fillMaxSize()) {
                // Two faint radial glows, top-left and bottom-right, fade to transparent at radii
                // tied to the canvas width, so they scale with the screen.
                drawCircle(Brush.radialGradient(listOf(Color(0x226366F1), Color.Transparent), Offset(size.width * 0.2f, size.height * 0.15f), size.width * 0.7f), size.width * 0.7f, Offset(size.width * 0.2f, size.height * 0.15f))
                drawCircle(Brush.radialGradient(listOf(Color(0x18A855F7), Color.Transparent), Offset(size.width * 0.85f, size.height * 0.75f), size.width * 0.65f), size.width * 0.65f, Offset(size.width * 0.85f, size.height * 0.75f))
                // Adding the index to the phase puts each star at a different point of its sine,
                // so neighbouring stars dim and brighten out of step.
                stars.forEachIndexed { i, (x, y, r) ->
                    // Twinkle alpha oscillates between 0.25 and 0.9
                    val tw = (sin(ph * 1.8f + i) + 1f) * 0.5f * 0.65f + 0.25f
                    // Positions are fractions of the canvas, so the field stretches with it, while
                    // the radius is in dp converted to pixels.
                    drawCircle(Color.White.copy(alpha = tw), r.dp.toPx(), Offset(x * size.width, y * size.height))
                }
            }
        }
        VisualWorld.CYBER_NEON -> Canvas(Modifier.fillMaxSize()) { drawCyberNeonBackground() }
        VisualWorld.SOFT_PASTEL -> Canvas(Modifier.fillMaxSize()) { drawSoftPastelBackground() }
        VisualWorld.OBSIDIAN_LUXURY -> Canvas(Modifier.fillMaxSize()) { drawObsidianLuxuryBackground() }
        VisualWorld.FOREST -> Canvas(Modifier.fillMaxSize()) { drawForestBackground() }
        else -> Unit
    }
}

/**
 * Hosts the world list with its filter, the per-world actions, a trailing settings item, a details
 * dialog and an import dialog. The screen keeps only which of these is open.
 */
@Composable
fun AppearanceStudioScreen(themeConfig: ThemeConfig, onThemeConfigChange: (ThemeConfig) -> Unit, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val pal = LocalGlassPalette.current
    val selected = VisualWorld.fromNameSafe(themeConfig.visualWorld)
    // While non-null, the live preview of this world replaces the whole screen.
    var previewWorld by remember { mutableStateOf<VisualWorld?>(null) }
    // While non-null, the details dialog for this world is shown.
    var detailsWorld by remember { mutableStateOf<VisualWorld?>(null) }
    var showOnlyFav by remember { mutableStateOf(false) }
    // Kept as a state object as well as a delegate, so the same state can be handed to
    // AppearanceStudioItemContent while the dialog below reads it through showImportDialog.
    val showImportDialogState = remember { mutableStateOf(false) }
    var showImportDialog by showImportDialogState
    // Trims spaces, drops blanks and merges repeats, so "" gives an empty set and "A, ,A,B" gives
    // {A, B}. It is recomputed only when the stored string changes.
    val favSet = remember(themeConfig.favoriteWorlds) { themeConfig.favoriteWorlds.split(",").map { it.trim() }.filter { it.isNotBlank() }.toSet() }

    // Back first closes an open preview and leaves the studio only when no preview is open.
    BackHandler { if (previewWorld != null) previewWorld = null else onBack() }
    previewWorld?.let {
        // Applying from the preview stores the world through applyWorld, then clears the preview
        // so the list shows again.
        AppearanceLivePreviewScreen(world = it, baseConfig = themeConfig, onApply = { applyWorld(themeConfig, onThemeConfigChange, ctx, previewWorld!!); previewWorld = null }, onClose = { previewWorld = null })
        // Returning here skips the list and both dialogs while the preview is shown.
        return
    }

    // Favourites keep enum order, and stored names that match no world are not listed.
    val worlds = remember(showOnlyFav, favSet) { if (!showOnlyFav) VisualWorld.values().toList() else VisualWorld.values().filter { favSet.contains(it.name) } }
    Box(Modifier.fillMaxSize().background(pal.baseBg)) {
        // The 92 dp top padding keeps the first item clear of the title row that floats over the
        // list.
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp), contentPadding = PaddingValues(top = 92.dp, bottom = 48.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { WorldFilterHeader(pal, showOnlyFav, { showOnlyFav = it }, favSet) }
            if (worlds.isEmpty()) item { EmptyWorldsPlaceholder() } else {
                // Rows are keyed by world name, so each keeps its identity when the favourites
                // filter adds or removes rows.
                items(worlds, key = { it.name }) { w -> WorldListItem(w, selected, favSet, pal, onThemeConfigChange, themeConfig, { previewWorld = w }, ctx, { detailsWorld = w }) }
            }
            item { AppearanceStudioItemContent(pal, themeConfig, onThemeConfigChange, ctx, showImportDialogState) }
        }
        // This row is drawn after the list inside the Box, so it sits above the scrolling content.
        Row(Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) { IconButton(onClick = onBack, Modifier.fillMaxSize()) { BackIcon(pal)() } }
            Text("دنیای ظاهر", color = pal.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
    }
    // The confirm button swaps the details dialog for the live preview of the same world.
    detailsWorld?.let { w ->
        AlertDialog(onDismissRequest = { detailsWorld = null }, confirmButton = { LiquidButton("پیش\u200cنمایش زنده", { detailsWorld = null; previewWorld = w }) }, dismissButton = { TextButton(onClick = { detailsWorld = null }) { DetailsButtonText() } },
            title = { Text("${w.titleFa} (${w.titleEn})") },
            text = { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { Text(w.details, color = pal.textPrimary, style = MaterialTheme.typography.bodySmall); Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) { listOf(w.previewBg, w.previewSurface, w.previewAccent1, w.previewAccent2).forEach { c -> Box(Modifier.size(30.dp).clip(CircleShape).background(c).border(1.dp, pal.divider, CircleShape)) } } } },
            containerColor = LocalDesignSystem.current.dialogContainerBg)
    }
    // jsonInput is remembered inside this branch, so it starts empty each time the dialog opens.
    if (showImportDialog) {
        var jsonInput by remember { mutableStateOf("") }
        // For an invalid code, importThemeCode returns the current config, so the callback still
        // fires but nothing differs. The dialog closes in both cases.
        AlertDialog(onDismissRequest = { showImportDialog = false }, confirmButton = { LiquidButton("اعمال کد", { onThemeConfigChange(importThemeCode(jsonInput, themeConfig)); showImportDialog = false }) }, dismissButton = { TextButton(onClick = { showImportDialog = false }) { ImportCancelText() } }, title = { ImportDialogTitle() },
            text = { GlassTextField(jsonInput, { jsonInput = it }, "کد JSON تم را اینجا بچسبانید...", singleLine = false) }, containerColor = LocalDesignSystem.current.dialogContainerBg)
    }
}

/**
 * Sketches a world in miniature: surface-coloured bars and one accent-gradient bar on the world's
 * preview background.
 */
@Composable
private fun WorldMiniPreviewThumbnail(world: VisualWorld) {
    Box(Modifier.size(72.dp, 88.dp).clip(RoundedCornerShape(16.dp)).background(world.previewBg).border(1.dp, world.previewAccent1.copy(alpha = 0.55f), RoundedCornerShape(16.dp)).padding(6.dp)) {
        // The canvas is the 72 × 88 dp box less 6 dp padding, so 60 × 76 dp. The top bar spans
        // 0–14 dp and a 72%-wide bar spans 20–36 dp. The gradient bar spans 42–58 dp, starting at
        // 24% so it ends flush right. The bottom bar spans 62–76 dp, so no two bars overlap.
        Canvas(Modifier.fillMaxSize()) {
            drawRoundRect(world.previewSurface, Offset(0f, 0f), Size(size.width, 14.dp.toPx()), CornerRadius(6.dp.toPx()))
            drawRoundRect(world.previewSurface, Offset(0f, 20.dp.toPx()), Size(size.width * 0.72f, 16.dp.toPx()), CornerRadius(6.dp.toPx()))
            drawRoundRect(Brush.horizontalGradient(listOf(world.previewAccent1, world.previewAccent2)), Offset(size.width * 0.24f, 42.dp.toPx()), Size(size.width * 0.76f, 16.dp.toPx()), CornerRadius(6.dp.toPx()))
            drawRoundRect(world.previewSurface, Offset(0f, size.height - 14.dp.toPx()), Size(size.width, 14.dp.toPx()), CornerRadius(7.dp.toPx()))
        }
        // The icon is pinned to the top-right corner over the canvas and tinted with the first
        // accent.
        Icon(world.icon, null, Modifier.size(15.dp).align(Alignment.TopEnd).padding(2.dp), tint = world.previewAccent1)
    }
}

/**
 * Shows a world as it would look once applied, without touching the real config. cfg mirrors
 * applyWorld: it sets the world name and forces isDark only when the world sets forceDarkMode.
 */
@Composable
fun AppearanceLivePreviewScreen(world: VisualWorld, baseConfig: ThemeConfig, onApply: () -> Unit, onClose: () -> Unit) {
    val cfg = remember(world, baseConfig) { baseConfig.copy(visualWorld = world.name, isDark = world.forceDarkMode ?: baseConfig.isDark) }
    // The design system and palette are rebuilt only when cfg changes, that is when the world or
    // the base config does.
    val designSystem = remember(cfg) { buildDesignSystem(cfg) }
    val palette = remember(cfg) { buildGlassPalette(cfg) }
    // Holds the chosen tab, 0 for chat. It lives as long as this screen, so it resets each time a
    // preview opens.
    val previewTab = remember { mutableIntStateOf(0) }
    // Overrides palette, design system and content colour for everything inside.
    // LiquidAnimatedBackground and the sample content therefore read the previewed world, not the
    // app's current one.
    CompositionLocalProvider(LocalGlassPalette provides palette, LocalDesignSystem provides designSystem, LocalContentColor provides palette.textPrimary) {
        LiquidAnimatedBackground {
            LivePreviewContent(onApply, onClose, palette, world, previewTab, designSystem)
        }
    }
}

/**
 * Stores the world in the config and confirms with a short toast. A world with forceDarkMode set
 * fixes isDark; null keeps the current mode.
 */
internal fun applyWorld(config: ThemeConfig, onChange: (ThemeConfig) -> Unit, ctx: Context, w: VisualWorld) {
    onChange(config.copy(isDark = w.forceDarkMode ?: config.isDark, visualWorld = w.name))
    Toast.makeText(ctx, "دنیای «${w.titleFa}» اعمال شد ✨", Toast.LENGTH_SHORT).show()
}

/**
 * Removes the world's name if present, adds it if absent, and stores the set joined by commas. The
 * studio's favSet comes from toSet, which keeps insertion order. Toggling C on {A, B} stores
 * "A,B,C", then toggling A stores "B,C", and removing the last favourite stores an empty string.
 */
internal fun toggleFavorite(set: Set<String>, onChange: (ThemeConfig) -> Unit, cfg: ThemeConfig, w: VisualWorld) {
    val newSet = if (set.contains(w.name)) set - w.name else set + w.name
    onChange(cfg.copy(favoriteWorlds = newSet.joinToString(",")))
}

/**
 * The app background: the palette's base colour, its two soft orbs and the current world's
 * canvas, with the content on top.
 */
@Composable
fun LiquidAnimatedBackground(content: @Composable () -> Unit) {
    val p = LocalGlassPalette.current
    Box(Modifier.fillMaxSize().background(p.baseBg)) {
        // The orbs are painted after the base fill and before the world canvas, so the world's
        // drawing and then the content lie on top.
        Canvas(Modifier.fillMaxSize()) {
            drawCircle(Brush.radialGradient(listOf(p.orb1, Color.Transparent), Offset(size.width * 0.15f, size.height * 0.2f), size.width * 0.8f), size.width * 0.8f, Offset(size.width * 0.15f, size.height * 0.2f))
            drawCircle(Brush.radialGradient(listOf(p.orb2, Color.Transparent), Offset(size.width * 0.9f, size.height * 0.8f), size.width * 0.7f), size.width * 0.7f, Offset(size.width * 0.9f, size.height * 0.8f))
        }
        // The world comes from the design system in scope, so inside the live preview it is the
        // previewed world.
        WorldBackgroundCanvas(LocalDesignSystem.current.world, p.reduceMotion)
        content()
    }
}

// Fixed backgrounds of four worlds, drawn behind the content.
private fun DrawScope.drawCyberNeonBackground() {
    // Draws grid lines every 32 dp from the left and top edges. On a canvas 360 dp wide that gives
    // 12 vertical lines, at 0 to 352 dp.
    val step = 32.dp.toPx()
    var x = 0f
    while (x < size.width) { drawLine(Color(0x1A06B6D4), Offset(x, 0f), Offset(x, size.height)); x += step }
    var y = 0f
    while (y < size.height) { drawLine(Color(0x14D946EF), Offset(0f, y), Offset(size.width, y)); y += step }
    // The tint gradient begins at 60% of the height and stays transparent above that point.
    drawRect(Brush.verticalGradient(listOf(Color.Transparent, Color(0x22D946EF)), startY = size.height * 0.6f))
}

private fun DrawScope.drawSoftPastelBackground() {
    drawCircle(Brush.radialGradient(listOf(Color(0x30F472B6), Color.Transparent), Offset(size.width * 0.1f, size.height * 0.1f), size.width * 0.7f), size.width * 0.7f, Offset(size.width * 0.1f, size.height * 0.1f))
    drawCircle(Brush.radialGradient(listOf(Color(0x2893C5FD), Color.Transparent), Offset(size.width * 0.9f, size.height * 0.7f), size.width * 0.7f), size.width * 0.7f, Offset(size.width * 0.9f, size.height * 0.7f))
}

private fun DrawScope.drawObsidianLuxuryBackground() {
    // The gradient runs from the top edge and fades out by 35% of the height.
    drawRect(Brush.verticalGradient(listOf(Color(0x1AD4AF37), Color.Transparent), endY = size.height * 0.35f))
    // A 1 dp line marks where the fade ends, rising from 35% of the height at the left to 28% at
    // the right.
    drawLine(Color(0x33D4AF37), Offset(0f, size.height * 0.35f), Offset(size.width, size.height * 0.28f), 1.dp.toPx())
}

private fun DrawScope.drawForestBackground() {
    // The glow is centred on the middle of the bottom edge with a radius equal to the width, so
    // only its upper half shows.
    drawCircle(Brush.radialGradient(listOf(Color(0x2234D399), Color.Transparent), Offset(size.width * 0.5f, size.height), size.width), size.width, Offset(size.width * 0.5f, size.height))
}

/**
 * Fixed labels for the dialogs' buttons and the import title.
 */
@Composable
private fun DetailsButtonText() = Text("بستن")

@Composable
private fun ImportCancelText() = Text("انصراف")

@Composable
private fun ImportDialogTitle() = Text("وارد کردن کد تم")

/** Chips that switch the list between all worlds and the favourites. */
@Composable
private fun WorldFilterHeader(pal: GlassPalette, showOnlyFav: Boolean, onShowOnlyFav: (Boolean) -> Unit, favSet: Set<String>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The first count is the number of worlds and the second the size of favSet. Both chips
        // follow showOnlyFav, so exactly one is selected.
        GlassChip("همه دنیاها (${VisualWorld.values().size})", !showOnlyFav, { onShowOnlyFav(false) })
        GlassChip("محبوب\u200cها (${favSet.size})", showOnlyFav, { onShowOnlyFav(true) })
    }
}

/**
 * Shown in the favourites view when no listed world is a favourite.
 */
@Composable
private fun EmptyWorldsPlaceholder() =
    AloAnimatedEmptyState(Icons.Default.FavoriteBorder, "دنیای محبوبی ندارید", "با لمس قلب کنار هر دنیا، آن را به محبوب\u200cها اضافه کنید.")

/** One world: thumbnail, names, favourite heart, and apply / preview / details buttons. */
@Composable
private fun WorldListItem(w: VisualWorld, selected: VisualWorld, favSet: Set<String>, pal: GlassPalette, onThemeConfigChange: (ThemeConfig) -> Unit, themeConfig: ThemeConfig, onPreview: () -> Unit, ctx: Context, onDetails: () -> Unit) {
    // Only the world currently stored in the config gets a tinted card.
    GlassCard(radius = 22.dp, tinted = w == selected) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            WorldMiniPreviewThumbnail(w)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(w.titleFa, color = pal.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Text(w.titleEn, color = pal.textSecondary, style = MaterialTheme.typography.labelSmall)
                Text(w.details, color = pal.textSecondary, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            // The heart toggles this name in the favourites string, and the filled icon marks
            // membership.
            IconButton(onClick = { toggleFavorite(favSet, onThemeConfigChange, themeConfig, w) }) {
                Icon(if (w.name in favSet) Icons.Default.Favorite else Icons.Default.FavoriteBorder, null, tint = pal.accentStart)
            }
        }
        Spacer(Modifier.height(10.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The current world's apply button is relabelled and disabled, so it cannot be
            // re-applied from here.
            LiquidButton(if (w == selected) "فعال ✓" else "اعمال", { applyWorld(themeConfig, onThemeConfigChange, ctx, w) }, Modifier.weight(1f), enabled = w != selected)
            LiquidButton("پیش\u200cنمایش", onPreview, Modifier.weight(1f), secondary = true)
            LiquidButton("جزئیات", onDetails, Modifier.weight(1f), secondary = true)
        }
    }
}

/**
 * The live preview of a world: sample chat bubbles or sample cards (two tabs), drawn with the
 * previewed palette and design system, and a button that applies the world.
 */
@Composable
private fun LivePreviewContent(onApply: () -> Unit, onClose: () -> Unit, pal: GlassPalette, world: VisualWorld, previewTab: MutableIntState, ds: AloDesignSystem) {
    Column(Modifier.fillMaxSize().statusBarsPadding().padding(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) { IconButton(onClick = onClose, Modifier.fillMaxSize()) { BackIcon(pal)() } }
            Spacer(Modifier.width(10.dp))
            Text("پیش\u200cنمایش ${world.titleFa}", color = pal.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
        // Tab 0 shows the chat sample; any other index shows the cards sample.
        GlassPillTabs(listOf("گفتگو", "کارت\u200cها"), previewTab.intValue, { previewTab.intValue = it })
        if (previewTab.intValue == 0) {
            // Bubble rounding comes from the previewed palette, so it changes with the world.
            val bubble = RoundedCornerShape(pal.bubbleCornerDp.dp)
            Text("سلام! این پیش\u200cنمایش زنده است.", color = pal.incomingText, modifier = Modifier.widthIn(max = 260.dp).clip(bubble).background(pal.incomingBubble).padding(12.dp))
            // The reply is aligned to the end, opposite the first bubble, and filled with the
            // outgoing gradient.
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                Text("عالیه ✨", color = pal.outgoingText, modifier = Modifier.clip(bubble).background(Brush.horizontalGradient(listOf(pal.outgoingBubbleStart, pal.outgoingBubbleEnd))).padding(12.dp))
            }
        } else {
            GlassCard {
                // These sample rows do nothing when used; they only show how rows look in this
                // world.
                TelegramSettingIconRow("نمونه تنظیمات", "کارت\u200cها و ردیف\u200cها در این دنیا", Icons.Default.Palette, pal.accentStart, onClick = {})
                // The subtitle shows the previewed design system's motion duration.
                FeatureToggleRow("نمونه کلید", "حرکت: ${ds.motionDurationMs} میلی\u200cثانیه", true) {}
            }
        }
        // The weighted spacer takes the leftover height, which pins the apply button to the
        // bottom.
        Spacer(Modifier.weight(1f))
        LiquidButton("اعمال این دنیا", onApply, Modifier.fillMaxWidth())
    }
}

/**
 * Copies the theme config as JSON to the clipboard, so it can be kept or shared.
 */
internal fun exportThemeCode(context: Context, cfg: ThemeConfig) {
    // Writes the twelve fields that importThemeCode reads, under the same keys. The two floats go
    // out as doubles and are narrowed back on import.
    val json = JSONObject().put("styleName", cfg.styleName).put("isDark", cfg.isDark).put("customBubbleHex", cfg.customBubbleHex)
        .put("wallpaperIndex", cfg.wallpaperIndex).put("fontScale", cfg.fontScale.toDouble()).put("bubbleCornerDp", cfg.bubbleCornerDp)
        .put("compactChatList", cfg.compactChatList).put("showSecondsInTime", cfg.showSecondsInTime).put("reduceMotion", cfg.reduceMotion)
        .put("visualWorld", cfg.visualWorld).put("motionIntensity", cfg.motionIntensity.toDouble()).put("favoriteWorlds", cfg.favoriteWorlds)
    // The clip is plain text labelled theme, and it replaces whatever the clipboard held.
    val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
    cb.setPrimaryClip(android.content.ClipData.newPlainText("theme", json.toString()))
    Toast.makeText(context, "کد تم کپی شد ✓", Toast.LENGTH_SHORT).show()
}

/**
 * Reads a theme code as [exportThemeCode] writes it. A field the code lacks keeps its value from
 * [cfg], and text that isn't a JSON object leaves [cfg] unchanged.
 */
internal fun importThemeCode(code: String, cfg: ThemeConfig): ThemeConfig = runCatching {
    // Trims the spaces and newlines that pasting leaves. The JSONObject constructor throws on text
    // that isn't a JSON object, and runCatching turns that into returning cfg.
    val j = JSONObject(code.trim())
    // Each field falls back to cfg's value when its key is missing. The values are not checked
    // here, so a pasted visualWorld name is stored as given.
    cfg.copy(
        styleName = j.optString("styleName", cfg.styleName), isDark = j.optBoolean("isDark", cfg.isDark),
        customBubbleHex = j.optString("customBubbleHex", cfg.customBubbleHex), wallpaperIndex = j.optInt("wallpaperIndex", cfg.wallpaperIndex),
        fontScale = j.optDouble("fontScale", cfg.fontScale.toDouble()).toFloat(), bubbleCornerDp = j.optInt("bubbleCornerDp", cfg.bubbleCornerDp),
        compactChatList = j.optBoolean("compactChatList", cfg.compactChatList), showSecondsInTime = j.optBoolean("showSecondsInTime", cfg.showSecondsInTime),
        reduceMotion = j.optBoolean("reduceMotion", cfg.reduceMotion), visualWorld = j.optString("visualWorld", cfg.visualWorld),
        motionIntensity = j.optDouble("motionIntensity", cfg.motionIntensity.toDouble()).toFloat(), favoriteWorlds = j.optString("favoriteWorlds", cfg.favoriteWorlds),
    )
}.getOrDefault(cfg)

// State setters of the studio's world list: open the details dialog, the live preview, the import dialog.
internal fun setDetailsWorld(state: MutableState<VisualWorld?>, w: VisualWorld) { state.value = w }
internal fun setPreviewWorld(state: MutableState<VisualWorld>, w: VisualWorld) { state.value = w }
/**
 * Its state type matches showImportDialogState in AppearanceStudioScreen, the flag that controls
 * whether the import dialog is shown.
 */
internal fun setShowImportDialog(state: MutableState<Boolean>, show: Boolean) { state.value = show }
