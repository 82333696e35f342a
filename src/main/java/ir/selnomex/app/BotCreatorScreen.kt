/*
 * Composes the bot creation and editing wizard. Every form field is a remembered state seeded from
 * editingBot, and both pages read and write those same states, so moving between pages keeps what
 * was typed. Page 0 comes from BotCreatorLazyContent. Page 1 stacks three parts:
 * BotCreatorScreenItem for the command draft, one BotCommandRow per command, and
 * BotCreatorLazyListContent, which receives every field and a callback into onSaveSuccess. The
 * handle is recomputed from rawHandle on each recomposition. The system back and the header arrow
 * share one BotCreatorBackAction.
 */
package ir.selnomex.app

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The first entry of each list is a new bot's default (see category, language and userAccessMode
 * below). The same lists are handed to page 0.
 */
private val botCategories = listOf("ابزار و خدمات", "آموزشی", "سرگرمی", "فروشگاهی", "خبری", "پشتیبانی")
private val botLanguages = listOf("فارسی", "English", "العربية")
private val botAccessModes = listOf("همه کاربران", "فقط مدیران", "فقط آیدی‌های مجاز")

/**
 * Two-step bot wizard. Step 0 holds the profile (avatar, name, @handle, messages, access); step 1
 * the commands, a live preview and the publish button. Editing starts from editingBot's values.
 * The handle keeps only English letters and always ends in "bot". A saved bot ends in
 * onSaveSuccess; back steps down one page, and from step 0 calls onClose.
 */
