/*
 * Builds the Compose screens for the tool mini-apps of the Services tab: calculator and converter,
 * notes, translator, focus timer, utility bots, fun box, stickers, video search and AI chat. Each
 * screen keeps its own state in remembered MutableState holders and lays its content out inside
 * GameMiniAppColumn. The holders themselves, not their values, go to helper composables and
 * callback classes. Those helpers write into the holders, and the writes recompose the screen.
 * State lives only while the screen stays composed, except where it is loaded from or saved to
 * Store or FeatureStore.
 */
package ir.selnomex.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The tool mini-apps of the Services tab, each laid out like the games: a header item, then cards.

/** Calculator (tab 0) and unit converter (tab 1). */
@Composable
internal fun CalcAndUnitToolMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    // The screen opens on tab 0, the calculator; any other value shows the converter.
    val activeTab = remember { mutableIntStateOf(0) }
    val expression = remember { mutableStateOf("") }
    val finalResult = remember { mutableStateOf("0") }
    val useDegrees = remember { mutableStateOf(true) }
    val showSciRow = remember { mutableStateOf(false) }
    val history = remember { mutableStateOf(listOf<String>()) }
    // Not remembered: the preview is worked out again on every recomposition from the current
    // expression and the degree setting.
    val livePreview = calcLivePreview(expression.value, useDegrees.value)
    GameMiniAppColumn {
        item { CalcAndUnitToolHeaderItem(onBack)(this) }
        item { CalcAndUnitToolTabsContent(activeTab)(this) }
        if (activeTab.intValue == 0) {
            item { CalcAndUnitToolCard(palette, useDegrees, showSciRow, livePreview, expression, finalResult, history)(this) }
        } else {
            // Called straight on the list scope rather than wrapped in item, so the converter adds
            // its own list items.
            calcAndUnitToolItem(palette)
        }
    }
}

