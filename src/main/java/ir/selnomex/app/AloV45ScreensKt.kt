/*
 * Draws two Compose screens: a dashboard of the user's custom bots, and a dimmed overlay that
 * previews a chat room with a column of actions. The dashboard first shows the bots stored
 * locally, then replaces them with the list fetched online for the session. It passes a shared
 * `managingBot` state into each list row. Whenever that state holds a bot, the whole dashboard
 * gives way to `BotManagementHubScreen`. The overlay reads the room's latest six messages once
 * from `Store` and passes every action back to its caller through callbacks, so it never changes
 * the room itself.
 */
package ir.selnomex.app

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.FolderCopy
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Shows either the management hub for one bot or the bot list with a floating top bar, depending
 * on whether `managingBot` is set.
 */
@Composable fun MyBotsDashboardScreen(
    session: UserSession,
    onBack: () -> Unit,
    onCreateNewBot: () -> Unit,
    onEditBot: (CustomBot) -> Unit,
    onOpenBotChat: (OnlineRoom) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    // Starts from the locally stored bots so the first frame can show something before the online
    // fetch finishes; `remember` keeps this state across recompositions.
    val bots = remember { mutableStateOf(Store.getCustomBots(context)) }
    val managingBot = remember { mutableStateOf<CustomBot?>(null) }
    // Runs again whenever `supabaseUid` changes, and the fetched list fully replaces whatever was
    // loaded locally.
    LaunchedEffect(session.supabaseUid) { bots.value = OnlineBackend.fetchMyBotsOnline(context, session) }
    // The order gives back two steps while a hub is open: the first press clears `managingBot` and
    // returns to the list, and the second calls `onBack`.
    BackHandler { if (managingBot.value != null) managingBot.value = null else onBack() }
    // While a bot is being managed, its hub replaces the dashboard.
    managingBot.value?.let { activeBot ->
        BotManagementHubScreen(activeBot, { updated -> Store.saveCustomBot(context, updated); bots.value = Store.getCustomBots(context); managingBot.value = updated; coroutineScope.launch { createBotFromDashboard(context, session, updated) } }, { val bot = managingBot.value!!; managingBot.value = null; coroutineScope.launch { DeleteBotAction(context, session, bot, bots)(this) } }, { val bot = managingBot.value!!; managingBot.value = null; onEditBot(bot) }, { val room = OnlineBackend.botToRoom(managingBot.value!!); Store.saveOnlineRoom(context, room); onOpenBotChat(room) }, { managingBot.value = null })
        // In order, the hub callbacks do the following. Save stores the bot, reloads the list,
        // keeps the hub open on the updated copy and then runs `createBotFromDashboard` in the
        // background. Delete captures the bot before clearing the state, because
        // `managingBot.value!!` would throw once the state is null. Edit clears the hub and
        // forwards the bot. Open-chat turns the bot into a room, saves it and navigates while the
        // hub stays set. The last one only closes the hub. The `return` stops the dashboard below
        // from being composed at the same time.
        return
    }
    // The top bar is aligned over the same Box as the content, so the content below scrolls
    // underneath it instead of being pushed down.
    Box(
        modifier = Modifier.fillMaxSize().background(palette.baseBg),
        contentAlignment = Alignment.TopStart
    ) {
        // Shown only when the current list, local or fetched, has no bots; it offers a single
        // create button in place of the list.
        if (bots.value.isEmpty()) Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Box(modifier = Modifier.size(86.dp).clip(CircleShape).background(palette.accentStart.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) { Icon(imageVector = Icons.Filled.SmartToy, contentDescription = null, modifier = Modifier.size(44.dp), tint = palette.accentStart) }
            Spacer(Modifier.height(16.dp)); Text(text = "ابتدا ربات خود را ایجاد و مدیریت کنید", color = palette.textPrimary, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge); Spacer(Modifier.height(8.dp)); Text(text = "می\u200cتوانید در نسخه رایگان تا ۳ ربات با منوی چندسطحی، آمار بازدید و ابزارهای تعاملی بسازید.", color = palette.textSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall); Spacer(Modifier.height(20.dp))
            // This button calls `onCreateNewBot` directly, while the plus button in the top bar
            // goes through `CreateBotGuard`.
            LiquidButton("ایجاد ربات جدید", onCreateNewBot, icon = Icons.Default.Add)
        } else LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 86.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // `BotCountLabel` returns a function, and that function is invoked here with the item
            // scope as its receiver.
            item { BotCountLabel(palette, bots)(this) }
            // Keys each row by bot id so row state follows the bot when the list is replaced;
            // Compose's lazy lists throw if two bots share an id.
            items(bots.value, key = { it.id }) { bot -> BotListItem(bot, palette, context, session, onOpenBotChat, managingBot) }
        }
        Row(
            modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp), 
            verticalAlignment = Alignment.CenterVertically, 
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No bot is being managed once this point is reached, so leaving directly through
            // `onBack` matches what the system back press does here.
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) { IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) { BackIcon(palette)() } }
            Text(text = "ربات\u200cهای من", modifier = Modifier.weight(1f), color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            // The click handler is whatever `CreateBotGuard` builds from the session, the context,
            // the create callback and the current bot list.
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) { IconButton(onClick = CreateBotGuard(session, context, onCreateNewBot, bots), modifier = Modifier.fillMaxSize()) { CreateBotIcon(palette)() } }
        }
    }
}

