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
import androidx.compose.ui.unit.dp
import kotlin.math.sin

/**
 * The default applies wherever no provider is present. Because the local is static, providing a
 * new value recomposes the whole subtree below the provider.
 */
val LocalDesignSystem: ProvidableCompositionLocal<AloDesignSystem> = staticCompositionLocalOf { defaultDesignSystem() }

fun buildDesignSystem(cfg: ThemeConfig): AloDesignSystem {
    val w = VisualWorld.fromNameSafe(cfg.visualWorld)
    // Motion is clamped to 0.35..1.5 before scaling the base durations. For LIQUID_GLASS, 280 ms
    // becomes 420 ms at 1.5 and 98 ms at 0.35.
    val motion = cfg.motionIntensity.coerceIn(0.35f, 1.5f)
    // A world's forceDarkMode overrides the user's isDark; null means the world follows the user
    // setting.
    val dark = w.forceDarkMode ?: cfg.isDark
    return when (w) {
        // Only LIQUID_GLASS, PURE_BLUR and MONO_MINIMAL pick the dialog colour from the dark flag;
        // the other worlds use one fixed colour in both modes.
        VisualWorld.LIQUID_GLASS -> AloDesignSystem(w, true, 18.dp, null, 14.dp, 0.85.dp, 6.dp, false, false, false, (280 * motion).toInt(), motion, if (dark) Color(0xFF1C1F23) else Color.White)
        VisualWorld.PURE_BLUR -> AloDesignSystem(w, true, 12.dp, 18.dp, 12.dp, 0.6.dp, 2.dp, false, false, false, (260 * motion).toInt(), motion, if (dark) Color(0xFF181C22) else Color(0xFFF8FAFC))
        VisualWorld.COSMIC_SPACE -> AloDesignSystem(w, true, 16.dp, 22.dp, 16.dp, 0.9.dp, 8.dp, false, false, false, (360 * motion).toInt(), motion, Color(0xFF10152E))
        VisualWorld.CYBER_NEON -> AloDesignSystem(w, false, 0.dp, 12.dp, 10.dp, 1.25.dp, 10.dp, false, true, false, (210 * motion).toInt(), motion, Color(0xFF0D1021))
        VisualWorld.MONO_MINIMAL -> AloDesignSystem(w, false, 0.dp, 10.dp, 8.dp, 0.9.dp, 0.dp, true, false, false, (200 * motion).toInt(), motion, if (dark) Color(0xFF111113) else Color.White)
        VisualWorld.SOFT_PASTEL -> AloDesignSystem(w, true, 14.dp, 26.dp, 20.dp, 0.8.dp, 4.dp, false, false, false, (380 * motion).toInt(), motion, Color(0xFFFFFAFC))
        VisualWorld.OBSIDIAN_LUXURY -> AloDesignSystem(w, true, 10.dp, 16.dp, 12.dp, 0.95.dp, 10.dp, false, false, true, (410 * motion).toInt(), motion, Color(0xFF121114))
        VisualWorld.FOREST -> AloDesignSystem(w, true, 14.dp, 20.dp, 14.dp, 0.8.dp, 5.dp, false, false, false, (340 * motion).toInt(), motion, Color(0xFF10231B))
    }
}

