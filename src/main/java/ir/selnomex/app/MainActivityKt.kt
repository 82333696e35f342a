/*
 * Builds the signed-in app shell. One composable keeps every navigation choice as local remembered
 * state and decides which screen to draw from it. Background effects keep the session's online
 * status, realtime socket, presence heartbeat and message polling running. Full-screen takeovers
 * (call, story, split chat, full music player) are checked first and return early. Otherwise an
 * AnimatedContent switches between an open chat, a creation or management screen, or one of the
 * bottom tabs, with the tab pill, mini player and dialogs drawn over it. A back handler unwinds
 * the same flags in a fixed priority order. Separate helpers reconnect the session, open external
 * ride and map apps, draw two offline demo screens, and read or write MutableState holders.
 */
package ir.selnomex.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CellTower
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material.icons.filled.PhoneInTalk
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TaxiAlert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Root composable for a signed-in session. Account, theme and language changes are not handled
 * here: they go out through the callbacks, and the caller recomposes this with a new session or
 * config. All navigation state below is held with remember, so it lives only while MainShell stays
 * in composition.
 */
@Composable
fun MainShell(
    session: UserSession,
    themeConfig: ThemeConfig,
    onThemeConfigChange: (ThemeConfig) -> Unit,
    language: AppLanguage = AppLanguage.FA,
    onLanguageChange: (AppLanguage) -> Unit = {},
    onUpdateSession: (UserSession) -> Unit,
    onSwitchAccount: (UserSession) -> Unit,
    onAddAccount: () -> Unit,
    onLogoutAccount: (UserSession) -> Unit
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    val mainShellScope = rememberCoroutineScope()
    // The bottom tab shown when no chat or full-screen flag is active. Any value other than CHATS
    // also counts as an overlay for back handling, so a back press from another tab returns to
    // CHATS before leaving the shell.
    var selectedTab by remember { mutableStateOf(MainTab.CHATS) }

    var showCallsScreen by remember { mutableStateOf(false) }
    var showNewMessageScreen by remember { mutableStateOf(false) }
    var showCreateGroupScreen by remember { mutableStateOf(false) }
    var showCreateChannelScreen by remember { mutableStateOf(false) }
    var showMyBotsScreen by remember { mutableStateOf(false) }
    var showBotCreator by remember { mutableStateOf(false) }
    // Bot passed to BotCreatorScreen. It is null when creating a new bot, and it is reset whenever
    // the creator closes, so a later "new bot" never opens with stale data.
    var editingBot by remember { mutableStateOf<CustomBot?>(null) }
    var showSubscription by remember { mutableStateOf(false) }

    var showAccountSwitcher by remember { mutableStateOf(false) }
    // When non-null, this room is drawn as the main chat and takes priority over every other
    // main-area flag in mainScreenKey.
    var activeOnlineRoom by remember { mutableStateOf<OnlineRoom?>(null) }

    // Room the split view was opened from. Back or exit from the split view restores it as the
    // single open chat.
    var dualChatInitialRoom by remember { mutableStateOf<OnlineRoom?>(null) }
    var showFullMusicPlayer by remember { mutableStateOf(false) }
    var showExpandedMiniPlayer by remember { mutableStateOf(false) }


    // Active call as (peer title, call URL, isVideo), the order InAppCallScreen reads it in. While
    // set, the call screen replaces the whole shell.
    var activeCall by remember { mutableStateOf<Triple<String, String, Boolean>?>(null) }

    var showStoryModal by remember { mutableStateOf(false) }
    var viewingStory by remember { mutableStateOf<StoryItem?>(null) }

    // Pending quick action handed to the home screen. It is set to "SECRET" only from the
    // new-message screen, and the home screen clears it again through onQuickChatActionHandled.
    var quickCreateKind by remember { mutableStateOf<String?>(null) }
    // Starts as "ONLINE" when a token already exists, so the heartbeat and polling effects can
    // start at once. reconnectOnline then overwrites it with CONNECTING and then ONLINE or
    // OFFLINE_CACHE.
    var onlineStatusText by remember { mutableStateOf(if (session.accessToken.isNotBlank()) "ONLINE" else "CONNECTING") }
    var onlineStatusMessage by remember { mutableStateOf("") }
    // Reported by the home screen through onOfflineAppOpenChange. While true, the floating tab
    // pill is hidden and the mini player drops to the lower offset.
    var showInternalAloOfflineApp by remember { mutableStateOf(false) }
    // Counter bumped each time the story modal closes. It is passed to the home screen as
    // refreshInvitesTrigger and is also a key for the unread badge sum, so both refresh after a
    // story is viewed.
    var storyInviteRefreshKey by remember { mutableIntStateOf(0) }

    // Enables the BackHandler only while something can be unwound. When it is false, the system
    // back press is not intercepted here.
    val isAnyOverlayOpen = showCallsScreen || showNewMessageScreen || showCreateGroupScreen ||
        showCreateChannelScreen || showMyBotsScreen || showBotCreator || activeOnlineRoom != null ||
        dualChatInitialRoom != null || showAccountSwitcher || showSubscription || selectedTab != MainTab.CHATS || showFullMusicPlayer ||
        showExpandedMiniPlayer

    // Each press closes exactly one layer, topmost first. Example: on SETTINGS with the
    // subscription screen open, the first press clears showSubscription and the second sets the
    // tab back to CHATS.
    BackHandler(enabled = isAnyOverlayOpen) {
        when {
            showExpandedMiniPlayer -> showExpandedMiniPlayer = false
            showFullMusicPlayer -> showFullMusicPlayer = false
            // Leaving the split view by back does not close the conversation: its starting room
            // becomes the single open chat again.
            dualChatInitialRoom != null -> {
                activeOnlineRoom = dualChatInitialRoom
                dualChatInitialRoom = null
            }
            showAccountSwitcher -> showAccountSwitcher = false
            activeOnlineRoom != null -> activeOnlineRoom = null
            // editingBot is cleared together with the flag so the next "create" starts empty.
            showBotCreator -> {
                showBotCreator = false
                editingBot = null
            }
            showCreateGroupScreen -> showCreateGroupScreen = false
            showCreateChannelScreen -> showCreateChannelScreen = false
            showMyBotsScreen -> showMyBotsScreen = false
            showNewMessageScreen -> showNewMessageScreen = false

            showSubscription -> showSubscription = false
            showCallsScreen -> showCallsScreen = false
            selectedTab != MainTab.CHATS -> selectedTab = MainTab.CHATS
        }
    }

    // Runs on first composition and again whenever the account identity changes. It drops any open
    // chat or split view and the in-memory caches, so nothing from the previous account stays on
    // screen, then starts a fresh reconnect.
    LaunchedEffect(session.supabaseUid, session.publicId) {
        activeOnlineRoom = null
        dualChatInitialRoom = null
        Store.clearInMemoryCaches()
        reconnectOnline(mainShellScope, context, session, onUpdateSession, { onlineStatusText = it }, { onlineStatusMessage = it })
    }
    // Handles a room id left on MainActivity by an outside request. The id is looked up among the
    // stored online rooms and cleared after the lookup whether or not it matched, so an unknown id
    // is dropped rather than retried.
    LaunchedEffect(MainActivity.incomingOpenRoomId) {
        val targetId = MainActivity.incomingOpenRoomId
        if (!targetId.isNullOrBlank()) {
            val room = Store.getOnlineRooms(context).firstOrNull { it.id == targetId }
            if (room != null) activeOnlineRoom = room
            MainActivity.incomingOpenRoomId = null
        }
    }

    // ── چرخه عمر سوکت (Socket Lifecycle) ──
    val currentOpenRoomIdRef = rememberUpdatedState(activeOnlineRoom?.id)
    // The socket is rebuilt when the uid or access token changes, and onDispose disconnects the
    // old one first. The token stored by Store is preferred over the one in session. With a blank
    // token or uid no socket is created, and disposal does nothing.
    DisposableEffect(session.supabaseUid, session.accessToken) {
        var rtSocket: GlobalSupabaseRealtimeClient? = null
        val accessToken = Store.getSession(context)?.accessToken ?: session.accessToken
        if (accessToken.isNotBlank() && session.supabaseUid.isNotBlank()) {
            rtSocket = GlobalSupabaseRealtimeClient(accessToken) {
                // A realtime event triggers an immediate poll for the currently open room
                mainShellScope.launch {
                    OnlineBackend.pollIncomingMessagesAndNotify(context, session, currentOpenRoomIdRef.value)
                }
            }
            rtSocket.connect()
        }
        onDispose { rtSocket?.disconnect() }
    }

    // Keyed on the status text: the loop is cancelled and restarted whenever the status changes,
    // and it exits at once unless the status is exactly "ONLINE". The first heartbeat is sent
    // immediately, then one every 45 seconds.
    LaunchedEffect(session.supabaseUid, onlineStatusText) {
        if (onlineStatusText != "ONLINE") return@LaunchedEffect
        while (true) {
            OnlineBackend.sendPresenceHeartbeat(context, session)
            delay(45_000)
        }
    }

    // Polling waits 8 s, then repeats every 8 s. It is also keyed on the open room id, so
    // switching chats restarts the timer. Example: open room A at t=0, so polls run at 8 s and 16
    // s; open room B at 12 s, and the next poll runs at 20 s with B's id.
    LaunchedEffect(session.supabaseUid, onlineStatusText, activeOnlineRoom?.id) {
        if (onlineStatusText != "ONLINE") return@LaunchedEffect
        delay(8_000)
        while (true) {
            // Re-read on every iteration. Because a room change restarts this effect, the value
            // matches the key for the life of the loop.
            val currentOpenRoom = activeOnlineRoom
            OnlineBackend.pollIncomingMessagesAndNotify(context, session, currentOpenRoom?.id)
            delay(8_000)
        }
    }

    // An active call outranks every other screen. The early return also skips the tab pill and
    // dialogs. Ending the call only clears activeCall, so whatever was open underneath shows
    // again.
    if (activeCall != null) {
        InAppCallScreen(
            peerTitle = activeCall!!.first,
            callUrl = activeCall!!.second,
            isVideo = activeCall!!.third,
            onEndCall = { activeCall = null }
        )
        return
    }

    // Story viewing is checked after a call, so a call started during a story covers it. Closing
    // the story bumps the refresh key described above.
    if (showStoryModal) {
        StoryModalScreen(
            session = session,
            initialStory = viewingStory,
            onClose = {
                showStoryModal = false
                viewingStory = null
                storyInviteRefreshKey++
            }
        )
        return
    }

    // onExitDualChat with null closes the split view without opening a room.
    if (dualChatInitialRoom != null) {
        // A room returned by the split view becomes the single open chat. Calls started from it
        // build the same Triple as every other call entry point, using OnlineBackend.buildCallUrl
        // with the session's publicId.
        DualChatSplitScreen(
            session = session,
            initialRoom = dualChatInitialRoom!!,
            onExitDualChat = { newRoom ->
                dualChatInitialRoom = null
                if (newRoom != null) {
                    activeOnlineRoom = newRoom
                }
            },
            onStartCall = { title, roomId, isVideo ->
                activeCall = Triple(title, OnlineBackend.buildCallUrl(roomId, session.publicId, isVideo), isVideo)
            }
        )
        return
    }

    // The full player replaces the shell while its flag is set. ExpandableAudioPlayerSheet below
    // is what sets it.
    if (showFullMusicPlayer) {
        AloMusicPlayerScreen(onBack = { showFullMusicPlayer = false })
        return
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // Picks one key for the main area. An open chat wins over every flag, then bot creator,
        // group, channel, bots, new message, subscription and calls, and finally the tab. Example:
        // room "42" open while showCallsScreen is true gives "CHAT_42". Including the room id
        // means opening a different chat still animates.
        val mainScreenKey = when {
            activeOnlineRoom != null -> "CHAT_${activeOnlineRoom!!.id}"
            showBotCreator -> "BOT_CREATOR"
            showCreateGroupScreen -> "CREATE_GROUP"
            showCreateChannelScreen -> "CREATE_CHANNEL"
            showMyBotsScreen -> "MY_BOTS"
            showNewMessageScreen -> "NEW_MSG"
            showSubscription -> "SUBSCRIPTION"
            showCallsScreen -> "CALLS"
            else -> "TAB_${selectedTab.name}"
        }

        // Uses three transitions. Going from a tab to a chat or modal key uses AloMotion's chat
        // entry while the tab slides left by a sixth of its width, fades and shrinks to 96%; at
        // 1080 px wide that is a 180 px shift. The reverse case mirrors it. Tab-to-tab and
        // modal-to-modal switches, such as NEW_MSG to CREATE_GROUP, use tabSwitchTransition. All
        // three pass palette.reduceMotion.
        AnimatedContent(
            targetState = mainScreenKey,
            transitionSpec = {
                val chatOrModalTarget = targetState.startsWith("CHAT_") ||
                    targetState in listOf("BOT_CREATOR", "CREATE_GROUP", "CREATE_CHANNEL", "MY_BOTS", "NEW_MSG", "SUBSCRIPTION", "CALLS")
                val chatOrModalInitial = initialState.startsWith("CHAT_") ||
                    initialState in listOf("BOT_CREATOR", "CREATE_GROUP", "CREATE_CHANNEL", "MY_BOTS", "NEW_MSG", "SUBSCRIPTION", "CALLS")
                if (chatOrModalTarget && !chatOrModalInitial) {
                    AloMotion.chatEnterTransition(palette.reduceMotion) togetherWith
                        slideOutHorizontally(
                            tween(240, easing = AloMotion.easeInOut),
                            targetOffsetX = { -it / 6 }
                        ) + fadeOut(tween(180), targetAlpha = 0f) + scaleOut(tween(240), targetScale = 0.96f)
                } else if (!chatOrModalTarget && chatOrModalInitial) {
                    slideInHorizontally(
                        tween(260, easing = AloMotion.easeOut),
                        initialOffsetX = { -it / 6 }
                    ) + fadeIn(tween(200), initialAlpha = 0f) + scaleIn(tween(260), initialScale = 0.96f) togetherWith
                        AloMotion.chatExitTransition(palette.reduceMotion)
                } else {
                    AloMotion.tabSwitchTransition(palette.reduceMotion)
                }
            },
            label = "main_nav_transition"
        ) { screenKey: String ->
            when {
                // The extra null check matters because AnimatedContent keeps drawing the outgoing
                // key during its exit animation. After onClose clears the room, the old "CHAT_"
                // content falls through to the tab branch instead of hitting activeOnlineRoom!! on
                // null.
                screenKey.startsWith("CHAT_") && activeOnlineRoom != null -> {
                    TelegramChatScreen(
                        session = session,
                        room = activeOnlineRoom!!,
                        isArchived = false,
                        onClose = {
                            activeOnlineRoom = null
                        },
                        onOpenDualChat = null,
                        onAddSecondChat = {
                            dualChatInitialRoom = activeOnlineRoom
                            activeOnlineRoom = null
                        },
                        onStartCall = { title, roomId, isVideo ->
                            activeCall = Triple(title, OnlineBackend.buildCallUrl(roomId, session.publicId, isVideo), isVideo)
                        }
                    )
                }
                // A successful save resets to a bare CHATS tab: the creator, dashboard and
                // new-message flags are all cleared and no room is opened.
                screenKey == "BOT_CREATOR" -> {
                    BotCreatorScreen(
                        session = session,
                        editingBot = editingBot,
                        onClose = {
                            showBotCreator = false
                            editingBot = null
                        },
                        onSaveSuccess = {
                            showBotCreator = false
                            editingBot = null
                            showMyBotsScreen = false
                            showNewMessageScreen = false
                            selectedTab = MainTab.CHATS
                            activeOnlineRoom = null
                        }
                    )
                }
                // These screens are reached from the new-message screen, so creating a group
                // closes both flags and opens the new room directly on the CHATS tab. The channel
                // branch below follows the same pattern.
                screenKey == "CREATE_GROUP" -> {
                    FullCreateGroupScreen(
                        session = session,
                        onBack = { showCreateGroupScreen = false },
                        onCreated = { room ->
                            showCreateGroupScreen = false
                            showNewMessageScreen = false
                            selectedTab = MainTab.CHATS
                            activeOnlineRoom = room
                        }
                    )
                }
                screenKey == "CREATE_CHANNEL" -> {
                    FullCreateChannelScreen(
                        session = session,
                        onBack = { showCreateChannelScreen = false },
                        onCreated = { room ->
                            showCreateChannelScreen = false
                            showNewMessageScreen = false
                            selectedTab = MainTab.CHATS
                            activeOnlineRoom = room
                        }
                    )
                }
                // Create and edit both raise showBotCreator while showMyBotsScreen stays true.
                // BOT_CREATOR ranks above MY_BOTS in the key, so it covers the dashboard, and
                // closing the creator lands back on the dashboard.
                screenKey == "MY_BOTS" -> {
                    MyBotsDashboardScreen(
                        session = session,
                        onBack = { showMyBotsScreen = false },
                        onCreateNewBot = {
                            editingBot = null
                            showBotCreator = true
                        },
                        onEditBot = { bot ->
                            editingBot = bot
                            showBotCreator = true
                        },
                        onOpenBotChat = { room ->
                            showMyBotsScreen = false
                            showNewMessageScreen = false
                            selectedTab = MainTab.CHATS
                            activeOnlineRoom = room
                        }
                    )
                }
                // A secret chat closes this screen and sets quickCreateKind. The home screen acts
                // on it and resets it through onQuickChatActionHandled.
                screenKey == "NEW_MSG" -> {
                    // Group, channel and bots are opened on top without clearing
                    // showNewMessageScreen, so backing out of them returns here. Opening a room
                    // clears this flag but keeps the tab, so the chat closes back to that tab.
                    NewMessageFullScreen(
                        session = session,
                        onBack = { showNewMessageScreen = false },
                        onOpenCreateGroup = { showCreateGroupScreen = true },
                        onOpenCreateChannel = { showCreateChannelScreen = true },
                        onOpenMyBots = { showMyBotsScreen = true },
                        onOpenCreateSecret = {
                            showNewMessageScreen = false
                            quickCreateKind = "SECRET"
                        },
                        onOpenRoom = { room ->
                            showNewMessageScreen = false
                            activeOnlineRoom = room
                        },
                        onSessionUpdated = onUpdateSession
                    )
                }
                // VIP status comes from Directory.isVipSession. For support, the subscription
                // screen closes and the tab moves to SETTINGS, and the bottom sheet is shown after
                // a 300 ms delay. A room picked there opens on top of SETTINGS, so closing it
                // returns to that tab.
                screenKey == "SUBSCRIPTION" -> {
                    AloSubscriptionScreen(
                        isVip = Directory.isVipSession(session),
                        onBack = { showSubscription = false },
                        onMessageSupportId = { lang ->
                            showSubscription = false
                            selectedTab = MainTab.SETTINGS
                            mainShellScope.launch {
                                delay(300)
                                SupportBottomSheet.show(context, session, lang) { room ->
                                    activeOnlineRoom = room
                                }
                            }
                        }
                    )
                }
                // Calls started from the hub go straight into activeCall, and the full-screen call
                // covers the hub until it ends.
                screenKey == "CALLS" -> {
                    CallsHubScreen(
                        session = session,
                        onBack = { showCallsScreen = false },
                        onStartOnlineCall = { title, roomId, isVideo ->
                            activeCall = Triple(title, OnlineBackend.buildCallUrl(roomId, session.publicId, isVideo), isVideo)
                        }
                    )
                }
                else -> {
                    // The tab branch. A MainTab value without its own case draws nothing.
                    when (selectedTab) {
                        MainTab.CHATS -> {
                            TelegramHomeScreen(
                                session = session,
                                onlineStatus = onlineStatusText,
                                onlineStatusMessage = onlineStatusMessage,
                                quickChatAction = quickCreateKind,
                                onQuickChatActionHandled = { quickCreateKind = null },
                                onRefreshOnline = { reconnectOnline(mainShellScope, context, session, onUpdateSession, { onlineStatusText = it }, { onlineStatusMessage = it }) },
                                onUpdateSession = onUpdateSession,
                                onOpenMyBots = { showMyBotsScreen = true },
                                onOpenNewChat = { showNewMessageScreen = true },
                                onToggleTheme = { onThemeConfigChange(themeConfig.copy(isDark = !themeConfig.isDark)) },
                                onOfflineAppOpenChange = { showInternalAloOfflineApp = it },
                                refreshInvitesTrigger = storyInviteRefreshKey,
                                onOpenRoom = { room -> activeOnlineRoom = room },
                                onOpenStory = { story ->
                                    viewingStory = story
                                    showStoryModal = true
                                }
                            )
                        }
                        // Unlike the subscription path, a support room picked here switches the
                        // tab to CHATS before opening it, so closing that chat returns to the chat
                        // list.
                        MainTab.SERVICES -> {
                            ServicesHubScreen(
                                session = session,
                                onOpenSubscription = { showSubscription = true },
                                onMessageSupportId = { topic: String ->
                                    mainShellScope.launch {
                                        SupportBottomSheet.show(context, session, topic) { room ->
                                            selectedTab = MainTab.CHATS
                                            activeOnlineRoom = room
                                        }
                                    }
                                },
                                onOpenCreatedGroup = { room ->
                                    selectedTab = MainTab.CHATS
                                    activeOnlineRoom = room
                                }
                            )
                        }
                        MainTab.PROFILE -> {
                            // The trailing lambda logs out the session currently shown.
                            ProfileScreen(session, onUpdateSession) { onLogoutAccount(session) }
                        }
                        MainTab.SETTINGS -> {
                            SettingsScreen(
                                session = session,
                                themeConfig = themeConfig,
                                onThemeConfigChange = onThemeConfigChange,
                                language = language,
                                onLanguageChange = onLanguageChange,
                                onSwitchAccount = onSwitchAccount,
                                onAddAccount = onAddAccount,
                                onLogoutAccount = onLogoutAccount,
                                onlineStatusState = onlineStatusText,
                                onOpenCalls = { showCallsScreen = true },
                                onOpenSubscription = { showSubscription = true },
                                onReportBetaBug = {
                                    mainShellScope.launch {
                                        // Bug reports open the support sheet without a topic
                                        // argument. A picked room is opened on the CHATS tab.
                                        SupportBottomSheet.show(context, session) { room ->
                                            selectedTab = MainTab.CHATS
                                            activeOnlineRoom = room
                                        }
                                    }
                                }
                            )
                        }
                        else -> {}
                    }
                }
            }
        }

        // ── مینی پلیر شناور سراسری ──
        GlobalAudioMiniPlayerBar(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = if (activeOnlineRoom == null && !showInternalAloOfflineApp) 92.dp else 76.dp),
            onOpenFullPlayer = { showExpandedMiniPlayer = true }
        )

        // ── نوار شناور پایین (FloatingFrostedGlassPill) ──
        if (activeOnlineRoom == null && !showBotCreator && !showMyBotsScreen && !showNewMessageScreen && !showCreateGroupScreen && !showCreateChannelScreen && !showSubscription && !showCallsScreen && !showInternalAloOfflineApp) {
            // The pill is shown only when no chat, creation screen, subscription, calls screen or
            // offline app is up; the mini player uses its higher 92 dp offset in that state. The
            // unread badge is the sum of unreadCount over non-archived stored rooms, recomputed
            // only when the tab or invite key changes. Example: unread 3 and 0, plus an archived
            // room with 5, gives a badge of 3.
            val activeTabSnapshot = selectedTab
            val inviteRefreshKeySnapshot = storyInviteRefreshKey
            val liveUnreadSnapshot = remember(activeTabSnapshot, inviteRefreshKeySnapshot) {
                Store.getOnlineRooms(context)
                    .filter { !it.isArchived }
                    .sumOf { it.unreadCount }
            }
            FloatingFrostedGlassPill(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .fillMaxWidth(),
                cornerRadius = 32.dp,
                padding = PaddingValues(horizontal = 6.dp, vertical = 5.dp)
            ) {
                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    // Must match the five items in the Row. Compact style applies when each slot
                    // is narrower than 66 dp: a 300 dp pill gives 60 dp slots, so icons shrink
                    // from 22 to 19 dp. A zero width before measurement keeps the normal style.
                    val tabCount = 5
                    val availableItemWidth = maxWidth / tabCount
                    val useCompactStyle = availableItemWidth > 0.dp && availableItemWidth < 66.dp
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceAround
                    ) {
                        TelegramBottomItem(
                            label = "چت‌ها",
                            icon = { Icon(Icons.Default.PhoneInTalk, contentDescription = null, modifier = Modifier.size(if (useCompactStyle) 19.dp else 22.dp)) },
                            selected = selectedTab == MainTab.CHATS,
                            onClick = { selectedTab = MainTab.CHATS },
                            compact = useCompactStyle,
                            badgeCount = liveUnreadSnapshot
                        )
                        TelegramBottomItem(
                            label = "خدمات",
                            icon = { Icon(Icons.Default.CellTower, contentDescription = null, modifier = Modifier.size(if (useCompactStyle) 19.dp else 22.dp)) },
                            selected = selectedTab == MainTab.SERVICES,
                            onClick = { selectedTab = MainTab.SERVICES },
                            compact = useCompactStyle
                        )
                        TelegramBottomItem(
                            label = "پروفایل",
                            icon = { Icon(Icons.Default.PersonOutline, contentDescription = null, modifier = Modifier.size(if (useCompactStyle) 19.dp else 22.dp)) },
                            selected = selectedTab == MainTab.PROFILE,
                            onClick = { selectedTab = MainTab.PROFILE },
                            compact = useCompactStyle
                        )
                        TelegramBottomItem(
                            label = "تنظیمات",
                            icon = { Icon(Icons.Default.Settings, contentDescription = null, modifier = Modifier.size(if (useCompactStyle) 19.dp else 22.dp)) },
                            selected = selectedTab == MainTab.SETTINGS,
                            onClick = { selectedTab = MainTab.SETTINGS },
                            compact = useCompactStyle
                        )
                        // Never shown as selected: it opens the account switcher popup instead of
                        // changing selectedTab.
                        TelegramBottomItem(
                            label = "حساب",
                            icon = { Icon(Icons.Default.People, contentDescription = null, modifier = Modifier.size(if (useCompactStyle) 19.dp else 22.dp)) },
                            selected = false,
                            onClick = { showAccountSwitcher = true },
                            compact = useCompactStyle
                        )
                    }
                }
            }
        }

        // Shown while MainActivity holds shared text. The room list is read once when the dialog
        // enters composition, and the dialog offers the first six rooms with a 100-character
        // preview. Choosing a room stores the text as its draft, clears the shared text and opens
        // the room. Dismissing clears the text without saving.
        MainActivity.incomingSharedText?.let { sharedText ->
            val onlineRooms = remember { Store.getOnlineRooms(context) }
            AlertDialog(
                onDismissRequest = { MainActivity.incomingSharedText = null },
                confirmButton = {},
                title = { Text("انتخاب چت برای ارسال") },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(sharedText.take(100), color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
                        onlineRooms.take(6).forEach { room ->
                            TelegramActionRow(
                                title = room.title,
                                icon = Icons.Default.Send,
                                onClick = {
                                    Store.saveDraft(context, room.id, sharedText)
                                    MainActivity.incomingSharedText = null
                                    activeOnlineRoom = room
                                }
                            )
                        }
                    }
                },
                containerColor = if (palette.isDark) Color(0xFF1C1F23) else Color.White
            )
        }

        // The last crash text is read once and kept in a state holder. The dialog stays up while
        // that holder contains non-blank text, and the callbacks built by ClearCrashAction and
        // CopyCrashReportAction receive the holder itself. The body shows at most 900 characters.
        val lastCrashReportState = remember { mutableStateOf(AloCrashReporter.getLastCrash(context)) }
        val lastCrashReport by lastCrashReportState
        if (lastCrashReport.isNotBlank()) {
            AlertDialog(
                onDismissRequest = ClearCrashAction(context, lastCrashReportState),
                confirmButton = {
                    TextButton(onClick = ClearCrashAction(context, lastCrashReportState), content = MainActivityLambda5.out)
                },
                dismissButton = {
                    TextButton(onClick = CopyCrashReportAction(this@Box, context, lastCrashReportState)) { Text("کپی برای گزارش") }
                },
                title = MainActivityLambda6.out,
                text = {
                    Text(
                        text = lastCrashReport.take(900),
                        color = palette.textPrimary,
                        style = MaterialTheme.typography.labelSmall
                    )
                },
                containerColor = if (palette.isDark) Color(0xFF1C1F23) else Color.White
            )
        }

        // Always composed, with visibility driven by the flag. Its "open full player" action
        // raises showFullMusicPlayer, which takes over the shell through the early return above.
        ExpandableAudioPlayerSheet(
            visible = showExpandedMiniPlayer,
            onOpenFullPlayer = { showFullMusicPlayer = true },
            onDismiss = { showExpandedMiniPlayer = false }
        )

        // Saved accounts are read from Store on each recomposition while the popup is open, so an
        // account added meanwhile appears. Switching and adding go straight to the shell's
        // callbacks.
        if (showAccountSwitcher) {
            val accountsList = Store.getSavedAccounts(context)
            AccountSwitcherPopup(
                currentSession = session,
                savedAccounts = accountsList,
                onSwitch = onSwitchAccount,
                onAddAccount = onAddAccount,
                onDismiss = { showAccountSwitcher = false }
            )
        }
    }
}

