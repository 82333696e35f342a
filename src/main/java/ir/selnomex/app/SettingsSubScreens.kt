/*
 * Renders settings sub-screens: the app language list, the help guide and the feature switches. It
 * also holds the small callback classes those screens use. The features screen loads
 * FeaturesConfig once into a state holder. Each switch or chip builds a copy with one changed
 * field and hands it to FeaturesSettingsSubScreenUpdate, which sets the holder and then saves
 * through persistFeaturesConfig. Account taps switch accounts through a callback supplied by the
 * caller.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app language list: one card per AppLanguage, the current one highlighted. A tap hands the
 * language to onSelect; the caller saves it and switches strings and layout direction.
 */
@Composable
internal fun LanguagePickerScreen(current: AppLanguage, onSelect: (AppLanguage) -> Unit, onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    // The enum's declaration order is the order of the cards.
    val languages = AppLanguage.entries
    Column(Modifier.fillMaxSize()) {
        SettingsSubHeader(LocalAloStrings.current.language, onBack)
        // The 138 dp bottom padding, shared by all three lists here, keeps the last card from
        // ending flush with the bottom edge.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Built by index, with each card given the whole list and the current language for
            // highlighting.
            items(languages.size) { index -> LanguagePickerItemContent(languages, index, current, onSelect, palette) }
        }
    }
}

