/*
 * Builds the Chats tab and decides which rooms it lists. homeChatList filters the stored rooms by
 * the chosen folder chip and sorts them. TelegramHomeScreen keeps its screen state in remembered
 * holders, reloads rooms from Store when Store.roomsVersion changes, and hands those holders to
 * small action objects that read and write them. A glass header is drawn over either the lazy chat
 * list or the embedded offline hub, and the dialogs, peek overlay and contacts sheet show on top
 * while their holder is set. ChatListRow draws one room and turns horizontal drags into pin or
 * archive calls.
 */
package ir.selnomex.app

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Chats shown under a folder chip: archived chats only under "بایگانی" and nowhere else, the
 * built-in folders by room kind, any other folder by the room's own folder; pinned chats first,
 * then the newest.
 */
internal fun homeChatList(rooms: List<OnlineRoom>, folder: String): List<OnlineRoom> =
    rooms.filter { r ->
        if (folder == "بایگانی") r.isArchived
        else !r.isArchived && when (folder) {
            "همه" -> true
            "خصوصی" -> r.type == "DM"
            "گروه‌ها" -> r.type == "GROUP"
            "کانال‌ها" -> r.type == "CHANNEL"
            "محرمانه" -> r.isSecret
            else -> r.folder == folder
        }
    }.sortedWith(PinnedFirstComparator<OnlineRoom>().thenByDescending { it.lastTimestamp })