@Composable
fun LayoutBlock(
    palette: GlassPalette,
    themeColor: Color,
    height: androidx.compose.ui.unit.Dp
) {
}

/**
 * Returns at once, because the work runs in the given scope. The status goes to "CONNECTING", the
 * subscription is refreshed (which may push an updated session through onUpdateSession), and the
 * status ends as "ONLINE" if restoreAccount returns an account or "OFFLINE_CACHE" otherwise.
 * MainShell's heartbeat and poll loops compare against these exact strings.
 */
internal fun reconnectOnline(
    scope: kotlinx.coroutines.CoroutineScope,
    context: Context,
    session: UserSession,
    onUpdateSession: (UserSession) -> Unit,
    onStatusChange: (String) -> Unit,
    onStatusMessageChange: (String) -> Unit,
) {
    scope.launch {
        onStatusChange("CONNECTING")
        onStatusMessageChange("در حال اتصال به AloCloud...")
        OnlineBackend.refreshSubscriptionIfEnabled(context, session, onUpdateSession)

        val account = OnlineBackend.restoreAccount(context, session)
        if (account != null) {
            onStatusChange("ONLINE")
            onStatusMessageChange("ری‌لم‌های داخلی، پیام، تماس و سابسکریپشن ایزوله شدند. آخرین اتصال: ${OnlineBackend.now()}")
        } else {
            onStatusChange("OFFLINE_CACHE")
            onStatusMessageChange("اتصال به سرور برقرار نشد. چت‌های کش شده نمایش داده می‌شوند ولی ارسال/تماس موقت پرت می‌شود.")
        }
    }
}

