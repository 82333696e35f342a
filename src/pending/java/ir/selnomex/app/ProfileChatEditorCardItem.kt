/*
 * Draws the profile card inside a GlassCard: a header row titled with the palette name, then a
 * primary button. Both controls flip the shared activeEditorMode between blank and "profile".
 * Colors come from rememberPremiumGlassCardColors(palette).
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Verified
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// ─── Profile Glass Card ───────────────────────────────────────────────────────

@Composable
internal fun ProfileChatEditorCardItem(palette: GlassPalette, session: UserSession, isVipUser: Boolean, activeEditorMode: MutableState<String>) {
    GlassCard(cornerRadiusDp = 22.dp, contentPadding = PaddingValues(6.dp, 8.dp)) {
        ProfileGlassCardContent(palette, session, isVipUser, activeEditorMode)
    }
}

@Composable
private fun ProfileGlassCardContent(palette: GlassPalette, session: UserSession, isVipUser: Boolean, activeEditorMode: MutableState<String>) {
    val c = rememberPremiumGlassCardColors(palette)

    // Only palettes whose name passes isVipPalette get a working header toggle; for other palettes
    // the header does nothing. The toggle maps a blank mode to "profile" and any other value, even
    // a different mode, to blank.
    val toggleHeaderClick: () -> Unit = if (palette.name.isVipPalette()) {
        { activeEditorMode.value = if (activeEditorMode.value.isBlank()) "profile" else "" }
    } else {
        { }
    }

    PremiumCardHeaderRow(
        mainTitle = palette.name,
        subtitle = if (isVipUser) "حساب ویژه — کارت شبیه تلگرام، امکانات حرفه‌ای" else "کارت حرفه‌ای شبیه پروفایل تلگرام",
        leadingIcon = if (isVipUser) Icons.Filled.Verified else Icons.Filled.Badge,
        textColor = c.text,
        subTextColor = c.textSub,
        iconColor = c.accent,
        badgeColor = if (isVipUser) Color(0xFFFFC857) else c.accent,
        onClick = toggleHeaderClick
    )

    // Toggles the same way as the header but for every palette, so for non-VIP palettes this
    // button is the only way to open the editor.
    PremiumCardPrimaryButton(
        label = "ورود به مرکز ادیت چت زنده",
        icon = Icons.Filled.AutoAwesome,
        buttonColor = c.accent,
        textColor = Color.White,
        onClick = { activeEditorMode.value = if (activeEditorMode.value.isBlank()) "profile" else "" }
    )

}
