package ir.selnomex.app

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// The shared glass kit. Every piece reads its colours from LocalGlassPalette and its corners,
// rims and motion from LocalDesignSystem, so switching the theme or the visual world restyles all
// screens. Screens name some settings differently (radius, corner, cornerSize …); those names are
// accepted as aliases and the first one given wins over the main parameter.

private val DangerRed = Color(0xFFEF4444)

/** Rim colour: the tinted rim in the neon and gold worlds, the light rim elsewhere. */
@Composable
private fun glassRim(p: GlassPalette): Color = LocalDesignSystem.current.let { if (it.neonGlow || it.luxuryGoldRim) p.borderTint else p.borderLight }

/**
 * A glass card: the palette's glass surface, a thin rim and rounded corners, with its content in
 * a Column. highlight (or any of its aliases) tints the card and draws an accent rim; elevated
 * (or glow) uses the raised glass colour; quiet drops the rim. A world's cardCornerOverrideDp
 * replaces the corner radius.
 */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 22.dp,
    highlight: Boolean = false,
    onClick: (() -> Unit)? = null,
    contentPadding: PaddingValues = PaddingValues(16.dp),
    radius: Dp? = null, corner: Dp? = null, corners: Dp? = null, cornerSize: Dp? = null, cornerDp: Dp? = null,
    cornerRadiusDp: Dp? = null, cornerRadiusValue: Dp? = null,
    padding: PaddingValues? = null, pad: Dp? = null,
    highlighted: Boolean = false, selected: Boolean = false, isSelected: Boolean = false, tinted: Boolean = false, accent: Boolean = false,
    elevated: Boolean = false, glow: Boolean = false, innerGlow: Boolean = false, enableGlow: Boolean = false,
    quiet: Boolean = false, strongCurvature: Boolean = false, animateAppearance: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    val p = LocalGlassPalette.current
    val ds = LocalDesignSystem.current
    val r = (ds.cardCornerOverrideDp ?: radius ?: corner ?: corners ?: cornerSize ?: cornerDp ?: cornerRadiusDp ?: cornerRadiusValue ?: cornerRadius) + if (strongCurvature) 6.dp else 0.dp
    val shape = RoundedCornerShape(r)
    val lit = highlight || highlighted || selected || isSelected || tinted || accent
    val base = if (ds.flatSurface || quiet) p.surfaceFlat else if (elevated || glow || innerGlow || enableGlow) p.glassElevated else p.glassSurface
    val bg = if (lit) p.accentStart.copy(alpha = 0.08f).compositeOver(base) else base
    // With animateAppearance the card fades in once when it enters composition (not with reduced
    // motion).
    var shown by remember { mutableStateOf(!animateAppearance || p.reduceMotion) }
    LaunchedEffect(Unit) { shown = true }
    val fade by animateFloatAsState(if (shown) 1f else 0f, tween(ds.motionDurationMs), label = "glass_card_fade")
    var m = modifier.fillMaxWidth().alpha(fade).clip(shape).background(bg)
    if (!quiet || lit) m = m.border(ds.borderWidthDp, if (lit) p.accentStart.copy(alpha = 0.55f) else glassRim(p), shape)
    if (onClick != null) m = m.clickable(onClick = onClick)
    Column(m.padding(padding ?: pad?.let { PaddingValues(it) } ?: contentPadding), content = content)
}

/** GlassCard with its inner padding given as one Dp for all sides. */
@Composable
fun GlassCard(modifier: Modifier = Modifier, cornerRadius: Dp = 22.dp, highlight: Boolean = false, padding: Dp, glow: Boolean = false, content: @Composable ColumnScope.() -> Unit) =
    GlassCard(modifier, cornerRadius, highlight, contentPadding = PaddingValues(padding), glow = glow, content = content)

/** GlassCard with its inner padding given as one Dp for all sides, under the name contentPadding. */
@Composable
fun GlassCard(modifier: Modifier = Modifier, cornerRadius: Dp = 22.dp, contentPadding: Dp, content: @Composable ColumnScope.() -> Unit) =
    GlassCard(modifier, cornerRadius, contentPadding = PaddingValues(contentPadding), content = content)

/** Another name for GlassCard with its defaults. */
@Composable
fun AloGlassCard(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) = GlassCard(modifier, content = content)