/**
 * If the package named by TAXI_PACKAGE has a launch intent, it is started. Otherwise TAXI_WEB_URL
 * is opened with ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK lets the web fallback start from a
 * non-Activity context.
 */
private fun openRideApp(context: Context) {
    val openIntent = context.packageManager.getLaunchIntentForPackage(TAXI_PACKAGE)
    if (openIntent != null) {
        context.startActivity(openIntent)
    } else {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(TAXI_WEB_URL)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(browserIntent)
    }
}

/**
 * First tries a google.navigation URI with mode=d (driving), restricted to the Google Maps
 * package. If startActivity throws, for example because Maps is missing, it falls back to the Maps
 * web search URL. The destination is encoded with Uri.encode in both, so "Azadi Square" becomes
 * "Azadi%20Square".
 */
private fun openMapsNavigation(context: Context, destination: String) {
    val uri = Uri.parse("google.navigation:q=${Uri.encode(destination)}&mode=d")
    val mapsIntent = Intent(Intent.ACTION_VIEW, uri).apply {
        setPackage("com.google.android.apps.maps")
    }
    val launched = runCatching { context.startActivity(mapsIntent) }.isSuccess
    if (!launched) {
        val fallbackIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com/maps/search/?api=1&query=${Uri.encode(destination)}")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(fallbackIntent)
    }
}