/**
 * Overlays a full-screen preview of one room: a fixed-height card with its header and last
 * messages, above a pill of toggle actions whose labels follow the room's current flags.
 */
@Composable
fun ChatPeekPreviewOverlay(
    room: OnlineRoom,
    onAddToFolder: () -> Unit,
    onTogglePin: () -> Unit,
    onToggleMute: () -> Unit,
    onToggleArchive: () -> Unit,
    onMarkRead: () -> Unit,
    onDelete: () -> Unit,
    onOpenChat: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    
    // دریافت ۶ پیام آخر چت از استور
    val recentMessages = remember(room.id) { Store.getMessages(context, room.id).takeLast(6) }

    // The clickable comes before the padding modifiers, so a tap anywhere on the dimmed backdrop,
    // padding included, calls `onDismiss`; `indication = null` removes the ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x88000000))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss
            )
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        // The inner card and the action rows have their own click handlers, so taps on them do not
        // reach the backdrop's dismiss.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // کارت پیش‌نمایش گفتگو
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(340.dp)
                    .clip(RoundedCornerShape(26.dp))
                    .background(palette.chatBg)
                    .border(
                        width = 1.dp,
                        color = palette.divider,
                        shape = RoundedCornerShape(26.dp)
                    )
                    .clickable { onOpenChat() }
            ) {
                // هدر چت در داخل پیش‌نمایش
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (palette.isDark) Color(0xDD1A1D24) else Color(0xEEFFFFFF))
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Uses the same `room.title` for the avatar as for the name shown beside it.
                    LiquidAvatar(
                        name = room.title,
                        imageUrl = room.peerAvatarUrl,
                        sizeDp = 38.dp,
                        isOnline = room.isOnline
                    )
                    Spacer(Modifier.width(10.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            room.title,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleSmall,
                            color = palette.textPrimary
                        )
                        // The subtitle adds `room.lastSeenText` after a fixed label.
                        Text(
                            text = "پیش‌نمایش مخفی (بدون خوردن تیک سین) • ${room.lastSeenText}",
                            style = MaterialTheme.typography.labelSmall,
                            color = palette.accentStart
                        )
                    }
                }

                // لیست پیام‌های قبلی (۶ مورد آخر)
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // With no stored messages, one centred placeholder item fills the list.
                    if (recentMessages.isEmpty()) {
                        item {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 60.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.Center
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Chat,
                                    contentDescription = null,
                                    tint = palette.textSecondary.copy(alpha = 0.4f),
                                    modifier = Modifier.size(36.dp)
                                )
                                Spacer(Modifier.height(8.dp))
                                Text(
                                    text = "هنوز پیامی رد و بدل نشده است",
                                    style = MaterialTheme.typography.bodySmall,
                                    color = palette.textSecondary.copy(alpha = 0.65f)
                                )
                            }
                        }
                    } else {
                        // Keyed by message id, so two messages with the same id in the last six
                        // would make the lazy list throw.
                        items(recentMessages, key = { it.id }) { msg ->
                            val isMe = msg.isMine
                            // Own messages get the accent tint and others a faint text-colour
                            // tint, so the two sides stay apart in both light and dark palettes.
                            val bubbleBg = if (isMe) {
                                palette.accentStart.copy(alpha = 0.22f)
                            } else {
                                palette.textPrimary.copy(alpha = 0.08f)
                            }

                            // Own messages are aligned to the end and others to the start, which
                            // follows the layout direction, so in a right-to-left layout own
                            // messages sit on the left.
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = if (isMe) Arrangement.End else Arrangement.Start
                            ) {
                                // The 2dp corner is the lower corner on the bubble's own side
                                // (bottom-end for own messages, bottom-start for others), giving
                                // it a tail toward its sender.
                                Box(
                                    modifier = Modifier
                                        .clip(
                                            RoundedCornerShape(
                                                topStart = 12.dp,
                                                topEnd = 12.dp,
                                                bottomStart = if (isMe) 12.dp else 2.dp,
                                                bottomEnd = if (isMe) 2.dp else 12.dp
                                            )
                                        )
                                        .background(bubbleBg)
                                        .padding(horizontal = 8.dp, vertical = 5.dp)
                                ) {
                                    // At 11.5sp and at most three lines per bubble, the six
                                    // messages stay compact inside the 340dp card; longer text is
                                    // cut off after the third line.
                                    Text(
                                        text = msg.text,
                                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 11.5.sp),
                                        color = palette.textPrimary,
                                        maxLines = 3
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // --- اکشن‌های آبشاری تلگرام (Vertical Actions) ---
            FloatingFrostedGlassPill(
                Modifier.width(240.dp),
                22.dp,
                PaddingValues(horizontal = 6.dp, vertical = 6.dp)
            ) {
                // The rows only call back; none of them closes the overlay, so dismissing is left
                // to the caller.
                Column {
                    // The label switches with `room.isPinned`, and the icon stays the same in both
                    // states.
                    TelegramActionRow(
                        title = if (room.isPinned) "برداشتن سنجاق" else "سنجاق گفتگو",
                        icon = Icons.Default.PushPin,
                        onClick = { onTogglePin() }
                    )
                    TelegramActionRow(
                        title = "افزودن به پوشه",
                        icon = Icons.Default.FolderCopy,
                        onClick = { onAddToFolder() }
                    )
                    TelegramActionRow(
                        title = "علامت‌گذاری خوانده‌شده",
                        icon = Icons.Default.DoneAll,
                        onClick = { onMarkRead() }
                    )
                    // Both the label and the icon switch with `room.isMuted`, so the row shows the
                    // action that a tap would take.
                    TelegramActionRow(
                        title = if (room.isMuted) "فعال کردن اعلان" else "بی‌صدا کردن",
                        icon = if (room.isMuted) Icons.Default.VolumeUp else Icons.Default.VolumeOff,
                        onClick = { onToggleMute() }
                    )
                    // The label switches with `room.isArchived`, and the icon stays the same in
                    // both states.
                    TelegramActionRow(
                        title = if (room.isArchived) "خروج از بایگانی" else "بایگانی",
                        icon = Icons.Default.Archive,
                        onClick = { onToggleArchive() }
                    )
                    // Only the room whose id is exactly `"SAVED_MESSAGES_LOCAL"` hides the red
                    // delete row; every other room shows it.
                    if (room.id != "SAVED_MESSAGES_LOCAL") {
                        TelegramActionRow(
                            title = "حذف گفتگو",
                            icon = Icons.Default.DeleteOutline,
                            iconTint = Color(0xFFEF4444),
                            onClick = { onDelete() }
                        )
                    }
                }
            }
        }
    }
}