@Composable
fun BotCreatorScreen(
    session: UserSession,
    editingBot: CustomBot?,
    onClose: () -> Unit,
    onSaveSuccess: () -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    val scope = rememberCoroutineScope()
    // 0 is the profile page and 1 is the commands page. AnimatedContent below is keyed on this
    // value.
    val step = remember { mutableIntStateOf(0) }
    val botName = remember { mutableStateOf(editingBot?.name ?: "") }
    // An edited handle is shown without its "bot" ending because finalHandle appends it again,
    // e.g. "shopbot" is shown as "shop".
    val rawHandle = remember { mutableStateOf(editingBot?.handle?.removeSuffix("bot") ?: "") }
    val botDesc = remember { mutableStateOf(editingBot?.description ?: "") }
    val avatarLocalPath = remember { mutableStateOf(editingBot?.avatarLocalPath ?: "") }
    val category = remember { mutableStateOf(editingBot?.category ?: botCategories.first()) }
    val language = remember { mutableStateOf(editingBot?.language ?: botLanguages.first()) }
    // The three message defaults apply only to a new bot; an edited bot starts from its own texts.
    val welcomeMsg = remember { mutableStateOf(editingBot?.welcomeMessage ?: "سلام! به ربات خوش آمدید 👋") }
    val startMsg = remember { mutableStateOf(editingBot?.startMessage ?: "برای شروع یکی از دکمه‌های زیر را انتخاب کنید.") }
    val helpMsg = remember { mutableStateOf(editingBot?.helpMessage ?: "راهنمای ربات: از منوی پایین برای تعامل استفاده کنید.") }
    val isPublic = remember { mutableStateOf(editingBot?.isPublic ?: true) }
    // Admin and allowed-id lists are edited as one comma-separated text, e.g. a list of a and b
    // shows "a, b".
    val adminsInput = remember { mutableStateOf(editingBot?.admins?.joinToString(", ") ?: "") }
    val userAccessMode = remember { mutableStateOf(editingBot?.userAccessMode ?: botAccessModes.first()) }
    val allowedIdsInput = remember { mutableStateOf(editingBot?.allowedIds?.joinToString(", ") ?: "") }
    // The committed command list. Page 1's rows, the add-command card and the publish content all
    // read this one state.
    val commands = remember { mutableStateOf(editingBot?.commands ?: emptyList()) }
    val creating = remember { mutableStateOf(false) }
    // The draft of the command being added, plus its own list of subcommands. They are held here,
    // above AnimatedContent, so a half-typed draft survives a page switch.
    val cmdTitle = remember { mutableStateOf("") }
    val cmdType = remember { mutableStateOf("OUTPUT") }
    val cmdPrompt = remember { mutableStateOf("") }
    val cmdOutput = remember { mutableStateOf("") }
    val subDraftList = remember { mutableStateOf(emptyList<BotCommand>()) }
    val subDraftTitle = remember { mutableStateOf("") }
    val subDraftOutput = remember { mutableStateOf("") }
    // An edited bot keeps its link key; a new one takes the key a fresh CustomBot would get.
    val inviteToken = remember { editingBot?.inviteToken ?: CustomBot(name = "", handle = "").inviteToken }
    // VIP sessions may have up to 10 commands, others 5. The same limit goes to both the
    // add-command card and the publish content.
    val maxBotCommands = if (Directory.isVipSession(session)) 10 else 5
    // "My_Bot2" gives base "mybot" and handle "mybot"; "shop" gives "shopbot".
    val cleanBaseHandle = rawHandle.value.filter { it in 'a'..'z' || it in 'A'..'Z' }.lowercase().removeSuffix("bot")
    // A base with no letters gives an empty handle rather than a bare "bot", e.g. "123" gives "".
    val finalHandle = if (cleanBaseHandle.isBlank()) "" else cleanBaseHandle + "bot"
    // Copy the picked image to app storage; fall back to the raw URI if the copy fails.
    val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) avatarLocalPath.value = Store.copyUriToPermanentFile(context, uri, "bot_av", "jpg").ifBlank { uri.toString() }
    }
    // One action object serves both the system back gesture and the header arrow, so both behave
    // the same. It gets onClose and step.
    val onBack = BotCreatorBackAction(onClose, step)
    // Always enabled, so the system back goes through onBack on both pages.
    BackHandler(onBack = onBack)

    Box(Modifier.fillMaxSize().background(palette.baseBg)) {
        // page is AnimatedContent's own copy of the step. While pages swap, the outgoing one keeps
        // drawing with its old value.
        AnimatedContent(targetState = step.intValue, transitionSpec = BotCreatorContentTransform, label = "bot_creator_step") { page ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
                contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Branches on page rather than step.intValue, so each side of the transition shows
                // its own page's items.
                if (page == 0) {
                    // The page-0 content is built as a value and then applied to this
                    // LazyListScope with (this). It receives both the cleaned base and the final
                    // handle, plus step.
                    BotCreatorLazyContent(
                        palette, avatarPicker, avatarLocalPath, finalHandle, botName, rawHandle, botDesc,
                        botCategories, category, botLanguages, language, welcomeMsg, startMsg, helpMsg, isPublic,
                        adminsInput, botAccessModes, userAccessMode, allowedIdsInput, context, cleanBaseHandle, step
                    )(this)
                } else {
                    // The add-command card is a single item. It gets all draft states together
                    // with commands and maxBotCommands.
                    item { BotCreatorScreenItem(palette, maxBotCommands, cmdTitle, cmdType, cmdPrompt, cmdOutput, subDraftList, subDraftTitle, subDraftOutput, commands, context)(this) }
                    // One row per committed command, in list order. items() gets no key here, so
                    // rows are matched by position.
                    items(commands.value) { command -> BotCommandRow(palette, command, commands) }
                    // The preview and publish items get every field plus inviteToken, scope and
                    // the limit. The lambda forwards to onSaveSuccess.
                    BotCreatorLazyListContent(
                        palette, botName, avatarLocalPath, finalHandle, category, language, botDesc, welcomeMsg,
                        startMsg, helpMsg, commands, editingBot, creating, session, inviteToken, maxBotCommands, scope,
                        allowedIdsInput, adminsInput, isPublic, userAccessMode, context, { onSaveSuccess() }
                    )(this)
                }
            }
        }
        // Drawn after the list, so the header floats above it.
        Row(
            Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The back button fills a 44 dp frosted pill so the whole circle is tappable.
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) { BotCreatorBackArrowIcon(palette)() }
            }
            // The title shows whether an existing bot is being edited or a new one is being made.
            Text(
                if (editingBot != null) "ویرایش ربات" else "ساخت ربات جدید",
                color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge
            )
        }
    }
}

/** One added command, with its type and a button that removes it. */
@Composable
private fun BotCommandRow(palette: GlassPalette, command: BotCommand, commands: androidx.compose.runtime.MutableState<List<BotCommand>>) {
    // Label example: a SUBMENU command "menu" with 3 subcommands reads "/menu • SUBMENU (3)". A
    // command with no subcommands shows no count.
    GlassCard(cornerRadius = 16.dp, contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(
                "/${command.title} • ${command.type}" + if (command.subCommands.isNotEmpty()) " (${command.subCommands.size})" else "",
                color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f)
            )
            // The delete action is built from the shared list and this command.
            IconButton(onClick = RemoveBotCommandAction(commands, command)) { Icon(Icons.Default.Delete, "حذف", tint = palette.textSecondary) }
        }
    }
}