/**
 * Draws a fixed info card and a touch-trace pad. Every pointer event appends its position to
 * points, and the canvas redraws a glowing line pattern, the traced path and a pulsing gem from
 * that list plus the glow animation. The counter and the reset button both rely on points always
 * starting with one seed point.
 */
@Composable
fun OfflineAloGramInternalScreen(
    ated: GlassPalette,
    onBack: () -> Unit
) {
    // Seed point at (60, 160) px. The traced path always starts here, so the first touch draws a
    // line from this spot, and the touch count subtracts it.
    var points by remember { mutableStateOf(listOf<Offset>(Offset(60f, 160f))) }
    val anim = rememberInfiniteTransition(label = "gem")
    // glow runs from 0.5 to 1 over 900 ms and back, repeating. It scales the line alpha, the path
    // width and the gem opacity.
    val glow by anim.animateFloat(0.5f, 1f, infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "glow")

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF06111D), Color(0xFF050505), Color(0xFF10051D))
                )
            )
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, null, tint = Color.White) }
            Text("کیف پول AloGram آفلاین", color = Color.White, fontWeight = FontWeight.Black)
        }
        AloGlassCard(Modifier.fillMaxWidth()) {
            Text("مراحل کار اولیه", fontWeight = FontWeight.Black, color = Color.White)
            Text(
                "۱) این بخش داخل خود AloGram است و نیازی به وب یا مرورگر ندارد.\n" +
                "۲) آدرس کیف پول و مالکیت آن فقط بعد از APIهای رسمی AloGram یا بلاکچین معتبر با امضای کاربر تعیین می‌شود.\n" +
                "۳) در نسخه آفلاین، هیچ دارایی ساختگی یا آدرس جعلی تولید نمی‌کنیم تا کاربر روی موجودی وهمی حساب باز نکند.\n" +
                "۴) تراکنش فقط با تایید صریح کاربر و نمایش مشخص مبدا/مقصد/کارمزد ثبت می‌شود؛ کلید خصوصی یا Seed هیچ‌وقت ذخیره یا ارسال نمی‌شود.",
                color = Color.White.copy(alpha = .85f)
            )
        }
        AloGlassCard(Modifier.fillMaxWidth()) {
            Text("تراکت لمسی طلایی", fontWeight = FontWeight.Black, color = Color(0xFFFFC063))
            Text("برای آشنایی با گشت کلیک/لمس: انگشت خود را روی ترکت بکش.", color = Color.White.copy(alpha = .82f))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(210.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color.Black.copy(alpha = .45f))
                    .pointerInput(Unit) {
                        // Every pointer event, including press, move and release, adds each
                        // changed pointer's position and consumes it. Several fingers therefore
                        // interleave into one path. Keyed on Unit, so the handler is never
                        // restarted.
                        while (true) awaitPointerEventScope {
                            val event = awaitPointerEvent()
                            event.changes.forEach {
                                points = points + it.position
                                it.consume()
                            }
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Canvas(Modifier.fillMaxSize()) {
                    drawRect(
                        Brush.radialGradient(
                            listOf(Color(0xFF3B2600), Color(0xFF5A3A00), Color(0xFF050505)),
                            radius = size.minDimension
                        )
                    )
                    // Twenty evenly spaced horizontal lines, the first at y=0. With a 600 px
                    // canvas they fall every 30 px, the last at 570. Their alpha moves between
                    // 0.20 and 0.30 with glow.
                    repeat(20) {
                        drawLine(
                            Color(0xFFFFB020).copy(alpha = .10f + (glow * .20f)),
                            Offset(0f, it * (size.height / 20f)),
                            Offset(size.width, it * (size.height / 20f)),
                            strokeWidth = 1.5f
                        )
                    }
                    // A path needs at least two points, so only the seed shows no trail.
                    if (points.size > 1) {
                        val path = androidx.compose.ui.graphics.Path().apply {
                            moveTo(points.first().x, points.first().y)
                            points.drop(1).forEach { lineTo(it.x, it.y) }
                        }
                        // The stroke width tracks glow, pulsing between 3.5 and 7 px. A thin
                        // translucent white stroke is drawn on top.
                        drawPath(path, Color(0xFFFFD166), style = Stroke(width = 7f * glow, cap = StrokeCap.Round))
                        drawPath(path, Color(0xFFFFFFFF).copy(alpha = .35f + (glow * .25f)), style = Stroke(width = 2f))
                    }
                    val gemCenter = size.center
                    drawCircle(Color(0xFFFFB74D).copy(alpha = glow), radius = 26f, center = gemCenter)
                    // The highlight is offset 5 px left and 8 px up from the gem's center.
                    drawCircle(Color.White.copy(alpha = .70f * glow), radius = 12f, center = gemCenter.copy(x = gemCenter.x - 5f, y = gemCenter.y - 8f))
                }
                Text("${points.size - 1} لمس ثبت شده", color = Color(0xFFFFD166), fontWeight = FontWeight.Black)
            }
        }
        Spacer(Modifier.height(10.dp))
        // Replaces the list with the seed point alone, which brings the count back to 0 and
        // removes the trail.
        Button(onClick = { points = listOf(Offset(60f, 160f)) }, modifier = Modifier.fillMaxWidth()) {
            Text("بازنشانی تراکت", fontWeight = FontWeight.Black)
        }
    }
}