/**
 * A settings card: a title and a subtitle above the card's own content.
 */
@Composable
fun SettingCard(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    val p = LocalGlassPalette.current
    GlassCard(cornerRadius = 20.dp) {
        Text(title, color = p.textPrimary, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
        Text(subtitle, color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.height(10.dp))
        content()
    }
}

/**
 * A group of settings rows on one glass surface with no inner padding; the rows pad themselves.
 */
@Composable
fun SettingsGroup(palette: GlassPalette, content: @Composable ColumnScope.() -> Unit) {
    val shape = RoundedCornerShape(18.dp)
    Column(Modifier.fillMaxWidth().clip(shape).background(palette.glassSurface).border(LocalDesignSystem.current.borderWidthDp, palette.borderLight, shape), content = content)
}

/**
 * A frosted pill that floats over the content (back buttons, bottom bars, popups): raised glass
 * with a rim and a soft shadow. Its content is centred.
 */
@Composable
fun FloatingFrostedGlassPill(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 24.dp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    padding: PaddingValues? = null, radius: Dp? = null, corner: Dp? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val p = LocalGlassPalette.current
    val ds = LocalDesignSystem.current
    val shape = RoundedCornerShape(radius ?: corner ?: cornerRadius)
    Box(
        modifier.shadow(ds.elevationDp, shape).clip(shape).background(p.glassElevated).border(ds.borderWidthDp, glassRim(p), shape).padding(padding ?: contentPadding),
        contentAlignment = Alignment.Center,
        content = content,
    )
}

/**
 * A glass surface for bars and inputs. The rim shows unless borderVisible (or one of its aliases)
 * is false, as for edge-to-edge top bars with a 0 dp corner.
 */
@Composable
fun LiquidGlassSurface(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 22.dp,
    borderVisible: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(12.dp),
    corner: Dp? = null, padding: PaddingValues? = null,
    enabled: Boolean = true, borderStroke: Boolean = true, strong: Boolean = true,
    content: @Composable BoxScope.() -> Unit,
) {
    val p = LocalGlassPalette.current
    val shape = RoundedCornerShape(corner ?: cornerRadius)
    var m = modifier.clip(shape).background(p.glassSurface)
    if (borderVisible && enabled && borderStroke && strong) m = m.border(LocalDesignSystem.current.borderWidthDp, glassRim(p), shape)
    Box(m.padding(padding ?: contentPadding), content = content)
}

/**
 * The app's main button: an accent gradient with white text, or glass with accent text when
 * secondary (or not primary), or red when danger. A disabled button is dimmed and ignores taps.
 */
@Composable
fun LiquidButton(
    text: String = "",
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    primary: Boolean = true,
    label: String? = null, leadingIcon: ImageVector? = null,
    secondary: Boolean = false, isSecondary: Boolean = false, isPrimary: Boolean = true, accent: Boolean = false,
    danger: Boolean = false, isDestructive: Boolean = false, fillMaxWidth: Boolean = false,
) {
    val p = LocalGlassPalette.current
    val ds = LocalDesignSystem.current
    val shape = RoundedCornerShape(ds.buttonCornerDp)
    val red = danger || isDestructive
    val filled = red || accent || (primary && isPrimary && !secondary && !isSecondary)
    val fg = if (filled) Color.White else p.accentStart
    var m = (if (fillMaxWidth) modifier.fillMaxWidth() else modifier).heightIn(min = 46.dp).alpha(if (enabled) 1f else 0.5f).clip(shape)
    m = when {
        red -> m.background(DangerRed)
        filled -> m.background(Brush.horizontalGradient(listOf(p.accentStart, p.accentEnd)))
        else -> m.background(p.glassSurface).border(ds.borderWidthDp, p.accentStart.copy(alpha = 0.45f), shape)
    }
    Row(
        m.clickable(enabled = enabled, onClick = onClick).padding(horizontal = 16.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        (icon ?: leadingIcon)?.let { Icon(it, null, tint = fg, modifier = Modifier.size(18.dp)); Spacer(Modifier.width(8.dp)) }
        Text(label ?: text, color = fg, style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Another name for a primary LiquidButton. */
@Composable
fun GlassButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) = LiquidButton(text, onClick, modifier)

/** A secondary LiquidButton drawn with the given palette. */
@Composable
fun GlassSecondaryButton(text: String, onClick: () -> Unit, palette: GlassPalette, modifier: Modifier = Modifier, icon: ImageVector? = null) {
    CompositionLocalProvider(LocalGlassPalette provides palette) { LiquidButton(text, onClick, modifier, icon, secondary = true) }
}

/** A LiquidButton that also ignores taps while its work is in progress. */
@Composable
fun LiquidGlassButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, inProgress: Boolean = false) =
    LiquidButton(text, onClick, modifier, enabled = enabled && !inProgress)

/**
 * A glass text field. label is another name for placeholder (callers use either for the hint);
 * icon and leading are other names for leadingIcon. A password field hides its text.
 */
@Composable
fun GlassTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    isPassword: Boolean = false,
    singleLine: Boolean = true,
    label: String? = null, icon: ImageVector? = null, leading: ImageVector? = null,
) {
    val p = LocalGlassPalette.current
    val lead = leadingIcon ?: icon ?: leading
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        placeholder = { Text(label ?: placeholder, style = MaterialTheme.typography.bodyMedium) },
        leadingIcon = lead?.let { { Icon(it, null, tint = p.accentStart) } },
        singleLine = singleLine,
        minLines = if (singleLine) 1 else 3,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = p.textPrimary, unfocusedTextColor = p.textPrimary,
            focusedContainerColor = p.glassSurface, unfocusedContainerColor = p.glassSurface,
            focusedBorderColor = p.accentStart, unfocusedBorderColor = p.borderLight,
            cursorColor = p.accentStart,
            focusedPlaceholderColor = p.textSecondary, unfocusedPlaceholderColor = p.textSecondary,
        ),
    )
}

