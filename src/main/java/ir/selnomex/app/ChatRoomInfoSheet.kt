/*
 * Draws a chat room's info screen as a scrolling list of sections, plus the dialogs those sections
 * open. A call-confirmation dialog is drawn first, before the visibility check, so it can still
 * show after the sheet is closed. Below that check, the shown handle, avatar and status come from
 * the peer's fetched profile and fall back to the room's own fields until that profile arrives.
 * Changes made here go both to the chat's shared state (currentRoom, e2eeShieldOn and the others)
 * and to Store, so the open room and the saved copy stay in step. Local flags set by the list
 * decide which dialog the code after the list shows.
 */
package ir.selnomex.app

import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope

/**
 * Room info inside the chat room, opened by a tap on the header ([ShowRoomInfoAction]) and closed
 * with [HideRoomInfo]: the peer's (or the group's) profile, calls, mute, the auto-delete timer,
 * end-to-end encryption with its safety number, a group's or channel's admin tools, and the
 * posts / media / files tabs. It also holds the confirmation a call started here may ask for
 * ([FeaturesConfig.callConfirmEnabled]), so it stays composed while the sheet is closed. The chat's
 * own state holders come in, so a change made here shows in the room at once.
 */
@Composable
internal fun ChatRoomInfoHost(
    session: UserSession,
    room: OnlineRoom,
    showRoomInfo: MutableState<Boolean>,
    onStartCall: (String, String, Boolean) -> Unit,
    onClose: () -> Unit,
    scope: CoroutineScope,
    currentRoom: MutableState<OnlineRoom>,
    replyingToList: MutableState<List<ChatMessage>>,
    activeTopic: MutableState<String>,
    slowModeCooldown: MutableIntState,
    newlySentIds: MutableState<Set<String>>,
    messages: MutableState<List<ChatMessage>>,
    listState: LazyListState,
    e2eeShieldOn: MutableState<Boolean>,
    activeBot: CustomBot?,
    awaitingBotCmd: MutableState<BotCommand?>,
    featCfg: MutableState<FeaturesConfig>,
) {
    val context = LocalContext.current
    // Null means no call is waiting for confirmation; true means a video call, false a voice call.
    // Both call buttons below receive this state.
    val pendingCallConfirmVideo = remember { mutableStateOf<Boolean?>(null) }
    // The dialog stays up only while the value is non-null; cancelling or dismissing it runs
    // ClearPendingCallConfirm on the same state.
    pendingCallConfirmVideo.value?.let { isVid ->
        AlertDialog(
            onDismissRequest = ClearPendingCallConfirm(pendingCallConfirmVideo),
            title = { Text(if (isVid) "تماس تصویری" else "تماس صوتی") },
            text = { Text("با ${currentRoom.value.title} تماس گرفته شود؟") },
            confirmButton = { TextButton(onClick = ConfirmLiveCall(isVid, pendingCallConfirmVideo, session, context, onStartCall, currentRoom, room, scope, replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg)) { Text("تماس") } },
            dismissButton = { TextButton(onClick = ClearPendingCallConfirm(pendingCallConfirmVideo)) { Text("انصراف") } },
        )
    }
    // Everything below is composed only while the sheet is open. Closing it drops the remembered
    // state that follows (the tab, menu flags, the admin config read), so the next open starts
    // fresh. It also disposes the music effect and removes the BackHandler.
    if (!showRoomInfo.value) return

    val palette = LocalGlassPalette.current
    val strings = LocalAloStrings.current
    // A snapshot of currentRoom.value; reading it here means a change to mute, auto-delete or slow
    // mode recomposes the sheet.
    val r = currentRoom.value
    // The saved-messages room is recognised by a fixed id. It hides the call row, the profile item
    // and the encryption controls.
    val isSaved = r.id == "SAVED_MESSAGES_LOCAL"
    // Group-like rooms show a member count instead of a last-seen line and get the admin section.
    val isGroupLike = r.type == "GROUP" || r.type == "CHANNEL"
    val peerProfile = remember { mutableStateOf<PeerPublicProfile?>(null) }
    val peerPosts = remember { mutableStateOf<List<PublicPost>>(emptyList()) }
    // A DM's peer: public profile (its ECDH key kept for this room) and public posts.
    LaunchedEffect(room.id) {
        // The effect is keyed on room.id, so a later currentRoom change does not run it again.
        // Local-only rooms and anything but DMs never fetch a peer.
        if (r.type != "DM" || isLocalOnlyRoom(room)) return@LaunchedEffect
        // On a null result peerProfile stays null, and the header keeps using the room's title,
        // handle and avatar.
        val peer = OnlineBackend.fetchPeerPublicInfo(context, session, room.handle, room.peerUserId) ?: return@LaunchedEffect
        // A blank key is not stored, so a key saved earlier for this room is kept.
        if (peer.e2eePublicKey.isNotBlank()) Store.savePeerPublicKey(context, room.id, peer.e2eePublicKey)
        // The key is saved before the profile is set, so the remember(peer) lookup further down
        // finds it on that recomposition.
        peerProfile.value = peer
        // A failed posts fetch leaves an empty list and does not undo the profile that was already
        // set.
        peerPosts.value = runCatching { OnlineBackend.fetchPublicPostsOnline(context, session, peer.publicId) }.getOrDefault(emptyList())
    }
    val showMoreMenu = remember { mutableStateOf(false) }
    val showFullAvatar = remember { mutableStateOf(false) }
    val showQrDialog = remember { mutableStateOf(false) }
    val showReportDialog = remember { mutableStateOf(false) }
    val showDeleteBothConfirm = remember { mutableStateOf(false) }
    val viewingPeerPost = remember { mutableStateOf<PublicPost?>(null) }
    val playingMusic = remember { mutableStateOf(false) }
    val musicPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    // Keyed on Unit, the effect's disposal runs once, when the sheet leaves composition; it is
    // handed the player state held here.
    DisposableEffect(Unit) { PeerProfileMusicDisposable(this, musicPlayer) }
    val activeTab = remember { mutableIntStateOf(0) }
    // Read from Store once each time the sheet is opened; later writes elsewhere show only after
    // it reopens.
    val roomPassInput = remember { mutableStateOf(Store.getRoomPassphrase(context, room.id)) }
    val admCfg = remember { mutableStateOf(AloChatExtrasStore.loadRoomAdminConfig(context, room.id)) }
    val requireApproval = remember { mutableStateOf(false) }
    val slowSec = remember { mutableIntStateOf(r.slowModeSec) }
    // Remembered so the back handler and the action row's close button share one action.
    val hide = remember { HideRoomInfo(showRoomInfo) }
    BackHandler(onBack = hide)

    val peer = peerProfile.value
    // Prefers the peer's public id and strips one leading @; the dialogs add it back, so "@name"
    // becomes "name" and the title becomes "@name".
    val shownHandle = (peer?.publicId ?: r.handle).removePrefix("@")
    // Blank URLs count as missing: the peer's avatar is used, then the room's, and null if both
    // are blank.
    val shownAvatarUrl = peer?.avatarUrl?.ifBlank { null } ?: r.peerAvatarUrl.ifBlank { null }
    val shownLastSeen = when {
        isGroupLike -> "${r.memberCount} عضو"
        peer != null -> peer.lastSeenText
        else -> r.lastSeenText
    }
    val posts = peerPosts.value
    // Built from the chat's currently loaded messages on every recomposition, so only messages
    // already in that list appear in the tabs.
    val media = messages.value.filter { it.messageType == "IMAGE" || it.messageType == "VIDEO" || it.messageType == "ALBUM" }
    val files = messages.value.filter { it.messageType == "FILE" }

    LazyColumn(
        Modifier.fillMaxSize().background(palette.baseBg),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Column {
                // The action row and the dropdown share showMoreMenu; the row opens the menu and
                // each item closes it.
                with(PeerProfileActionRow(hide, strings, palette, showMoreMenu)) { Content() }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    DropdownMenu(showMoreMenu.value, onDismissRequest = { showMoreMenu.value = false }) {
                        // Reporting is offered only in DMs. Deleting for both sides is offered
                        // only for rooms that are not local-only, the same check as the bottom
                        // button.
                        if (r.type == "DM") DropdownMenuItem(text = { Text("گزارش حساب") }, onClick = { showMoreMenu.value = false; ShowReportDialogAction(showReportDialog)() })
                        if (!isLocalOnlyRoom(room)) DropdownMenuItem(text = { Text("حذف گفتگو برای هر دو طرف") }, onClick = { showMoreMenu.value = false; showDeleteBothConfirm.value = true })
                    }
                }
            }
        }
        item {
            // The display name gets its own line only when the profile is loaded, the name is
            // non-blank and it differs from the room title.
            FullPeerProfileHeader(
                palette, r.title, peer != null && peer.displayName.isNotBlank() && peer.displayName != r.title, peer?.displayName.orEmpty(),
                Directory.isSpecialDeveloperPublicId(shownHandle), shownLastSeen, showFullAvatar, activeBot != null, isSaved, peer, r, null, shownAvatarUrl,
            )(this)
        }
        // Groups keep the call row; saved messages and channels do not.
        if (!isSaved && r.type != "CHANNEL") item {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Both buttons get featCfg and the pending-confirm state; this one is the voice
                // button and the next, flagged one is the video button.
                LiquidButton("تماس صوتی", HideRoomInfoAndStartCall(showRoomInfo, featCfg, pendingCallConfirmVideo, session, context, onStartCall, currentRoom, room, scope, replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd), Modifier.weight(1f), icon = Icons.Filled.Call)
                LiquidButton("تماس تصویری", HideRoomInfoAndStartCallFlagged(showRoomInfo, featCfg, pendingCallConfirmVideo, session, context, onStartCall, currentRoom, room, scope, replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd), Modifier.weight(1f), icon = Icons.Filled.Videocam, isPrimary = false)
            }
        }
        if (!isSaved) item {
            // The peer's bio is used when the profile is loaded, otherwise the room description.
            PeerProfileItemContent(peer?.bio ?: r.description, palette, strings, peer?.musicTitle.orEmpty(), context, shownHandle, showQrDialog, peer?.musicUrl.orEmpty(), playingMusic, musicPlayer)
        }
        // Notifications, the auto-delete timer and end-to-end encryption.
        item {
            GlassCard(contentPadding = PaddingValues(14.dp)) {
                // The action is remembered once and receives currentRoom, whose change refreshes
                // the switch.
                val toggleMute = remember { ToggleRoomMuteAction(context, room, currentRoom) }
                RoomInfoSwitchRow("بی‌صدا کردن اعلان‌ها", r.isMuted, palette) { toggleMute() }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("حذف خودکار دوطرفه پیام‌ها", Modifier.weight(1f), color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
                    // Selected for any positive timer. The label shows the seconds, so 30 reads
                    // "30 ثانیه" and 0 reads "خاموش".
                    FilterChip(
                        selected = r.autoDeleteSec > 0,
                        onClick = AutoDeleteCycleAction(scope, currentRoom, context, session, room, replyingToList, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg),
                        label = { Text(if (r.autoDeleteSec == 0) "خاموش" else "${r.autoDeleteSec} ثانیه") },
                    )
                }
                if (!isSaved) {
                    // e2eeShieldOn is the chat's own state, so the room sees the switch at once.
                    RoomInfoSwitchRow("رمزنگاری سرتاسری (E2EE)", e2eeShieldOn.value, palette, remember { E2eeShieldToggle(e2eeShieldOn) })
                    OutlinedTextField(
                        roomPassInput.value, remember { SaveRoomPassphrase(context, roomPassInput, currentRoom) }, Modifier.fillMaxWidth(),
                        singleLine = true, label = { Text("رمز مشترک گفتگو") },
                    )
                    // Re-read whenever peer changes, which picks up the key the effect stored just
                    // before it set the profile.
                    val peerKey = remember(peer) { Store.getPeerPublicKey(context, room.id) }
                    // The safety number appears only once a peer key is stored for this room.
                    if (peerKey.isNotBlank()) {
                        val safety = remember(peerKey) { OnlineBackend.roomSecurityFingerprint(context, room.id) }
                        Spacer(Modifier.height(6.dp))
                        Text("شمارهٔ امنیتی: $safety", color = palette.textSecondary, style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
        }
        // A group's or channel's admin tools: permissions, anti-spam, slow mode and the invite link.
        if (isGroupLike) {
            item {
                GlassCard(contentPadding = PaddingValues(14.dp)) {
                    Text("دسترسی‌های ادمین", color = palette.accentStart, style = MaterialTheme.typography.titleSmall)
                    val cfg = admCfg.value
                    // Each handler is remembered once and captures the admCfg state itself, not
                    // its current value, so it keeps working across recompositions.
                    RoomInfoSwitchRow("تأیید ادمین برای مسدود کردن", cfg.needAdminApprovalForBan, palette, remember { RoomAdminToggle1(admCfg, context, room) })
                    RoomInfoSwitchRow("اخراج اعضا با تأیید ادمین", cfg.needAdminApprovalForKick, palette, remember { RoomAdminToggle2(admCfg, context, room) })
                    RoomInfoSwitchRow("سنجاق پیام با تأیید ادمین", cfg.needAdminApprovalForPin, palette, remember { RoomAdminToggle3(admCfg, context, room) })
                    RoomInfoSwitchRow("ساخت لینک دعوت", cfg.canInviteLink, palette, remember { RoomAdminToggle4(admCfg, context, room) })
                    // The copy is taken from admCfg.value when the switch is flipped, so the other
                    // four flags keep their latest values.
                    RoomInfoSwitchRow("ضد اسپم", cfg.antiSpamEnabled, palette) { updAdm(context, room, admCfg, admCfg.value.copy(antiSpamEnabled = it)) }
                }
            }
            item {
                // Kept because Column's content lambda has another receiver, while the slow-mode
                // row and the approval item need the LazyItemScope.
                val itemScope = this
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    with(itemScope) {
                        RoomSlowModeRow(palette, { updated ->
                            Store.updateRoom(context, room.id) { it.copy(slowModeSec = updated.slowModeSec) }
                            currentRoom.value = currentRoom.value.copy(slowModeSec = updated.slowModeSec)
                        }, r, slowSec)
                    }
                    // requireApproval starts false each time the sheet opens; nothing here reads
                    // it from Store.
                    RoomAdminDialogItem3(palette, requireApproval, r, context)(itemScope)
                }
            }
        }
        item { FullPeerProfileTabsItem(strings, activeTab)(this) }
        // 0 shows posts, 1 shows media, and any other value shows files.
        when (activeTab.intValue) {
            // Groups and channels never fetch posts, so for them this tab always shows the empty
            // item.
            0 -> if (posts.isEmpty()) item { FullPeerProfileNoPostsItem(palette)(this) } else items(posts.size) { i ->
                GlassCard(cornerRadius = 16.dp, contentPadding = PaddingValues(12.dp), onClick = FullPeerProfileViewPost(posts[i], viewingPeerPost)) {
                    Text(posts[i].caption, color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium, maxLines = 3)
                    Text(formatTimeShort(posts[i].createdAt), color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
                }
            }
            // Both lists use the same content item and pass FullPeerProfileNullKey to their
            // content-type providers.
            1 -> if (media.isEmpty()) item { FullPeerProfileNoMessageItem(palette)(this) } else
                items(media.size, contentType = FullPeerProfileItemContentType3(FullPeerProfileNullKey, media)) { i -> FullPeerProfileItemContent12(media, palette)(this, i) }
            else -> if (files.isEmpty()) item { FullPeerProfileNoticeItem(palette)(this) } else
                items(files.size, contentType = FullPeerProfileItemContentType11(FullPeerProfileNullKey, files)) { i -> FullPeerProfileItemContent12(files, palette)(this, i) }
        }
        // Uses the same condition as the menu entry; both only raise the confirmation, and
        // deletion waits for its confirm button.
        if (!isLocalOnlyRoom(room)) item {
            LiquidButton("حذف گفتگو برای هر دو طرف", { showDeleteBothConfirm.value = true }, Modifier.fillMaxWidth(), icon = Icons.Filled.DeleteForever, danger = true)
        }
    }

    // These dialogs follow the list and are reached only while the sheet is shown.
    if (showFullAvatar.value) {
        Dialog(onDismissRequest = { showFullAvatar.value = false }) {
            LiquidAvatar(name = r.title, size = 280.dp, avatarUrl = shownAvatarUrl, showFull = true)
        }
    }
    // Shows the handle with a leading @ and a button that copies it.
    if (showQrDialog.value) {
        AlertDialog(
            onDismissRequest = { showQrDialog.value = false },
            title = { Text("@$shownHandle") },
            text = { Text("برای پیدا کردن این گفتگو، آیدی بالا را در جستجوی الو وارد کنید.") },
            confirmButton = { TextButton(onClick = ProfileHandleClick(context, shownHandle)) { Text("کپی آیدی") } },
            dismissButton = { TextButton(onClick = { showQrDialog.value = false }) { Text("بستن") } },
        )
    }
    // Opened from the posts tab; dismissing it or pressing its button clears the state.
    viewingPeerPost.value?.let { post ->
        AlertDialog(
            onDismissRequest = { viewingPeerPost.value = null },
            title = { Text(post.displayName.ifBlank { "@${post.publicId}" }) },
            text = {
                Column {
                    // The remote image URL is preferred over the local path; if both are blank
                    // only the caption shows.
                    val img = post.imageUrl.ifBlank { post.localImagePath }
                    if (img.isNotBlank()) AsyncImage(model = img, contentDescription = null, modifier = Modifier.fillMaxWidth())
                    Text(post.caption)
                }
            },
            confirmButton = { TextButton(onClick = { viewingPeerPost.value = null }) { Text("بستن") } },
        )
    }
    // The report dialog gets the handle with its leading @ restored.
    if (showReportDialog.value) ReportAccountDialog("@$shownHandle") { showReportDialog.value = false }
    if (showDeleteBothConfirm.value) {
        AlertDialog(
            onDismissRequest = DeleteBothConfirmDismiss(showDeleteBothConfirm),
            title = { Text("حذف گفتگو برای هر دو طرف") },
            text = { Text("همهٔ پیام‌های این گفتگو برای شما و طرف مقابل حذف می‌شود.") },
            confirmButton = { TextButton(onClick = DeleteBothSidesClick(scope, showDeleteBothConfirm, context, room, session, onClose)) { Text("حذف") } },
            dismissButton = { TextButton(onClick = DeleteBothConfirmDismiss(showDeleteBothConfirm)) { Text("انصراف") } },
        )
    }
}

/** One settings line of the room info: the label, then its switch. */
@Composable
private fun RoomInfoSwitchRow(label: String, checked: Boolean, palette: GlassPalette, onChange: (Boolean) -> Unit) {
    // The label takes all the remaining width, which keeps the switch at the row's end.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = palette.textPrimary, style = MaterialTheme.typography.bodyMedium)
        Switch(checked, onChange)
    }
}