/**
 * Holds route, price and password text in local state. The price field keeps digits only, so
 * typing "1,500" stores "1500".
 */
@Composable
fun OfflineAloGramTaxiScreen(
    palette: GlassPalette,
    onBack: () -> Unit
) {
    var password by remember { mutableStateOf("") }
    Column(
        modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0xFF02140A), Color(0xFF061426))))
    ) {
        var from by remember { mutableStateOf("") }
        var to by remember { mutableStateOf("") }
        var offer by remember { mutableStateOf("1500000") }
        AloScreenHeader("آلوتکسی AloGram", onBack)
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                "AloTaxi",
                color = Color.White,
                fontWeight = FontWeight.Black,
                style = MaterialTheme.typography.headlineMedium
            )
            Text("تو حس عمرو سوارم و خطر می‌زنم! ثبت سفر داخلی و درخواست راننده بدون واسطه خارجی", color = Color.White.copy(alpha = .78f))
            AloGlassTextField(from, { from = it }, "مبدا", Icons.Default.Place)
            AloGlassTextField(to, { to = it }, "مقصد", Icons.Default.Navigation)
            AloGlassTextField(offer, { offer = it.filter { ch -> ch.isDigit() } }, "قیمت پیشنهادی تومان", Icons.Default.AccountBalanceWallet)
            Text("برای فعال‌سازی مقایسه قیمت واقعی، لازم است API استعلام کرایه از سرور/سرویس مورد تایید افزوده شود.", color = Color(0xFF8DFFB5), fontWeight = FontWeight.Bold)
            Button(onClick={}, modifier=Modifier.fillMaxWidth()){Text("قیمت واقعی در دسترس نیست", fontWeight=FontWeight.Black)}
            TextField(
                value = password,
                onValueChange = { password = it },
                label = { Text("رمز دوم یادداشتی") },
                visualTransformation = PasswordVisualTransformation()
            )
            // The note's color depends on the password length: black from 4 characters on,
            // translucent white below that.
            Text(
                "برای آزمایش بدون فشار، از این قسمت پرداخت کنید؛ از رمز قبلی نیازی نیست.",
                color = if (password.length >= 4) Color.Black else Color.White.copy(alpha = .75f),
                fontWeight = FontWeight.Bold
            )
            Button(onClick = {}, modifier = Modifier.fillMaxWidth()) {
                Icon(Icons.Default.TaxiAlert, null)
                Spacer(Modifier.width(8.dp))
                Text("درخواست راننده", fontWeight = FontWeight.Black)
            }
        }
    }
}