/** Another name for GlassTextField with a leading icon. */
@Composable
fun AloGlassTextField(value: String, onValueChange: (String) -> Unit, placeholder: String, icon: ImageVector? = null) =
    GlassTextField(value, onValueChange, placeholder, leadingIcon = icon)

/** Another name for GlassTextField. */
@Composable
fun SelnomexTextField(value: String, onValueChange: (String) -> Unit, placeholder: String = "", modifier: Modifier = Modifier) =
    GlassTextField(value, onValueChange, placeholder, modifier)

/**
 * A round avatar: the picture from a local path, base64 data or a URL (in that order) when one
 * loads, else the user's colour gradient (AloUserColorEngine, keyed by customLabel or name) with
 * the icon or the first letter. A story or the user's own avatar gets an accent ring, and online
 * users a green dot. The other parameter names are aliases callers use.
 */
@Composable
fun LiquidAvatar(
    name: String = "",
    size: Dp = 40.dp,
    icon: ImageVector? = null,
    isOnline: Boolean = false,
    avatarBase64: String? = null,
    avatarUrl: String? = null,
    avatarLocalPath: String? = null,
    hasStory: Boolean = false,
    isMe: Boolean = false,
    profileColorHex: String = "",
    showFull: Boolean = false,
    label: String? = null, title: String? = null, letter: String? = null, initials: String? = null, seed: String? = null, customLabel: String? = null,
    sizeDp: Dp? = null, vector: ImageVector? = null, systemFallbackIcon: ImageVector? = null,
    online: Boolean = false, showOnlineDot: Boolean = false, isCurrentUser: Boolean = false, active: Boolean = false, isPremium: Boolean = false,
    isSavedMessages: Boolean = false, isGroupAvatar: Boolean = false,
    avatarB64: String? = null, imageBase64: String? = null, liveAvatarBase64: String? = null, storedAvatarBase64: String? = null,
    imageUrl: String? = null, imageUri: String? = null, cloudAvatarUrl: String? = null, remotePictureUrl: String? = null, remoteAvatarUrl: String? = null,
) {
    val p = LocalGlassPalette.current
    val shown = (label ?: title ?: initials ?: seed ?: name).trim()
    // letter is shown as given ("2FA", an emoji); otherwise the first character of the name.
    val glyphText = letter ?: if (shown.isEmpty()) "" else shown.substring(0, shown.offsetByCodePoints(0, 1)).uppercase()
    val d = sizeDp ?: size
    val b64 = listOf(avatarBase64, avatarB64, imageBase64, liveAvatarBase64, storedAvatarBase64).firstOrNull { !it.isNullOrBlank() }
    val url = listOf(avatarUrl, imageUrl, imageUri, cloudAvatarUrl, remotePictureUrl, remoteAvatarUrl).firstOrNull { !it.isNullOrBlank() }
    // Base64 pictures go through the loader as data URLs.
    val bitmap = rememberRemoteImageBitmap(b64?.let { if (it.startsWith("data:")) it else "data:image/jpeg;base64,$it" } ?: url, avatarLocalPath)
    val shape = if (showFull) RoundedCornerShape(24.dp) else CircleShape
    val (g1, g2) = AloUserColorEngine.gradientFor(customLabel ?: shown.ifEmpty { glyphText }, profileColorHex)
    val ring = hasStory || isMe || isCurrentUser || active || isPremium
    Box(Modifier.size(d)) {
        var m = Modifier.size(d).clip(shape)
        if (ring) m = m.border(2.dp, Brush.linearGradient(listOf(p.accentStart, p.accentEnd)), shape)
        Box(m.background(Brush.linearGradient(listOf(g1, g2))), contentAlignment = Alignment.Center) {
            val glyph = icon ?: vector ?: systemFallbackIcon
            when {
                bitmap != null -> Image(bitmap, null, Modifier.size(d), contentScale = ContentScale.Crop)
                glyph != null -> Icon(glyph, null, tint = Color.White, modifier = Modifier.size(d * 0.5f))
                else -> Text(glyphText, color = Color.White, fontWeight = FontWeight.Bold, fontSize = MaterialTheme.typography.titleMedium.fontSize * (d.value / 44f))
            }
        }
        if (isOnline || online || showOnlineDot) {
            Box(Modifier.align(Alignment.BottomEnd).size(d * 0.26f).clip(CircleShape).background(Color(0xFF22C55E)).border(1.5.dp, p.baseBg, CircleShape))
        }
    }
}

