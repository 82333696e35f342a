/*
 * Builds the contents of the practical-services card as a ColumnScope lambda: eight
 * TelegramSettingIconRow entries, each with a title, subtitle, icon and accent color, separated by
 * HorizontalDividers tinted with palette.divider. Calling ServicesHubGlassCardContent draws
 * nothing. The returned lambda runs later inside the column the caller supplies, and only then are
 * the click handlers created. Every handler receives the subScreen holder, and the last five also
 * receive activeMiniApp. Those holders are the only input the handlers get.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Checklist
import androidx.compose.material.icons.filled.EventNote
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal fun ServicesHubGlassCardContent(
    palette: GlassPalette,
    strings: AloStrings,
    subScreen: MutableState<ServiceSubScreen>,
    activeMiniApp: MutableState<MiniAppRoute>,
): @Composable ColumnScope.() -> Unit = {
    TelegramSettingIconRow(
        "\u067e\u062e\u0634\u200c\u06a9\u0646\u0646\u062f\u0647 \u0645\u0648\u0632\u06cc\u06a9 \u0627\u0644\u0648 \uD83C\uDFB5", "\u0645\u0648\u0632\u06cc\u06a9\u200c\u0647\u0627\u06cc \u06af\u0648\u0634\u06cc + \u0645\u0648\u0632\u06cc\u06a9\u200c\u0647\u0627\u06cc \u0686\u062a\u200c\u0647\u0627 \u0628\u0627 \u0627\u06a9\u0648\u0644\u0627\u06cc\u0632\u0631 \u0632\u0646\u062f\u0647", Icons.Default.LibraryMusic, Color(0xFFEC4899), "\u062c\u062f\u06cc\u062f \u2728",
        remember {
            // remember has no key here, so each row's handler is built once for its slot. It keeps
            // the subScreen holder it captured at that time across recompositions.
            OpenMusicSubScreenAction(
                subScreen
            )
        }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 12.dp),
        color = palette.divider
    )
    TelegramSettingIconRow(
        "\u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0631\u06cc\u0632\u06cc \u0647\u0648\u0634\u0645\u0646\u062f \uD83D\uDCC5", "\u0628\u0631\u0646\u0627\u0645\u0647\u200c\u0631\u06cc\u0632\u06cc \u0639\u0627\u062f\u06cc\u060c \u062d\u0631\u0641\u0647\u200c\u0627\u06cc (\u0633\u0627\u0639\u062a/\u062f\u0642\u06cc\u0642\u0647\u060c \u0632\u0646\u062f\u06af\u06cc\u060c \u0648\u0631\u0632\u0634\u060c \u0646\u0645\u0648\u062f\u0627\u0631) \u0648 \u062f\u0631\u0633\u06cc", Icons.Default.EventNote, Color(0xFF7C3AED), "\u062c\u062f\u06cc\u062f \u2728",
        remember {
            // Same pattern as the row above: positional arguments, including a trailing fifth
            // string, then a remembered handler that sees only subScreen.
            OpenCalendarSubScreenAction(
                subScreen
            )
        }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 12.dp),
        color = palette.divider
    )
    TelegramSettingIconRow(
        strings.weather,
        "\u0648\u0636\u0639\u06cc\u062a \u0622\u0628\u200c\u0648\u0647\u0648\u0627\u06cc \u0632\u0646\u062f\u0647 \u0627\u0633\u062a\u0627\u0646 \u0648 \u0634\u0647\u0631 (Open-Meteo)",
        Icons.Default.WbSunny,
        Color(0xFF0EA5E9),
        onClick = remember { OpenWeatherSubScreenAction(subScreen) }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 12.dp),
        color = palette.divider
    )
    TelegramSettingIconRow(
        tr("\u0645\u0627\u0634\u06cc\u0646\u200c\u062d\u0633\u0627\u0628 \u0648 \u062a\u0628\u062f\u06cc\u0644 \u0648\u0627\u062d\u062f"),
        "\u0645\u062d\u0627\u0633\u0628\u0627\u062a \u0633\u0631\u06cc\u0639 \u0648 \u062a\u0628\u062f\u06cc\u0644 \u0648\u0627\u062d\u062f\u0647\u0627\u06cc \u067e\u0631\u06a9\u0627\u0631\u0628\u0631\u062f",
        Icons.Default.Calculate,
        Color(0xFF6366F1),
        onClick = remember {
            // From here on, titles go through tr(...) instead of AloStrings fields, and each
            // handler takes activeMiniApp first, then subScreen.
            OpenCalcMiniApp(
                activeMiniApp,
                subScreen
            )
        }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 12.dp),
        color = palette.divider
    )
    TelegramSettingIconRow(
        tr("\u06cc\u0627\u062f\u062f\u0627\u0634\u062a\u060c \u0686\u06a9\u200c\u0644\u06cc\u0633\u062a \u0648 \u062a\u0642\u0648\u06cc\u0645"),
        "\u0645\u062f\u06cc\u0631\u06cc\u062a \u06a9\u0627\u0631\u0647\u0627 \u0648 \u06cc\u0627\u062f\u0622\u0648\u0631 \u0631\u0648\u0632\u0627\u0646\u0647",
        Icons.Default.Checklist,
        Color(0xFF10B981),
        onClick = remember {
            // The arguments follow the same order as the calculator row. The rows differ only in
            // which class handles the click.
            OpenNotesMiniApp(
                activeMiniApp,
                subScreen
            )
        }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 12.dp),
        color = palette.divider
    )
    TelegramSettingIconRow(
        tr("\u0645\u062a\u0631\u062c\u0645 \u0633\u0631\u06cc\u0639"),
        "\u062a\u0631\u062c\u0645\u0647 \u0641\u0627\u0631\u0633\u06cc \u21C4 \u0627\u0646\u06af\u0644\u06cc\u0633\u06cc",
        Icons.Default.Translate,
        Color(0xFF3B82F6),
        onClick = remember {
            // Rows from the weather row onward omit the fifth argument, which therefore has a
            // default value, so they must name onClick.
            OpenTranslatorMiniApp(
                activeMiniApp,
                subScreen
            )
        }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 12.dp),
        color = palette.divider
    )
    TelegramSettingIconRow(
        tr("\u062a\u0627\u06cc\u0645\u0631 \u062a\u0645\u0631\u06a9\u0632 \u0648 \u0645\u0637\u0627\u0644\u0639\u0647 (Pomodoro)"),
        "\u0632\u0645\u0627\u0646\u200c\u0628\u0646\u062f\u06cc \u0645\u0637\u0627\u0644\u0639\u0647 \u0648 \u062d\u0627\u0644\u062a \u062a\u0645\u0631\u06a9\u0632",
        Icons.Default.Timer,
        Color(0xFF8B5CF6),
        onClick = remember {
            // The handler is created once via remember and reused on recomposition, so recomposing
            // the card does not allocate a new click target.
            OpenPomodoroMiniApp(
                activeMiniApp,
                subScreen
            )
        }
    )
    HorizontalDivider(
        modifier = Modifier.padding(horizontal = 12.dp),
        color = palette.divider
    )
    val testRes = tr("\u0631\u0628\u0627\u062a\u200c\u0647\u0627\u06cc \u062a\u0639\u0627\u0645\u0644\u06cc")
    val default = Icons.Default.SmartToy
    val col = Color(0xFF14B8A6)
    val subTitle = "\u0631\u0628\u0627\u062a\u200c\u0647\u0627\u06cc \u0622\u0645\u0627\u062f\u0647 \u0622\u0645\u0648\u0632\u0634\u06cc\u060c \u0631\u0645\u0632\u0633\u0627\u0632 \u0648 \u062a\u0642\u0648\u06cc\u0645"
    TelegramSettingIconRow(
        testRes,
        subTitle,
        default,
        col,
        onClick = remember {
            // OpenBotsMiniApp gets the same two holders as the other mini-app handlers. No divider
            // follows, so the card ends on this row.
            OpenBotsMiniApp(
                activeMiniApp,
                subScreen
            )
        }
    )
}