/**
 * Reading .value during composition subscribes the caller, so later writes through writeMainTab
 * recompose it.
 */
fun readMainTab(state: MutableState<MainTab>) = state.value

fun writeMainTab(state: MutableState<MainTab>, tab: MainTab) {
    state.value = tab
}

private fun readShellFlag(state: MutableState<Boolean>) = state.value

fun writeShellFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readCustomBot(state: MutableState<CustomBot?>) = state.value

fun writeCustomBot(state: MutableState<CustomBot?>, bot: CustomBot?) {
    state.value = bot
}

/**
 * Uses intValue on MutableIntState, which avoids boxing the Int.
 */
private fun readShellIndex(state: MutableIntState) = state.intValue

private fun writeShellIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

fun readOnlineRoom(state: MutableState<OnlineRoom?>) = state.value

fun writeOnlineRoom(state: MutableState<OnlineRoom?>, value: OnlineRoom?) {
    state.value = value
}

private fun readText(state: MutableState<String>) = state.value

fun writeText(state: MutableState<String>, value: String) {
    state.value = value
}

/** Sets the pending quick-create kind ("SECRET" from the new-message screen); null once handled. */
fun writeQuickCreateKind(state: MutableState<String?>, value: String?) {
    state.value = value
}

/**
 * Same layout as activeCall in MainShell: title, call URL, then isVideo.
 */
private fun readTriple(state: MutableState<Triple<String, String, Boolean>?>) = state.value

fun writeTriple(state: MutableState<Triple<String, String, Boolean>?>, value: Triple<String, String, Boolean>?) {
    state.value = value
}

private fun readStoryItem(state: MutableState<StoryItem?>) = state.value

fun writeStoryItem(state: MutableState<StoryItem?>, value: StoryItem?) {
    state.value = value
}

private fun readSession(state: MutableState<UserSession>) = state.value

fun writeSession(state: MutableState<UserSession>, value: UserSession) {
    state.value = value
}

/**
 * Used for the status strings such as "CONNECTING", "ONLINE" and "OFFLINE_CACHE" that gate
 * MainShell's heartbeat and polling.
 */
private fun writeOnlineStatus(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readOnlineStatus(state: MutableState<String>) = state.value

private fun writeOnlineError(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readOnlineError(state: MutableState<String>) = state.value

/**
 * Returns the same value as readOnlineError.
 */
private fun readOnlineErrorText(state: MutableState<String>) = state.value