/**
 * A Telegram-style settings row: a white icon on a coloured rounded square, title and subtitle,
 * and an optional badge at the end. iconTint, iconColor, tint and accent are other names for
 * iconBg, value for badge.
 */
@Composable
fun TelegramSettingIconRow(
    title: String,
    subtitle: String = "",
    icon: ImageVector,
    iconBg: Color = Color.Unspecified,
    badge: String? = null,
    onClick: () -> Unit,
    iconTint: Color? = null, iconColor: Color? = null, tint: Color? = null, accent: Color? = null, value: String? = null,
) {
    val p = LocalGlassPalette.current
    val bg = (iconTint ?: iconColor ?: tint ?: accent ?: iconBg).takeOrElse { p.accentStart }
    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick).padding(horizontal = 10.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(bg), contentAlignment = Alignment.Center) {
            Icon(icon, null, tint = Color.White, modifier = Modifier.size(20.dp))
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = p.textPrimary, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.SemiBold)
            if (subtitle.isNotBlank()) Text(subtitle, color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        (badge ?: value)?.let {
            Spacer(Modifier.width(8.dp))
            Text(it, color = p.accentStart, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold, modifier = Modifier.clip(CircleShape).background(p.accentStart.copy(alpha = 0.14f)).padding(horizontal = 8.dp, vertical = 3.dp))
        }
    }
}

/**
 * A plain action row of a sheet or menu: icon, title and optional subtitle. A tint (or iconTint)
 * colours both the icon and the title, as for a red delete row.
 */
