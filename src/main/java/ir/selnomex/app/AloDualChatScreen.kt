/*
 * Shows two chat rooms at once, stacked vertically with a strip of control chips between them.
 * DualChatSplitScreen keeps the top and bottom room as state. Each half shows a TelegramChatScreen
 * when its room is set. Otherwise it shows DualChatCompactPicker, which lists stored rooms or
 * registered contacts and passes the choice back to fill that half. When an input gains focus, its
 * half is remembered, and while the keyboard is open the layout weights shift toward that half.
 * Both system back and the exit chip leave through onExitDualChat.
 */
package ir.selnomex.app

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Entry point of the split view. Only initialRoom is used from outside for starting state; after
 * that both halves are driven by local state, and a half becomes empty (null) whenever it is
 * closed.
 */
@Composable
fun DualChatSplitScreen(
    session: UserSession,
    initialRoom: OnlineRoom,
    onExitDualChat: (OnlineRoom?) -> Unit,
    onStartCall: (String, String, Boolean) -> Unit,
) {
    val palette = LocalGlassPalette.current
    val density = LocalDensity.current
    var topRoom by remember { mutableStateOf<OnlineRoom?>(initialRoom) }
    var bottomRoom by remember { mutableStateOf<OnlineRoom?>(null) }
    // Holds "TOP" or "BOTTOM" once an input has gained focus. It is only ever set, never cleared,
    // so the last focused half keeps priority for as long as this composable stays in the
    // composition.
    var focusedPane by remember { mutableStateOf<String?>(null) }
    // The keyboard counts as open whenever the IME inset has a bottom height above zero pixels.
    val imeVisible = WindowInsets.ime.getBottom(density) > 0
    // The weights share the height left after the fixed 34dp strip. With the keyboard open and the
    // top focused, top gets 1.65/(1.65+0.35) = 82.5%. With the bottom focused, top gets
    // 0.52/(0.52+1.48) = 26%. With the keyboard closed, each half gets half.
    val topWeight = if (!imeVisible) 1f else when (focusedPane) {
        "TOP" -> 1.65f
        "BOTTOM" -> 0.52f
        else -> 1f
    }
    val bottomWeight = if (!imeVisible) 1f else when (focusedPane) {
        "TOP" -> 0.35f
        "BOTTOM" -> 1.48f
        else -> 1f
    }
    // Always enabled, so system back never skips past this screen. It hands back the top room, or
    // the bottom room if the top is empty, or null when both halves are empty.
    BackHandler(enabled = true) { onExitDualChat(topRoom ?: bottomRoom) }
    // imePadding shrinks the column by the keyboard height, so the weighted halves split only the
    // visible space.
    Column(Modifier.fillMaxSize().background(palette.baseBg).statusBarsPadding().navigationBarsPadding().imePadding()) {
        Box(Modifier.weight(topWeight).fillMaxWidth()) {
            // Keying on the pane prefix plus the room id gives each room its own fresh chat screen
            // state, instead of reusing the previous room's. onClose empties the half, which
            // brings the picker back. The picker is given the other half's room id so the same
            // room cannot be opened twice.
            topRoom?.let { room -> key("dual_top_${room.id}") { TelegramChatScreen(session, room, true, onInputFocusChanged = { focused -> if (focused) focusedPane = "TOP" }, onClose = { topRoom = null }, onStartCall = onStartCall) } }
                ?: DualChatCompactPicker(session, "انتخاب گفتگوی نیمه بالایی", bottomRoom?.id) { topRoom = it }
        }
        // Fixed-height control strip, laid out evenly; its colors follow the palette's dark flag.
        Row(Modifier.fillMaxWidth().height(34.dp).background(if (palette.isDark) Color(0xFF151822) else Color(0xFFEDE8F8)).border(0.6.dp, palette.accentStart.copy(alpha = 0.45f)).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceEvenly) {
            // Swaps through a temporary value. Because the keys include the pane prefix, both chat
            // screens are rebuilt in their new positions.
            DualControlChip("جابجایی", Icons.Filled.SwapVert, palette.accentStart) { val temp = topRoom; topRoom = bottomRoom; bottomRoom = temp }
            DualControlChip("بستن بالا", Icons.Filled.KeyboardArrowUp, palette.textPrimary) { topRoom = null }
            DualControlChip("بستن پایین", Icons.Filled.KeyboardArrowDown, palette.textPrimary) { bottomRoom = null }
            // Same exit path as system back.
            DualControlChip("خروج", Icons.Filled.Fullscreen, Color(0xFFEF4444)) { onExitDualChat(topRoom ?: bottomRoom) }
        }
        Box(Modifier.weight(bottomWeight).fillMaxWidth()) {
            bottomRoom?.let { room -> key("dual_bottom_${room.id}") { TelegramChatScreen(session, room, true, onInputFocusChanged = { focused -> if (focused) focusedPane = "BOTTOM" }, onClose = { bottomRoom = null }, onStartCall = onStartCall) } }
                ?: DualChatCompactPicker(session, "انتخاب گفتگوی نیمه پایینی", topRoom?.id) { bottomRoom = it }
        }
    }
}