/** The help guide: one card per part of the app, saying where it is and what it does. */
@Composable
internal fun AloHelpGuideScreen(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val s = LocalAloStrings.current
    // Titles and bodies are written in Persian and go through tr only when drawn, so each is
    // translated from its Persian text.
    val sections = listOf(
        "گفتگوها" to "لیست چت‌ها، پوشه‌ها، جستجو و استوری‌ها. برای شروع گفتگوی تازه دکمه پیام جدید را بزنید.",
        "خدمات" to "ابزارها، بازی‌ها، فروشگاه‌ها و سرویس‌های کاربردی در یک صفحه.",
        "پروفایل" to "عکس، نام، بیو، آیدی عمومی و پست‌های شما.",
        "تنظیمات" to "زبان، ظاهر و تم، اعلان‌ها، حافظه، پوشه‌ها، قابلیت‌ها و حریم خصوصی.",
        "حریم خصوصی و امنیت" to "قفل پین، تأیید دومرحله‌ای، دستگاه‌های فعال و اینکه چه کسی چه چیزی از شما ببیند.",
        "پشتیبانی" to "برای هر سؤال یا مشکل از ردیف گزارش باگ در تنظیمات با پشتیبانی گفتگو کنید.",
    )
    Column(Modifier.fillMaxSize()) {
        SettingsSubHeader(s.guideTitle, onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item { Text(s.guideDesc, color = palette.textSecondary, style = MaterialTheme.typography.bodyMedium) }
            items(sections) { (title, body) ->
                GlassCard(cornerRadius = 20.dp) {
                    Text(tr(title), color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
                    Spacer(Modifier.height(4.dp))
                    Text(tr(body), color = palette.textPrimary, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * The feature switches (FeaturesConfig): loaded once, and every change is saved at once through
 * persistFeaturesConfig. onlineStatusState is the connection state MainShell shows.
 */
@Composable
internal fun FeaturesSettingsSubScreen(onlineStatusState: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // Read from FeatureStore only on first composition; every later change comes through this
    // holder.
    val cfg = remember { mutableStateOf(FeatureStore.load(context)) }
    Column(Modifier.fillMaxSize()) {
        SettingsSubHeader(LocalAloStrings.current.features, onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { GlassCard(cornerRadius = 20.dp) { FeaturesSettingsSubScreenColumnContent(palette, cfg, context)(this) } }
            // The builder object itself is passed as the item's content.
            item(content = FeaturesSettingsSubScreenItem(palette, context, cfg))
            item {
                GlassCard(cornerRadius = 20.dp) {
                    // The subtitle shows the connection state passed in by the caller.
                    FeatureToggleRow("عیب‌یابی اتصال", "وضعیت اتصال: $onlineStatusState", cfg.value.connectionDiagnosticsEnabled) {
                        FeaturesSettingsSubScreenUpdate(context, cfg) { c -> c.copy(connectionDiagnosticsEnabled = it) }
                    }
                    // The connection test (ConnectionProbe) while diagnostics are on.
                    if (cfg.value.connectionDiagnosticsEnabled) {
                        // This scope and result belong to the diagnostics branch. Turning
                        // diagnostics off removes them, which clears the shown result and cancels
                        // the scope's coroutines.
                        val scope = rememberCoroutineScope()
                        val probeResult = remember { mutableStateOf("") }
                        // Each tap makes a new ConnectionProbe and runs it on the IO dispatcher.
                        // The string it returns is stored once the call completes.
                        LiquidButton(text = "تست اتصال", onClick = {
                            scope.launch { probeResult.value = withContext(Dispatchers.IO) { with(ConnectionProbe()) { invoke() } } }
                        }, modifier = Modifier.fillMaxWidth())
                        if (probeResult.value.isNotEmpty()) Text(probeResult.value, color = palette.textSecondary)
                    }
                }
            }
        }
    }
}

/**
 * The one save path used by every change on the features screen.
 */
internal fun persistFeaturesConfig(context: Context, cfg: FeaturesConfig) = FeatureStore.save(context, cfg)

/** Applies one change to the config held by the screen and saves the result. */
internal fun FeaturesSettingsSubScreenUpdate(context: Context, cfgState: MutableState<FeaturesConfig>, update: (FeaturesConfig) -> FeaturesConfig) {
    // The new value goes into the holder first, so the switch redraws, and that same value is then
    // saved. For example, turning voice-to-text off sets voiceToTextEnabled to false in the copy
    // that is both shown and stored.
    cfgState.value = update(cfgState.value)
    persistFeaturesConfig(context, cfgState.value)
}

/**
 * Only a transform; applying it is left to FeaturesSettingsSubScreenUpdate, which also saves.
 */
internal class FolderBundleUpdate(private val enabled: Boolean) : (FeaturesConfig) -> FeaturesConfig {
    override fun invoke(c: FeaturesConfig) = c.copy(folderBundleEnabled = enabled)
}

/**
 * Each of these toggle callbacks writes the switch's new Boolean into one FeaturesConfig field and
 * saves at once.
 */
internal class VoiceToTextToggleCallback(private val context: Context, private val cfgState: MutableState<FeaturesConfig>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = FeaturesSettingsSubScreenUpdate(context, cfgState) { it.copy(voiceToTextEnabled = enabled) }
}

internal class UndoSendToggleCallback(private val context: Context, private val cfgState: MutableState<FeaturesConfig>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = FeaturesSettingsSubScreenUpdate(context, cfgState) { it.copy(undoSendEnabled = enabled) }
}

internal class RemindMeToggleCallback(private val context: Context, private val cfgState: MutableState<FeaturesConfig>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = FeaturesSettingsSubScreenUpdate(context, cfgState) { it.copy(remindMeEnabled = enabled) }
}

internal class SmartSavedFoldersToggleCallback(private val context: Context, private val cfgState: MutableState<FeaturesConfig>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = FeaturesSettingsSubScreenUpdate(context, cfgState) { it.copy(smartSavedFoldersEnabled = enabled) }
}

internal class GroupSummarizerToggleCallback(private val context: Context, private val cfgState: MutableState<FeaturesConfig>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = FeaturesSettingsSubScreenUpdate(context, cfgState) { it.copy(groupSummarizerEnabled = enabled) }
}

internal class ScheduleTimerToggleCallback(private val context: Context, private val cfgState: MutableState<FeaturesConfig>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = FeaturesSettingsSubScreenUpdate(context, cfgState) { it.copy(scheduleTimerEnabled = enabled) }
}

/**
 * The switch sets cleanModeDefault.
 */
internal class CleanModeToggleCallback(private val context: Context, private val cfgState: MutableState<FeaturesConfig>) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = FeaturesSettingsSubScreenUpdate(context, cfgState) { it.copy(cleanModeDefault = enabled) }
}

/** Chip click: makes mode the default media quality. */
internal class MediaQualityChipClick(private val mode: String, private val context: Context, private val cfgState: MutableState<FeaturesConfig>) : () -> Unit {
    /**
     * The mode string is stored as it is given.
     */
    override fun invoke() = FeaturesSettingsSubScreenUpdate(context, cfgState) { it.copy(mediaQualityMode = mode) }
}

/**
 * Returns the chip's label slot as a composable lambda.
 */
internal fun MediaQualityChipLabel(label: String): @Composable () -> Unit = { Text(label) }

/** Tap on a saved account: another account is switched to; the active one only says so. */
internal class AccountClickAction(
    private val isActive: Boolean,
    private val onSwitchAccount: (UserSession) -> Unit,
    private val acc: UserSession,
    private val context: Context,
    private val displayName: String,
) : () -> Unit {
    override fun invoke() {
        // For the active account, only a toast is shown and no switch happens.
        if (isActive) {
            Toast.makeText(context, "«$displayName» حساب فعال فعلی است", Toast.LENGTH_SHORT).show()
        } else {
            // The switch is requested before the toast confirms it.
            onSwitchAccount(acc)
            Toast.makeText(context, "ورود به حساب «$displayName»", Toast.LENGTH_SHORT).show()
        }
    }
}