fun buildWorldCustomPalette(world: VisualWorld, cfg: ThemeConfig): GlassPalette {
    val dark = world.forceDarkMode ?: cfg.isDark
    // Four worlds pin their own bubble corner radius; every other world keeps the user's
    // bubbleCornerDp.
    val cr = when (world) {
        VisualWorld.CYBER_NEON -> 11
        VisualWorld.MONO_MINIMAL -> 10
        VisualWorld.SOFT_PASTEL -> 22
        VisualWorld.OBSIDIAN_LUXURY -> 14
        else -> cfg.bubbleCornerDp
    }
    return when (world) {
        // LIQUID_GLASS is delegated to buildGlassPalette with the world name forced, so the cr
        // value above does not apply to it.
        VisualWorld.LIQUID_GLASS -> buildGlassPalette(cfg.copy(visualWorld = VisualWorld.LIQUID_GLASS.name))
        // Only PURE_BLUR and MONO_MINIMAL have light and dark variants. The remaining worlds
        // hard-code their dark flag whatever cfg.isDark says.
        VisualWorld.PURE_BLUR -> if (dark) GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF12151A), Color(0xFF0E1116), Color(0xFF1A1F27), Color(0xDE1B2028), Color(0xEA222833), Color(0xD8202630), Color(0xD4171B22), Color(0x1CFFFFFF), Color(0x2894A3B8), Color(0xFF64748B), Color(0xFF94A3B8), Color(0xFF1E242E), Color(0xFFF1F5F9), Color(0xFF334155), Color(0xFF2B3748), Color(0xFFF8FAFC), Color(0xFFF1F5F9), Color(0xFF94A3B8), Color(0x16FFFFFF), Color(0x0694A3B8), Color(0x04FFFFFF))
        else GlassPalette(false, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFFF1F5F9), Color(0xFFE8EEF5), Color(0xFFF8FAFC), Color(0xE8FFFFFF), Color(0xF5FFFFFF), Color(0xF0FFFFFF), Color(0xE4F4F7FB), Color(0x33CBD5E1), Color(0x2864748B), Color(0xFF475569), Color(0xFF64748B), Color(0xFFFFFFFF), Color(0xFF0F172A), Color(0xFFE2E8F0), Color(0xFFD8E1EC), Color(0xFF0F172A), Color(0xFF0F172A), Color(0xFF64748B), Color(0x140F172A), Color(0x05475569), Color(0x0364748B))
        VisualWorld.COSMIC_SPACE -> GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF070A18), Color(0xFF050814), Color(0xFF111733), Color(0xDC121836), Color(0xE81A224A), Color(0xE219224B), Color(0xD80D122A), Color(0x30A5B4FC), Color(0x45818CF8), Color(0xFF6366F1), Color(0xFFA855F7), Color(0xFF151C3C), Color(0xFFEEF2FF), Color(0xFF3730A3), Color(0xFF581C87), Color(0xFFFFFFFF), Color(0xFFEEF2FF), Color(0xFFA5B4FC), Color(0x22818CF8), Color(0x1C6366F1), Color(0x14A855F7))
        VisualWorld.CYBER_NEON -> GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF060711), Color(0xFF04050C), Color(0xFF0F1224), Color(0xF00D1022), Color(0xF5141833), Color(0xF0121630), Color(0xEC090B1A), Color(0x6600F0FF), Color(0x88D946EF), Color(0xFF06B6D4), Color(0xFFD946EF), Color(0xFF11162B), Color(0xFFECFEFF), Color(0xFF164E63), Color(0xFF701A75), Color(0xFFFFFFFF), Color(0xFFF0FDFA), Color(0xFF67E8F9), Color(0x3306B6D4), Color(0x1A00F0FF), Color(0x18D946EF))
        VisualWorld.MONO_MINIMAL -> if (dark) GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF0A0A0B), Color(0xFF09090B), Color(0xFF161618), Color(0xFF141416), Color(0xFF1C1C1F), Color(0xFF18181B), Color(0xFF141416), Color(0x28FFFFFF), Color(0x38FFFFFF), Color(0xFFE4E4E7), Color(0xFFA1A1AA), Color(0xFF18181B), Color(0xFFFAFAFA), Color(0xFF27272A), Color(0xFF27272A), Color(0xFFFFFFFF), Color(0xFFFAFAFA), Color(0xFFA1A1AA), Color(0x22FFFFFF), Color.Transparent, Color.Transparent)
        else GlassPalette(false, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFFFFFFFF), Color(0xFFFAFAFA), Color(0xFFF4F4F5), Color(0xFFFFFFFF), Color(0xFFF4F4F5), Color(0xFFFFFFFF), Color(0xFFF4F4F5), Color(0x22000000), Color(0x33000000), Color(0xFF18181B), Color(0xFF3F3F46), Color(0xFFF4F4F5), Color(0xFF09090B), Color(0xFF18181B), Color(0xFF18181B), Color(0xFFFFFFFF), Color(0xFF09090B), Color(0xFF71717A), Color(0x1A000000), Color.Transparent, Color.Transparent)
        VisualWorld.SOFT_PASTEL -> GlassPalette(false, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFFFFF7FA), Color(0xFFFDF2F8), Color(0xFFFFFFFF), Color(0xF0FFFFFF), Color(0xFAFFFFFF), Color(0xFAFFFFFF), Color(0xECFAF5FF), Color(0xFFFFFFFF), Color(0x40F472B6), Color(0xFFA855F7), Color(0xFFEC4899), Color(0xFFFFFFFF), Color(0xFF3B1D3E), Color(0xFFF3E8FF), Color(0xFFFCE7F3), Color(0xFF3B1D3E), Color(0xFF3B1D3E), Color(0xFF8B6B91), Color(0x1EC084FC), Color(0x18F472B6), Color(0x1493C5FD))
        VisualWorld.OBSIDIAN_LUXURY -> GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF050506), Color(0xFF070709), Color(0xFF131215), Color(0xEB121114), Color(0xF41B191E), Color(0xEC1B191D), Color(0xE80E0D10), Color(0x55D4AF37), Color(0x70F3D58D), Color(0xFFD4AF37), Color(0xFFB8860B), Color(0xFF161519), Color(0xFFFAF5E8), Color(0xFF2B2412), Color(0xFF1F1A0D), Color(0xFFFFF8E7), Color(0xFFFAF5E8), Color(0xFFCBB88B), Color(0x2AD4AF37), Color(0x12D4AF37), Color(0x0AF3D58D))
        VisualWorld.FOREST -> GlassPalette(true, cfg.reduceMotion, cfg.wallpaperIndex, cr, cfg.compactChatList, cfg.showSecondsInTime, Color(0xFF0A1612), Color(0xFF08120F), Color(0xFF12251E), Color(0xE611241D), Color(0xF0173026), Color(0xE8173227), Color(0xE20E1E18), Color(0x3034D399), Color(0x4510B981), Color(0xFF10B981), Color(0xFF059669), Color(0xFF142A21), Color(0xFFECFDF5), Color(0xFF065F46), Color(0xFF047857), Color(0xFFFFFFFF), Color(0xFFECFDF5), Color(0xFF86EFAC), Color(0x2234D399), Color(0x1610B981), Color(0x0E34D399))
    }
}