/** Notes and checklist, kept with Store.saveNotes. */
@Composable
internal fun NotesChecklistMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val context = LocalContext.current
    // Store is read only on first composition; after that the list lives in this holder, which the
    // add and toggle actions receive.
    val notes = remember { mutableStateOf(Store.getNotes(context)) }
    val title = remember { mutableStateOf("") }
    val reminder = remember { mutableStateOf("") }
    GameMiniAppColumn {
        item { MiniAppHeader("یادداشت، چک‌لیست و تقویم", onBack) }
        item {
            GlassCard(cornerRadius = 20.dp) {
                GlassTextField(title.value, NoteTitleChange(title), placeholder = "عنوان یادداشت یا کار...")
                Spacer(Modifier.height(8.dp))
                GlassTextField(reminder.value, NoteReminderChange(reminder), placeholder = "یادآوری (اختیاری)")
                Spacer(Modifier.height(10.dp))
                LiquidButton(text = "افزودن", onClick = NoteAddAction(context, title, reminder, notes), modifier = Modifier.fillMaxWidth())
            }
        }
        // Ids serve as lazy-list keys, so they must be unique within the list, because lazy lists
        // reject duplicate keys. They also keep each card attached to its note when notes are
        // added or reordered.
        items(notes.value, key = { it.id }) { n ->
            GlassCard(cornerRadius = 16.dp, selected = n.done) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The Boolean from the checkbox is ignored; a fresh NoteToggleAction is built
                    // with the note n and invoked at once.
                    Checkbox(checked = n.done, onCheckedChange = { NoteToggleAction(context, notes, n)() })
                    Text(n.title, color = palette.textPrimary, style = MaterialTheme.typography.bodyLarge)
                }
                if (n.reminderTime.isNotBlank()) Text(n.reminderTime, color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

/**
 * Pairs of code to Persian label, in the order the pickers show them. "auto" must stay first,
 * because the target picker drops the first entry.
 */
private val translatorLanguages = listOf(
    "auto" to "تشخیص خودکار", "fa" to "فارسی", "en" to "انگلیسی", "ar" to "عربی",
    "tr" to "ترکی", "fr" to "فرانسوی", "de" to "آلمانی", "ru" to "روسی",
)

/**
 * An unknown code is shown as it is, so "es" displays as "es".
 */
private fun translatorLabel(code: String) = translatorLanguages.firstOrNull { it.first == code }?.second ?: code

/** Quick translator: translateOnline, with its own fallback when the servers can't be reached. */
@Composable
internal fun TranslatorToolMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val srcCode = remember { mutableStateOf("auto") }
    // Translation defaults from automatic detection to English.
    val tgtCode = remember { mutableStateOf("en") }
    val input = remember { mutableStateOf("") }
    val output = remember { mutableStateOf("") }
    val translating = remember { mutableStateOf(false) }
    val showSrcPicker = remember { mutableStateOf(false) }
    val showTgtPicker = remember { mutableStateOf(false) }
    GameMiniAppColumn {
        item { TranslatorToolHeaderItem(onBack)(this) }
        item {
            TranslatorToolItem(palette, showSrcPicker, translatorLabel(srcCode.value), srcCode, tgtCode, output, input,
                showTgtPicker, translatorLabel(tgtCode.value), translating, scope)
        }
        // The result card appears only once the output holds non-blank text.
        if (output.value.isNotBlank()) item { TranslatorOutputItem(palette, translatorLabel(tgtCode.value), context, output)(this) }
    }
    // The dialogs sit outside the list and stay composed only while their flag is true.
    if (showSrcPicker.value) TranslatorLanguagePicker(translatorLanguages, srcCode, showSrcPicker)
    // drop(1) removes "auto", so automatic detection can be a source but never a target.
    if (showTgtPicker.value) TranslatorLanguagePicker(translatorLanguages.drop(1), tgtCode, showTgtPicker)
}

/**
 * Tapping a language stores its code and closes the dialog; dismissing closes it and leaves the
 * code unchanged. It has no confirm button.
 */
@Composable
private fun TranslatorLanguagePicker(langs: List<Pair<String, String>>, code: MutableState<String>, show: MutableState<Boolean>) {
    AlertDialog(
        onDismissRequest = { show.value = false },
        confirmButton = {},
        text = {
            androidx.compose.foundation.lazy.LazyColumn {
                items(langs) { (c, label) ->
                    TextButton(onClick = { code.value = c; show.value = false }, modifier = Modifier.fillMaxWidth()) { Text(label) }
                }
            }
        },
    )
}

/** Focus timer with 1, 15, 25 and 60 minute presets. */
@Composable
internal fun PomodoroMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val context = LocalContext.current
    // Loaded once and handed to the start/stop action.
    val featCfg = remember { mutableStateOf(FeatureStore.load(context)) }
    val running = remember { mutableStateOf(false) }
    // The preset and the remaining seconds must start in agreement: 25 minutes is 1500 seconds.
    val presetMinutes = remember { mutableIntStateOf(25) }
    val secondsLeft = remember { mutableIntStateOf(25 * 60) }
    // Keyed on running: each change cancels the previous coroutine and starts a new one, so
    // stopping ends the countdown. Starting again resumes from the current secondsLeft.
    LaunchedEffect(running.value) {
        // One-second ticks: a 25-minute run goes from 1500 down to 0 after 1500 iterations.
        while (running.value && secondsLeft.intValue > 0) {
            delay(1000)
            secondsLeft.intValue -= 1
        }
        // When the countdown reaches zero, the timer is switched off so the button reads start
        // again. That relaunches the effect, but its loop does not run.
        if (secondsLeft.intValue == 0) running.value = false
    }
    GameMiniAppColumn {
        item { MiniAppHeader("تایمر تمرکز", onBack) }
        item {
            GlassCard(cornerRadius = 22.dp, highlighted = running.value) {
                // Minutes and seconds, zero-padded: 1500 gives "25:00" and 59 gives "00:59".
                Text(
                    "%02d:%02d".format(secondsLeft.intValue / 60, secondsLeft.intValue % 60),
                    color = palette.textPrimary, style = MaterialTheme.typography.displayMedium,
                )
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    listOf(1, 15, 25, 60).forEach { min ->
                        GlassChip(selected = presetMinutes.intValue == min, onClick = PomodoroPresetClick(min, running, presetMinutes, secondsLeft), text = "$min دقیقه")
                    }
                }
                Spacer(Modifier.height(10.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    LiquidButton(text = if (running.value) "توقف" else "شروع", onClick = PomodoroStartStopClick(context, running, featCfg))
                    LiquidButton(text = "بازنشانی", onClick = PomodoroResetClick(running, presetMinutes, secondsLeft), secondary = true)
                }
            }
        }
    }
}

private val botQuotes = listOf(
    "دانایی توانایی است.",
    "هر که طاووس خواهد، جور هندوستان کشد.",
    "کار امروز را به فردا مسپار.",
)

/** The built-in utility bots (DateBot, FactBot, PassBot, QuizBot, quotes, PollBot tip). */
@Composable
internal fun BotsAndMiniAppsToolMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    // One log is shared by all the bot cards; each card writes its latest result here, and it
    // shows in the last card.
    val botLog = remember { mutableStateOf("") }
    GameMiniAppColumn {
        item { BotsAndMiniAppsHeader(onBack)(this) }
        item { BotsAndMiniAppsToolDateItem(palette, botLog)(this) }
        item { BotsAndMiniAppsToolFactItem(palette, botLog)(this) }
        item { BotsAndMiniAppsToolGenPassItem(palette, botLog)(this) }
        item { BotsAndMiniAppsToolQuizItem(palette, botLog) }
        item { BotsAndMiniAppsToolItem4(palette, botQuotes, botLog) }
        item { BotsAndMiniAppsToolTipItem(palette, botLog) }
        // The log card exists only after some bot has written non-blank text.
        if (botLog.value.isNotBlank()) item {
            GlassCard(cornerRadius = 16.dp, quiet = true) { Text(botLog.value, color = palette.textPrimary) }
        }
    }
}