@Composable
fun TelegramActionRow(title: String, icon: ImageVector, onClick: () -> Unit, subtitle: String? = null, tint: Color? = null, iconTint: Color? = null) {
    val p = LocalGlassPalette.current
    val c = tint ?: iconTint
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = c ?: p.accentStart, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f)) {
            Text(title, color = c ?: p.textPrimary, style = MaterialTheme.typography.bodyLarge, maxLines = 2, overflow = TextOverflow.Ellipsis)
            if (!subtitle.isNullOrBlank()) Text(subtitle, color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** One compact row of the message context menu; title is another name for label. */
@Composable
fun CompactMenuItem(label: String = "", icon: ImageVector, tint: Color = Color.Unspecified, onClick: () -> Unit, title: String? = null) {
    val p = LocalGlassPalette.current
    Row(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = tint.takeOrElse { p.textPrimary }, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Text(title ?: label, color = if (tint.isSpecified) tint else p.textPrimary, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Header of a mini app or sub screen: a back arrow and the title. */
@Composable
fun MiniAppHeader(title: String, onBack: () -> Unit) {
    val p = LocalGlassPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) { Icon(Icons.Default.ArrowForward, null, tint = p.textPrimary) }
        Text(title, color = p.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Another name for MiniAppHeader. */
@Composable
fun AloScreenHeader(title: String, onBack: () -> Unit) = MiniAppHeader(title, onBack)

/** A section title above a group of fields. */
@Composable
fun FullSectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier.padding(top = 6.dp, bottom = 2.dp), color = LocalGlassPalette.current.accentStart, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
}

/**
 * Equal-width pill tabs on a glass track; the selected tab gets the accent gradient. The other
 * parameter names are aliases callers use for the labels, the selected index and the callback.
 */
@Composable
fun GlassPillTabs(
    tabs: List<String> = emptyList(),
    activeTab: Int = 0,
    onTabSelect: (Int) -> Unit = {},
    labels: List<String>? = null, selected: Int? = null, active: Int? = null, selectedIndex: Int? = null,
    onSelected: ((Int) -> Unit)? = null, onSelect: ((Int) -> Unit)? = null,
) {
    val p = LocalGlassPalette.current
    val current = selected ?: active ?: selectedIndex ?: activeTab
    val pick = onSelected ?: onSelect ?: onTabSelect
    Row(Modifier.fillMaxWidth().clip(CircleShape).background(p.glassSurface).border(LocalDesignSystem.current.borderWidthDp, glassRim(p), CircleShape).padding(4.dp)) {
        (labels ?: tabs).forEachIndexed { i, t ->
            val on = i == current
            Box(
                Modifier.weight(1f).clip(CircleShape)
                    .background(if (on) Brush.horizontalGradient(listOf(p.accentStart, p.accentEnd)) else Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent)))
                    .clickable { pick(i) }.padding(horizontal = 6.dp, vertical = 9.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(t, color = if (on) Color.White else p.textSecondary, style = MaterialTheme.typography.labelLarge, fontWeight = if (on) FontWeight.Bold else FontWeight.Normal, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/** A selectable glass chip; text is another name for label. */
@Composable
fun GlassChip(label: String = "", selected: Boolean, onClick: () -> Unit, text: String? = null) {
    val p = LocalGlassPalette.current
    Box(
        Modifier.clip(CircleShape).background(if (selected) p.accentStart.copy(alpha = 0.18f) else p.glassSurface)
            .border(1.dp, if (selected) p.accentStart else p.borderLight, CircleShape)
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 7.dp),
    ) {
        Text(text ?: label, color = if (selected) p.accentStart else p.textPrimary, style = MaterialTheme.typography.labelMedium)
    }
}

/** An icon on a rounded square tinted with its accent; imageVector and tint are other names. */
@Composable
fun GlassIconBadge(icon: ImageVector? = null, accent: Color = Color.Unspecified, size: Dp = 44.dp, iconSize: Dp = 20.dp, imageVector: ImageVector? = null, tint: Color? = null) {
    val c = (tint ?: accent).takeOrElse { LocalGlassPalette.current.accentStart }
    val shape = RoundedCornerShape(size * 0.32f)
    Box(Modifier.size(size).clip(shape).background(c.copy(alpha = 0.16f)).border(1.dp, c.copy(alpha = 0.35f), shape), contentAlignment = Alignment.Center) {
        (icon ?: imageVector)?.let { Icon(it, null, tint = c, modifier = Modifier.size(iconSize)) }
    }
}

/**
 * A mini-app tile: icon, title and subtitle on glass. A disabledReason is shown as a small badge;
 * the tile stays tappable. action is another name for onClick.
 */
@Composable
fun MiniAppCard(title: String, subtitle: String, icon: ImageVector, modifier: Modifier = Modifier, disabledReason: String? = null, action: (() -> Unit)? = null, onClick: () -> Unit = {}) {
    val p = LocalGlassPalette.current
    GlassCard(modifier, cornerRadius = 18.dp, onClick = action ?: onClick, contentPadding = PaddingValues(12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            GlassIconBadge(icon, p.accentStart, 38.dp, 20.dp)
            if (disabledReason != null) {
                Spacer(Modifier.weight(1f))
                Text(disabledReason, color = p.textSecondary, style = MaterialTheme.typography.labelSmall, modifier = Modifier.clip(CircleShape).background(p.divider).padding(horizontal = 6.dp, vertical = 2.dp))
            }
        }
        Spacer(Modifier.height(8.dp))
        Text(title, color = p.textPrimary, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(subtitle, color = p.textSecondary, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

/** A spinner in the accent colour with a caption under it. */
@Composable
fun LiquidGlassLoader(text: String = "", modifier: Modifier = Modifier) {
    val p = LocalGlassPalette.current
    Column(modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator(Modifier.size(30.dp), color = p.accentStart, strokeWidth = 2.5.dp)
        if (text.isNotBlank()) {
            Spacer(Modifier.height(10.dp))
            Text(text, color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** An empty-list placeholder: a gently floating icon badge, a title and a message. */
@Composable
fun AloAnimatedEmptyState(icon: ImageVector, title: String, message: String) {
    val p = LocalGlassPalette.current
    // The badge bobs 6 dp up and down every 1.6 s; with reduced motion it stays still.
    val bob = if (p.reduceMotion) 0f else rememberInfiniteTransition(label = "empty_state").animateFloat(0f, -6f, infiniteRepeatable(tween(1600, easing = LinearEasing), RepeatMode.Reverse), label = "empty_bob").value
    Column(Modifier.fillMaxWidth().padding(vertical = 32.dp, horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.offset(y = bob.dp)) { GlassIconBadge(icon, p.accentStart, 72.dp, 34.dp) }
        Spacer(Modifier.height(14.dp))
        Text(title, color = p.textPrimary, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(message, color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}

/** A feature switch row: title, optional subtitle and a switch in the accent colour. */
@Composable
fun FeatureToggleRow(title: String, subtitle: String, enabled: Boolean, onToggle: (Boolean) -> Unit) {
    val p = LocalGlassPalette.current
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = p.textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
            if (subtitle.isNotBlank()) Text(subtitle, color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.width(10.dp))
        Switch(enabled, onToggle, colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = p.accentStart))
    }
}

/** A FeatureToggleRow with no subtitle. */
@Composable
fun LabeledToggle(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) = FeatureToggleRow(title, "", checked, onCheckedChange)

/** Small badges of special accounts, each shown only when its flag is set. */
@Composable
fun SpecialUserBadgesRow(isPioneer: Boolean = false, isVerified: Boolean = false, isVip: Boolean = false, isAdmin: Boolean = false) {
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
        if (isPioneer) UserBadge(Icons.Default.EmojiEvents, "پیشگام", Color(0xFFF59E0B))
        if (isVerified) UserBadge(Icons.Default.Verified, "تأیید شده", Color(0xFF3B82F6))
        if (isVip) UserBadge(Icons.Default.WorkspacePremium, "VIP", Color(0xFF9333EA))
        if (isAdmin) UserBadge(Icons.Default.AdminPanelSettings, "مدیر", Color(0xFF10B981))
    }
}

@Composable
private fun UserBadge(icon: ImageVector, text: String, color: Color) {
    Row(Modifier.clip(CircleShape).background(color.copy(alpha = 0.15f)).padding(horizontal = 8.dp, vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = color, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text(text, color = color, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
    }
}

/**
 * A click that shrinks the element to [scale] (or pressedScale) while pressed and springs back,
 * without a ripple.
 */
fun Modifier.bounceClickable(scale: Float = 0.94f, pressedScale: Float? = null, onClick: () -> Unit): Modifier = composed {
    val source = remember { MutableInteractionSource() }
    val pressed by source.collectIsPressedAsState()
    val s by animateFloatAsState(if (pressed) pressedScale ?: scale else 1f, label = "bounce")
    graphicsLayer { scaleX = s; scaleY = s }.clickable(interactionSource = source, indication = null, onClick = onClick)
}