@Composable
fun WorldBackgroundCanvas(world: VisualWorld, reduceMotion: Boolean) {
    // Phase sweeps 0 to about 2π linearly over 18 s and restarts. With reduced motion, or in
    // MONO_MINIMAL, no transition is created and the phase stays at 0.5, so the backgrounds are
    // drawn frozen.
    val ph = if (!reduceMotion && world != VisualWorld.MONO_MINIMAL) rememberInfiniteTransition(label = "world_bg").animateFloat(0f, 6.28318f, infiniteRepeatable(tween(18000, easing = LinearEasing), RepeatMode.Restart), label = "wb_ph").value else 0.5f
    when (world) {
        VisualWorld.COSMIC_SPACE -> {
            // Star layout is fixed per index rather than random, so stars never move between
            // recompositions. For i = 3: x = 111 % 100 / 100 = 0.11, y = 176 % 100 / 100 = 0.76,
            // radius = (3 % 4 + 1) * 0.7 = 2.8 dp; radii cycle through 0.7, 1.4, 2.1 and 2.8 dp.
            val stars = remember { List(48) { i -> Triple((i * 37 % 100) / 100f, ((i * 53 + 17) % 100) / 100f, (i % 4 + 1) * 0.7f) } }
            Canvas(Modifier.fillMaxSize()) {
                // The circle radius equals the gradient radius, so each glow fades to transparent
                // exactly at its edge.
                drawCircle(Brush.radialGradient(listOf(Color(0x226366F1), Color.Transparent), Offset(size.width * 0.2f, size.height * 0.15f), size.width * 0.7f), size.width * 0.7f, Offset(size.width * 0.2f, size.height * 0.15f))
                drawCircle(Brush.radialGradient(listOf(Color(0x18A855F7), Color.Transparent), Offset(size.width * 0.85f, size.height * 0.75f), size.width * 0.65f), size.width * 0.65f, Offset(size.width * 0.85f, size.height * 0.75f))
                stars.forEachIndexed { i, (x, y, r) ->
                    // Twinkle alpha oscillates between 0.25 and 0.9
                    val tw = (sin(ph * 1.8f + i) + 1f) * 0.5f * 0.65f + 0.25f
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

@Composable
fun AppearanceStudioScreen(themeConfig: ThemeConfig, onThemeConfigChange: (ThemeConfig) -> Unit, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val pal = LocalGlassPalette.current
    val selected = VisualWorld.fromNameSafe(themeConfig.visualWorld)
    var previewWorld by remember { mutableStateOf<VisualWorld?>(null) }
    var detailsWorld by remember { mutableStateOf<VisualWorld?>(null) }
    var showOnlyFav by remember { mutableStateOf(false) }
    var showImportDialog by remember { mutableStateOf(false) }
    // Favourites are stored as one comma-joined string. Entries are trimmed, blanks dropped and
    // duplicates collapsed. The set is rebuilt only when that string changes.
    val favSet = remember(themeConfig.favoriteWorlds) { themeConfig.favoriteWorlds.split(",").map { it.trim() }.filter { it.isNotBlank() }.toSet() }

    // Back first closes an open live preview and leaves the studio only when no preview is
    // showing. It is registered before the early return below, so it stays active during the
    // preview.
    BackHandler { if (previewWorld != null) previewWorld = null else onBack() }
    previewWorld?.let {
        // While a preview is open the function returns here, so neither the list nor the dialogs
        // below are composed.
        AppearanceLivePreviewScreen(world = it, baseConfig = themeConfig, onApply = { applyWorld(themeConfig, onThemeConfigChange, ctx, previewWorld!!); previewWorld = null }, onClose = { previewWorld = null })
        return
    }

    // Filtering keeps the enum order. Favourite names that match no world are ignored.
    val worlds = remember(showOnlyFav, favSet) { if (!showOnlyFav) VisualWorld.values().toList() else VisualWorld.values().filter { favSet.contains(it.name) } }
    Box(Modifier.fillMaxSize().background(pal.baseBg)) {
        // The 92 dp top padding keeps the first item clear of the floating header row drawn over
        // the list.
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp), contentPadding = PaddingValues(top = 92.dp, bottom = 48.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item { WorldFilterHeader(pal, showOnlyFav, { showOnlyFav = it }, favSet) }
            if (worlds.isEmpty()) item { EmptyWorldsPlaceholder() } else {
                // Items are keyed by world name, so toggling the favourites filter keeps each
                // row's state attached to its world.
                items(worlds, key = { it.name }) { w -> WorldListItem(w, selected, favSet, pal, onThemeConfigChange, themeConfig, { previewWorld = w }, ctx, { detailsWorld = w }) }
            }
            item { ImportExportSection(themeConfig, onThemeConfigChange, ctx, { showImportDialog = true }) }
        }
        // The header is declared after the list inside the Box, so it is drawn on top of the
        // scrolling content.
        Row(Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) { IconButton(onClick = onBack, Modifier.fillMaxSize()) { BackIcon(pal) } }
            Text("دنیای ظاهر", color = pal.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
    }
    detailsWorld?.let { w ->
        AlertDialog(onDismissRequest = { detailsWorld = null }, confirmButton = { LiquidButton("پیش\u200cنمایش زنده", { detailsWorld = null; previewWorld = w }) }, dismissButton = { TextButton(onClick = { detailsWorld = null }) { DetailsButtonText() } },
            title = { Text("${w.titleFa} (${w.titleEn})") },
            text = { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { Text(w.details, color = pal.textPrimary, style = MaterialTheme.typography.bodySmall); Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) { listOf(w.previewBg, w.previewSurface, w.previewAccent1, w.previewAccent2).forEach { c -> Box(Modifier.size(30.dp).clip(CircleShape).background(c).border(1.dp, pal.divider, CircleShape)) } } } },
            containerColor = LocalDesignSystem.current.dialogContainerBg)
    }
    if (showImportDialog) {
        // The input is remembered inside the if, so it leaves composition when the dialog closes
        // and starts empty each time it reopens.
        var jsonInput by remember { mutableStateOf("") }
        AlertDialog(onDismissRequest = { showImportDialog = false }, confirmButton = { LiquidButton("اعمال کد", { onThemeConfigChange(themeConfig); showImportDialog = false }) }, dismissButton = { TextButton(onClick = { showImportDialog = false }) { ImportCancelText() } }, title = { ImportDialogTitle() },
            text = { GlassTextField(jsonInput, { jsonInput = it }, "کد JSON تم را اینجا بچسبانید...", singleLine = false) }, containerColor = LocalDesignSystem.current.dialogContainerBg)
    }
}

@Composable
private fun WorldMiniPreviewThumbnail(world: VisualWorld) {
    // The thumbnail sketches a header bar, an incoming bubble, an accent-gradient outgoing bubble
    // and an input bar using the world's own preview colours.
    Box(Modifier.size(72.dp, 88.dp).clip(RoundedCornerShape(16.dp)).background(world.previewBg).border(1.dp, world.previewAccent1.copy(alpha = 0.55f), RoundedCornerShape(16.dp)).padding(6.dp)) {
        Canvas(Modifier.fillMaxSize()) {
            drawRoundRect(world.previewSurface, Offset(0f, 0f), Size(size.width, 14.dp.toPx()), CornerRadius(6.dp.toPx()))
            drawRoundRect(world.previewSurface, Offset(0f, 20.dp.toPx()), Size(size.width * 0.72f, 16.dp.toPx()), CornerRadius(6.dp.toPx()))
            drawRoundRect(Brush.horizontalGradient(listOf(world.previewAccent1, world.previewAccent2)), Offset(size.width * 0.24f, 42.dp.toPx()), Size(size.width * 0.76f, 16.dp.toPx()), CornerRadius(6.dp.toPx()))
            drawRoundRect(world.previewSurface, Offset(0f, size.height - 14.dp.toPx()), Size(size.width, 14.dp.toPx()), CornerRadius(7.dp.toPx()))
        }
        Icon(world.icon, null, Modifier.size(15.dp).align(Alignment.TopEnd).padding(2.dp), tint = world.previewAccent1)
    }
}

@Composable
fun AppearanceLivePreviewScreen(world: VisualWorld, baseConfig: ThemeConfig, onApply: () -> Unit, onClose: () -> Unit) {
    // The dark flag is resolved the same way applyWorld resolves it, so the preview shows what
    // applying the world would produce.
    val cfg = remember(world, baseConfig) { baseConfig.copy(visualWorld = world.name, isDark = world.forceDarkMode ?: baseConfig.isDark) }
    val designSystem = remember(cfg) { buildDesignSystem(cfg) }
    val palette = remember(cfg) { buildGlassPalette(cfg) }
    val previewTab = remember { mutableIntStateOf(0) }
    // Overriding these locals makes everything inside the preview render with the previewed
    // world's palette and design system rather than the active one.
    CompositionLocalProvider(LocalGlassPalette provides palette, LocalDesignSystem provides designSystem, LocalContentColor provides palette.textPrimary) {
        LiquidAnimatedBackground {
            LivePreviewContent(onApply, onClose, palette, world, previewTab, designSystem)
        }
    }
}

private fun applyWorld(config: ThemeConfig, onChange: (ThemeConfig) -> Unit, ctx: Context, w: VisualWorld) {
    // The world and its forced dark mode are written in one copy, so listeners receive both
    // changes in a single config update.
    onChange(config.copy(isDark = w.forceDarkMode ?: config.isDark, visualWorld = w.name))
    Toast.makeText(ctx, "دنیای «${w.titleFa}» اعمال شد ✨", Toast.LENGTH_SHORT).show()
}

private fun toggleFavorite(set: Set<String>, onChange: (ThemeConfig) -> Unit, cfg: ThemeConfig, w: VisualWorld) {
    // The result is re-joined with commas in the format the studio screen parses back into a set.
    // Enum names contain no commas, so joining cannot split a name.
    val newSet = if (set.contains(w.name)) set - w.name else set + w.name
    onChange(cfg.copy(favoriteWorlds = newSet.joinToString(",")))
}