/**
 * Small clickable label with an icon, used for every control in the strip; the tint colors both
 * the icon and the text.
 */
@Composable
private fun DualControlChip(label: String, icon: ImageVector, tint: Color, onClick: () -> Unit) {
    Row(Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick).padding(horizontal = 7.dp, vertical = 3.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Icon(icon, label, Modifier.size(15.dp), tint = tint)
        Spacer(Modifier.width(3.dp))
        Text(label, color = tint, fontWeight = FontWeight.Bold, maxLines = 1, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Lets an empty half choose a room, either from the stored online rooms or, in contacts mode, from
 * registered contacts. excludeRoomId removes the room already shown in the other half.
 */
@Composable
private fun DualChatCompactPicker(session: UserSession, paneTitle: String, excludeRoomId: String?, onPickRoom: (OnlineRoom) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    var showContactsMode by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    var rooms by remember { mutableStateOf<List<OnlineRoom>>(emptyList()) }
    var contacts by remember { mutableStateOf<List<PhoneContactItem>>(emptyList()) }
    // Rooms are read once on the IO dispatcher when the picker enters composition; they are not
    // reloaded while it stays shown.
    LaunchedEffect(Unit) { rooms = withContext(Dispatchers.IO) { Store.getOnlineRooms(context) } }
    // Contacts load only the first time contacts mode turns on. The list is then kept, unless the
    // load returned nothing, in which case it is tried again on the next switch into that mode.
    LaunchedEffect(showContactsMode) { if (showContactsMode && contacts.isEmpty()) contacts = withContext(Dispatchers.IO) { loadRegisteredContacts(context) } }
    // Matching is case-insensitive on title or handle, and a blank query keeps every room except
    // the excluded one. For example, query "lab" matches a room titled "Lab Team". The query
    // filters only rooms; the contacts list ignores it.
    val filteredRooms = remember(rooms, query, excludeRoomId) { rooms.filter { it.id != excludeRoomId && (query.isBlank() || it.title.contains(query, true) || it.handle.contains(query, true)) } }
    Box(Modifier.fillMaxSize().background(palette.baseBg)) {
        Column(Modifier.fillMaxSize().padding(horizontal = 10.dp, vertical = 6.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(text = if (showContactsMode) "مخاطبین عضو الو" else paneTitle, modifier = Modifier.weight(1f), color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                if (showContactsMode) TextButton(onClick = { showContactsMode = false }) { Text("برگشت") }
            }
            GlassTextField(value = query, onValueChange = { query = it }, placeholder = "جستجوی چت، گروه، کانال یا ربات...", leadingIcon = Icons.Filled.Search)
            Spacer(Modifier.height(6.dp))
            if (!showContactsMode) {
                // The 52dp bottom padding lets the last row scroll clear of the floating button in
                // the bottom corner.
                LazyColumn(contentPadding = PaddingValues(bottom = 52.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Rows are keyed by room id, and tapping a row returns that room straight to
                    // the split screen.
                    items(filteredRooms, key = { it.id }) { room ->
                        Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(11.dp)).background(palette.glassSurface).border(0.7.dp, palette.borderLight, RoundedCornerShape(11.dp)).clickable { onPickRoom(room) }.padding(8.dp), contentAlignment = Alignment.CenterStart) {
                            Text(room.title, color = palette.textPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            } else {
                LazyColumn(contentPadding = PaddingValues(bottom = 52.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // This hint row shows whenever the contacts list is empty, including while the
                    // first load is still running.
                    if (contacts.isEmpty()) item { DualChatEmptyHint(palette)(this) }
                    items(contacts, key = { it.phone }) { contact ->
                        Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(11.dp)).background(palette.glassSurface).border(0.7.dp, palette.borderLight, RoundedCornerShape(11.dp)).clickable(onClick = OpenOnlineRoomClick(contact, scope, context, session, onPickRoom)).padding(8.dp), contentAlignment = Alignment.CenterStart) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(contact.name, color = palette.textPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                                // The check mark appears only for contacts whose
                                // registeredPublicId is set.
                                if (contact.registeredPublicId != null) Icon(Icons.Filled.Check, null, Modifier.size(14.dp), tint = palette.accentStart)
                            }
                        }
                    }
                }
            }
        }
        // Toggles between the rooms list and contacts mode. The icon shows Chat while contacts are
        // listed and Edit otherwise.
        SmallFloatingActionButton(onClick = { showContactsMode = !showContactsMode }, modifier = Modifier.align(Alignment.BottomStart).padding(10.dp), shape = CircleShape, containerColor = palette.accentStart, contentColor = Color.White) {
            Icon(if (showContactsMode) Icons.Filled.Chat else Icons.Filled.Edit, "مخاطبین", Modifier.size(18.dp))
        }
    }
}