private val hafezVerses = listOf(
    "الا یا ایها الساقی ادر کاسا و ناولها / که عشق آسان نمود اول ولی افتاد مشکل‌ها",
    "یوسف گمگشته بازآید به کنعان غم مخور / کلبه احزان شود روزی گلستان غم مخور",
    "دوش دیدم که ملائک در میخانه زدند / گل آدم بسرشتند و به پیمانه زدند",
)

/** Fun box: dice, wheel of fortune and Hafez. */
@Composable
internal fun TelegramFunBoxMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val diceResult = remember { mutableStateOf("") }
    val wheelInput = remember { mutableStateOf("") }
    val wheelResult = remember { mutableStateOf("") }
    val hafezResult = remember { mutableStateOf("") }
    GameMiniAppColumn {
        item { TelegramFunBoxMiniAppHeader(onBack) }
        item { TelegramFunBoxMiniAppDice(palette, diceResult) }
        item { WheelItem(palette, wheelInput, wheelResult)(this) }
        item { HafezItem(palette, hafezVerses, hafezResult)(this) }
    }
}

/** The sticker library: the catalogue packs, one grid a pack. */
@Composable
internal fun StickerLibraryMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    GameMiniAppColumn {
        item { StickerLibraryHeaderItem(onBack)(this) }
        items(StickerCatalog.packs) { pack ->
            GlassCard(cornerRadius = 18.dp) {
                Text(pack.title, color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(8.dp))
                // Rounds up to whole rows of four: 9 stickers give (9+3)/4 = 3 rows, so the grid
                // is 288 dp tall. An empty pack gives 0 rows and no height.
                val rows = (pack.stickers.size + 3) / 4
                // A lazy grid inside the scrolling column needs a fixed height and has its own
                // scrolling turned off, so the outer list does all the scrolling.
                androidx.compose.foundation.lazy.grid.LazyVerticalGrid(
                    columns = androidx.compose.foundation.lazy.grid.GridCells.Fixed(4),
                    modifier = Modifier.fillMaxWidth().height((rows * 96).dp),
                    userScrollEnabled = false,
                    content = StickerPackGridContent(pack, palette) {},
                )
            }
        }
    }
}

/** Aparat search and playback in an embedded player. */
@Composable
internal fun AparatMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val videos = remember { mutableStateOf(listOf<AparatVideo>()) }
    val playingUrl = remember { mutableStateOf<String?>(null) }
    // Runs once, on first composition, with the query still empty, to fill the list before any
    // search.
    LaunchedEffect(Unit) { AparatVideoLoader(query, videos)(this) }
    GameMiniAppColumn {
        item { MiniAppHeader("آپارات", onBack) }
        item {
            GlassCard(cornerRadius = 18.dp) {
                GlassTextField(query.value, { query.value = it }, placeholder = "جستجو در آپارات...")
                Spacer(Modifier.height(8.dp))
                // Each tap launches a new load in the screen's scope with the current query.
                LiquidButton(text = "جستجو", onClick = { scope.launch { AparatVideoLoader(query, videos)(this) } }, modifier = Modifier.fillMaxWidth())
            }
        }
        if (playingUrl.value != null) item {
            // Keying on the URL disposes of the old view when the URL changes. The factory runs
            // only when a view is created, so without the key a new URL would not load.
            androidx.compose.runtime.key(playingUrl.value) {
                AndroidView(factory = AparatWebViewFactory(playingUrl), modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f))
            }
        }
        // Items are built by index, each given the whole list and the playing-URL holder.
        items(videos.value.size) { i -> AparatVideoItem(videos.value, playingUrl, palette)(this, i) }
    }
}

/** AI assistant chat; AiAssistantSend answers. */
@Composable
internal fun AiAssistantMiniApp(onBack: () -> Unit) {
    val palette = LocalGlassPalette.current
    val scope = rememberCoroutineScope()
    // Chat entries are pairs of role and text; questions are stored with the role "USER".
    val chat = remember { mutableStateOf(listOf<Pair<String, String>>()) }
    val thinking = remember { mutableStateOf(false) }
    val input = remember { mutableStateOf("") }
    GameMiniAppColumn {
        item { MiniAppHeader("هوش مصنوعی", onBack) }
        items(chat.value.size) { i -> AiAssistantItemContent(chat.value, palette)(this, i) }
        item {
            GlassCard(cornerRadius = 18.dp) {
                GlassTextField(input.value, { input.value = it }, placeholder = "سؤال خود را بنویسید...", singleLine = false)
                Spacer(Modifier.height(8.dp))
                // The button is off while an answer is pending or the input is blank. The question
                // is trimmed, added to the chat, and the input cleared before thinking is set and
                // the request launched, so a second tap cannot send it again.
                LiquidButton(text = "ارسال", enabled = !thinking.value && input.value.isNotBlank(), modifier = Modifier.fillMaxWidth(), onClick = {
                    val q = input.value.trim()
                    chat.value = chat.value + ("USER" to q)
                    input.value = ""
                    thinking.value = true
                    scope.launch { AiAssistantSend(q, chat, thinking)(this) }
                })
            }
        }
    }
}