/**
 * The Chats tab. A glass header (title, connection state, search, theme, contacts, bots, new
 * chat, and the online/offline switch) stays over the content: either the chat list with the
 * stories row, the search bar and the folder chips, or the embedded offline section. The contacts
 * sheet, the create dialog, the peek overlay and the folder and delete dialogs open over both.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TelegramHomeScreen(
    session: UserSession,
    onlineStatus: String,
    onlineStatusMessage: String,
    quickChatAction: String?,
    onQuickChatActionHandled: () -> Unit,
    onRefreshOnline: () -> Unit,
    onUpdateSession: (UserSession) -> Unit,
    onOpenMyBots: () -> Unit,
    onOpenNewChat: () -> Unit,
    onToggleTheme: () -> Unit,
    onOfflineAppOpenChange: (Boolean) -> Unit,
    refreshInvitesTrigger: Int,
    onOpenRoom: (OnlineRoom) -> Unit,
    onOpenStory: (StoryItem?) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    val strings = LocalAloStrings.current

    // Seeded synchronously from the store so the first frame already has rooms; later refreshed by
    // the roomsVersion effect or by reloadRooms after a local change.
    val rooms = remember { mutableStateOf(Store.getOnlineRooms(context)) }
    val stories = remember { mutableStateOf<List<StoryItem>>(emptyList()) }
    val searchExpanded = remember { mutableStateOf(false) }
    val storiesPanelExpanded = remember { mutableStateOf(true) }
    val searchQuery = remember { mutableStateOf("") }
    val searchNote = remember { mutableStateOf("") }
    val searchFilterTab = remember { mutableStateOf("چت‌ها") }
    // "همه" makes homeChatList keep every non-archived room.
    val selectedFolder = remember { mutableStateOf("همه") }
    // A non-null room here shows the peek overlay for that room; setting it back to null closes
    // it.
    val peekPreviewRoom = remember { mutableStateOf<OnlineRoom?>(null) }
    val assignFolderRoom = remember { mutableStateOf<OnlineRoom?>(null) }
    val deleteTarget = remember { mutableStateOf<OnlineRoom?>(null) }
    // The delete dialog needs both deleteTarget and this flag; dismissing clears only the flag, so
    // deleteTarget keeps its room until the next delete request overwrites it.
    val confirmDelete = remember { mutableStateOf(false) }
    val showContactsSheet = remember { mutableStateOf(false) }
    // Null means the create dialog is closed; otherwise it holds the kind, "GROUP", "CHANNEL" or
    // any other value, which picks the dialog's title and fields.
    val showCreateDialog = remember { mutableStateOf<String?>(null) }
    val allContacts = remember { mutableStateOf<List<PhoneContactItem>>(emptyList()) }
    val contactFilter = remember { mutableStateOf("") }
    val newId = remember { mutableStateOf("") }
    val searching = remember { mutableStateOf(false) }
    // offlineMode swaps the chat list for the offline hub; offlineChatOpen, reported back by that
    // hub, hides the header.
    var offlineMode by remember { mutableStateOf(false) }
    var offlineChatOpen by remember { mutableStateOf(false) }

    // Every write to the stored rooms bumps roomsVersion, so the list follows the store.
    val roomsVersion = Store.roomsVersion
    LaunchedEffect(roomsVersion) { rooms.value = Store.getOnlineRooms(context) }
    // Runs on first composition and again each time the trigger value changes, reloading the
    // stories row.
    LaunchedEffect(refreshInvitesTrigger) { loadOnlineStories(context, session, stories) }
    // "CHAT" from the new-message screen opens the contacts sheet to pick whom to write to.
    LaunchedEffect(quickChatAction) {
        // The effect reruns only when the value changes, so the same action sent twice in a row
        // opens the sheet only once.
        if (quickChatAction != null) {
            showContactsSheet.value = true
            onQuickChatActionHandled()
        }
    }
    // If the user denies the permission nothing is loaded and the sheet shows empty contact lists.
    val contactsPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scope.launch { loadDeviceContacts(context, allContacts) }
    }
    LaunchedEffect(showContactsSheet.value) {
        // Loads only while the list is empty, so contacts are read once and reused on later
        // openings; a device with no contacts is read again each time the sheet opens.
        if (showContactsSheet.value && allContacts.value.isEmpty()) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                loadDeviceContacts(context, allContacts)
            } else {
                contactsPermission.launch(Manifest.permission.READ_CONTACTS)
            }
        }
    }

    // Marks the room read before navigating; the list rows, search hits, peek overlay, contacts
    // sheet and create dialog all open rooms through this.
    val openRoom: (OnlineRoom) -> Unit = { room ->
        Store.markRoomRead(context, room.id)
        onOpenRoom(room)
    }
    // Reads the store straight away so a local change shows without waiting for roomsVersion.
    val reloadRooms: () -> Unit = { rooms.value = Store.getOnlineRooms(context) }
    // The chip list is read again only when roomsVersion changes.
    val folders = remember(roomsVersion) { Store.getCustomFolders(context) }
    val visibleRooms = remember(rooms.value, selectedFolder.value) { homeChatList(rooms.value, selectedFolder.value) }
    val searchHits = remember(searchQuery.value, searchFilterTab.value, roomsVersion) {
        OnlineBackend.searchAllLocalMessages(context, searchQuery.value).filter { (room, msg) ->
            when (searchFilterTab.value) {
                "کانال‌ها", "پست‌ها" -> room.type == "CHANNEL"
                "ربات‌ها" -> room.id.startsWith("bot_")
                "رسانه" -> msg.mediaUrl.isNotBlank()
                else -> true
            }
        }
    }
    // Rebuilt on each recomposition; it holds the same state holders the screen reads, so edits in
    // the bar reach the screen directly.
    val searchBar = TelegramHomeSearchBarContent(
        palette, openRoom, searchQuery, scope, context, session, searchNote, onUpdateSession,
        rooms, searchExpanded, searchFilterTab
    )

    // Children are stacked in order, so the header, overlays, dialogs and sheet drawn below sit
    // above the content.
    Box(Modifier.fillMaxSize()) {
        if (offlineMode) {
            // The callback both hides this screen's header and forwards the same flag to the
            // caller.
            OfflineHubScreen(session, embeddedInChats = true, onOfflineChatOpenChange = {
                offlineChatOpen = it
                onOfflineAppOpenChange(it)
            })
        } else {
            // The 152 dp top padding leaves the first items clear of the glass header drawn over
            // the list.
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 152.dp, bottom = 120.dp)) {
                // The retry row appears only when there is a message and the status is anything
                // but "ONLINE".
                if (onlineStatusMessage.isNotBlank() && onlineStatus != "ONLINE") {
                    item { OnlineErrorItem(RetryOnline(onRefreshOnline), palette, onlineStatusMessage) }
                }
                item {
                    // The search bar item is always in the list; only its visibility animates.
                    AnimatedVisibility(visible = searchExpanded.value) { with(searchBar) { Content() } }
                }
                // While search is open the hits replace the stories, chips and chat list. Each
                // hit's id joins room and message ids, e.g. room r1 with message m9 gives "r1_m9",
                // so two hits from one room stay distinct.
                if (searchExpanded.value) {
                    roomListItems(searchHits, { (room, msg) -> room.id + "_" + msg.id }, openRoom, palette, searchExpanded, searchQuery)
                } else {
                    if (storiesPanelExpanded.value) {
                        item {
                            LazyRow(
                                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                content = StoriesRowContent(onOpenStory, strings, palette, session, stories)
                            )
                        }
                    }
                    item {
                        LazyRow(contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // A chip is active when its name equals the selected folder, and
                            // tapping it makes that name the filter for visibleRooms.
                            items(folders) { folder ->
                                val active = selectedFolder.value == folder
                                Box(
                                    Modifier.clip(RoundedCornerShape(16.dp))
                                        .background(if (active) palette.accentStart.copy(alpha = 0.22f) else palette.divider)
                                        .clickable(onClick = FolderSelectAction(folder, selectedFolder))
                                        .padding(horizontal = 12.dp, vertical = 5.dp)
                                ) {
                                    Text(folder, color = if (active) palette.accentStart else palette.textSecondary, style = MaterialTheme.typography.labelMedium)
                                }
                            }
                        }
                    }
                    // Swipes and the peek's pin and archive go through action objects that get the
                    // rooms holder, so the list can update as soon as the store changes.
                    items(visibleRooms, key = RoomKey) { room ->
                        ChatListRow(
                            room = room,
                            palette = palette,
                            onClick = { openRoom(room) },
                            onLongClick = peekPreviewAction(room, peekPreviewRoom),
                            onSwipePin = PinRoomAction(context, room, rooms),
                            onSwipeArchive = ArchiveRoomAction(context, room, rooms)
                        )
                    }
                }
            }
        }

        // An open offline chat takes the whole screen, so the header steps aside.
        if (!offlineChatOpen) {
            // Pinned to the top of the Box and drawn after the list, so rows scroll beneath the
            // glass.
            LiquidGlassSurface(Modifier.align(Alignment.TopCenter).fillMaxWidth(), 0.dp, false, PaddingValues(0.dp)) {
                Column(Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 10.dp, vertical = 6.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Tapping the title retries the connection only while not "ONLINE"; when
                        // online the click is disabled.
                        Column(Modifier.weight(1f).clickable(enabled = onlineStatus != "ONLINE", onClick = onRefreshOnline)) {
                            Text(strings.appName, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                            // "CONNECTING" gets its own text; any status other than "ONLINE" or
                            // "CONNECTING" shows the offline label.
                            Text(
                                when (onlineStatus) {
                                    "ONLINE" -> strings.online
                                    "CONNECTING" -> "در حال اتصال..."
                                    else -> strings.offline
                                },
                                color = if (onlineStatus == "ONLINE") palette.accentStart else palette.textSecondary,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        // Closing search also brings the stories panel back; the query is not
                        // cleared, so reopening shows the last search.
                        IconButton(onClick = if (searchExpanded.value) ({
                            searchExpanded.value = false
                            storiesPanelExpanded.value = true
                        }) else SearchExpandAction(searchExpanded, storiesPanelExpanded)) {
                            Icon(if (searchExpanded.value) Icons.Default.Close else Icons.Default.Search, strings.searchChats, tint = palette.textPrimary)
                        }
                        IconButton(onClick = onToggleTheme) { Icon(Icons.Default.DarkMode, strings.toggleDayNight, tint = palette.textPrimary) }
                        // Opening the sheet triggers the contacts effect, which loads contacts or
                        // asks for permission.
                        IconButton(onClick = { showContactsSheet.value = true }) { Icon(Icons.Default.Contacts, null, tint = palette.textPrimary) }
                        IconButton(onClick = onOpenMyBots) { Icon(Icons.Default.SmartToy, null, tint = palette.textPrimary) }
                        IconButton(onClick = onOpenNewChat) { Icon(Icons.Default.Edit, null, tint = palette.accentStart) }
                    }
                    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Two equal-width segments: false is online and true is offline, and the
                        // one equal to offlineMode is highlighted.
                        listOf(false to strings.online, true to strings.offline).forEach { (offline, label) ->
                            val active = offlineMode == offline
                            Box(
                                Modifier.weight(1f).clip(RoundedCornerShape(14.dp))
                                    .background(if (active) palette.accentStart.copy(alpha = 0.22f) else palette.divider)
                                    .clickable { offlineMode = offline }
                                    .padding(vertical = 7.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(label, color = if (active) palette.accentStart else palette.textSecondary, style = MaterialTheme.typography.labelLarge)
                            }
                        }
                    }
                }
            }
        }

        // Each peek action closes the overlay before acting. Add-to-folder hands the room to the
        // folder dialog, and delete sets both deleteTarget and confirmDelete so the confirm dialog
        // opens.
        peekPreviewRoom.value?.let { room ->
            val close = { peekPreviewRoom.value = null }
            ChatPeekPreviewOverlay(
                room = room,
                onAddToFolder = { close(); assignFolderRoom.value = room },
                onTogglePin = { close(); PinRoomAction(context, room, rooms)() },
                onToggleMute = { close(); Store.updateRoom(context, room.id, ToggleMutedRoom); reloadRooms() },
                onToggleArchive = { close(); ArchiveRoomAction(context, room, rooms)() },
                onMarkRead = { close(); Store.markRoomRead(context, room.id); reloadRooms() },
                onDelete = { close(); deleteTarget.value = room; confirmDelete.value = true },
                onOpenChat = { close(); openRoom(room) },
                onDismiss = close
            )
        }

        // "همه" and "بایگانی" are left out because homeChatList selects those two by archive state
        // and never reads room.folder for them.
        assignFolderRoom.value?.let { room ->
            AlertDialog(
                onDismissRequest = ClearAssignFolderRoom(assignFolderRoom),
                title = { Text("افزودن به پوشه") },
                text = {
                    Column {
                        folders.filter { it != "همه" && it != "بایگانی" }.forEach { folder ->
                            TextButton(onClick = AssignRoomToFolderAction(context, room, folder, rooms, assignFolderRoom)) { Text(folder) }
                        }
                    }
                },
                confirmButton = { TextButton(onClick = ClearAssignFolderRoom(assignFolderRoom)) { Text("انصراف") } }
            )
        }

        // Both delete choices get confirmDelete, and the rooms are reloaded through reloadRooms.
        deleteTarget.value?.let { room ->
            if (confirmDelete.value) {
                AlertDialog(
                    onDismissRequest = { confirmDelete.value = false },
                    title = { Text(strings.deleteChat) },
                    text = { Text(room.title) },
                    confirmButton = {
                        HomeChatDeleteButtons(
                            onDeleteChat = DeleteChatConfirm(context, room, reloadRooms, confirmDelete),
                            onDeleteChatBoth = DeleteChatForAllClick(scope, confirmDelete, context, room, session, reloadRooms),
                            confirmDelete = confirmDelete,
                            palette = palette
                        )
                    }
                )
            }
        }

        if (showContactsSheet.value) {
            // A blank filter keeps every contact. Names match case-insensitively, phones as a
            // plain substring: "ali" matches "Ali", and "0912" matches any number containing it.
            val filtered = allContacts.value.filter {
                contactFilter.value.isBlank() || it.name.contains(contactFilter.value, true) || it.phone.contains(contactFilter.value)
            }
            ModalBottomSheet(onDismissRequest = HideContactsSheet(showContactsSheet)) {
                // Contacts with a registered public id are listed apart from the rest; both lists
                // come from the same filtered result.
                LazyColumn(
                    Modifier.fillMaxWidth().padding(horizontal = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = TelegramHomeScreenLazyColumnContent(
                        registeredContacts = filtered.filter { it.registeredPublicId != null },
                        otherContacts = filtered.filter { it.registeredPublicId == null },
                        onOpenBotCreator = onOpenMyBots,
                        palette = palette,
                        showContactsSheet = showContactsSheet,
                        showCreateDialog = showCreateDialog,
                        allContacts = allContacts.value,
                        newId = newId,
                        searching = searching,
                        scope = scope,
                        context = context,
                        session = session,
                        onSessionUpdated = onUpdateSession,
                        onOpenRoom = openRoom,
                        rooms = rooms,
                        contactFilter = contactFilter
                    )
                )
            }
        }

        // The fields are remembered per kind, so opening the dialog for another kind starts with
        // empty text and topics off.
        showCreateDialog.value?.let { kind ->
            val title = remember(kind) { mutableStateOf("") }
            val handle = remember(kind) { mutableStateOf("") }
            val topicsOn = remember(kind) { mutableStateOf(false) }
            val creating = remember(kind) { mutableStateOf(false) }
            // The create button is disabled while creating is true, so one tap can't start two
            // creations.
            AlertDialog(
                onDismissRequest = CloseCreateDialog(showCreateDialog),
                title = {
                    Text(when (kind) { "GROUP" -> "گروه جدید"; "CHANNEL" -> "کانال جدید"; else -> "چت محرمانه (رمزنگاری سرتاسری)" })
                },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        GlassTextField(title.value, { title.value = it }, "نام")
                        GlassTextField(handle.value, { handle.value = it }, "آیدی عمومی (اختیاری)")
                        // Only groups show the topics switch; other kinds keep topicsOn at false.
                        if (kind == "GROUP") {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("تاپیک‌ها", Modifier.weight(1f), color = palette.textPrimary)
                                Switch(checked = topicsOn.value, onCheckedChange = { topicsOn.value = it })
                            }
                        }
                    }
                },
                confirmButton = {
                    LiquidButton(
                        text = if (creating.value) "در حال ایجاد..." else "ایجاد",
                        onClick = CreateRoomClick(scope, title, creating, context, session, kind, handle, onUpdateSession, openRoom, topicsOn, rooms, showCreateDialog),
                        enabled = !creating.value
                    )
                },
                dismissButton = { TextButton(onClick = CloseCreateDialog(showCreateDialog)) { Text("انصراف") } }
            )
        }
    }
}

/**
 * One chat in the list. A horizontal swipe past the threshold pins (right) or archives (left);
 * a long press opens the peek.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatListRow(
    room: OnlineRoom,
    palette: GlassPalette,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onSwipePin: () -> Unit,
    onSwipeArchive: () -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    // Holds the row's horizontal offset in px; the offset lambda reads it at placement, so
    // dragging moves the row without rebuilding its content.
    val dragX = remember { mutableFloatStateOf(0f) }
    // Shared by the four drag handlers below together with dragX.
    val hapticDone = remember { mutableStateOf(false) }
    // pointerInput is keyed on room, so gesture handling restarts when the row shows a different
    // room value.
    Row(
        Modifier.fillMaxWidth()
            .offset { IntOffset(dragX.floatValue.roundToInt(), 0) }
            .pointerInput(room) {
                detectHorizontalDragGestures(
                    onDragStart = ChatListRowResetDragOnPress(dragX, hapticDone),
                    onDragEnd = ChatListRowDragRelease(onSwipePin, onSwipeArchive, dragX, hapticDone),
                    onDragCancel = ChatListRowDragCancel(dragX, hapticDone),
                    onHorizontalDrag = ChatListRowDragAccumulator(haptic, dragX, hapticDone)
                )
            }
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Blank URL or path strings become null before they reach the avatar.
        LiquidAvatar(
            name = room.title,
            size = 52.dp,
            isOnline = room.isOnline,
            avatarUrl = room.peerAvatarUrl.ifBlank { null },
            avatarLocalPath = room.avatarLocalPath.ifBlank { null }
        )
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (room.isPinned) {
                    Icon(Icons.Default.PushPin, null, Modifier.size(13.dp), tint = palette.textSecondary)
                    Spacer(Modifier.width(3.dp))
                }
                Text(room.title, Modifier.weight(1f), color = palette.textPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall)
                // The time shows only for a positive timestamp; 0 shows no time.
                if (room.lastTimestamp > 0) Text(formatTimeShort(room.lastTimestamp), color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
            }
            Spacer(Modifier.height(2.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(room.lastMessage, Modifier.weight(1f), color = palette.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                if (room.isMuted) Icon(Icons.Default.VolumeOff, null, Modifier.size(14.dp), tint = palette.textSecondary)
                // The badge shows only for a positive count, grey when muted and accent-coloured
                // otherwise.
                if (room.unreadCount > 0) {
                    Spacer(Modifier.width(4.dp))
                    Box(
                        Modifier.clip(CircleShape)
                            .background(if (room.isMuted) palette.textSecondary else palette.accentStart)
                            .padding(horizontal = 7.dp, vertical = 2.dp)
                    ) {
                        Text(room.unreadCount.toString(), color = Color.White, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }
}
