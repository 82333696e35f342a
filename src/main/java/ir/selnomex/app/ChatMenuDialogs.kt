/*
 * Builds the rows of the chat overflow menu and hosts the dialogs those rows open.
 * chatOverflowActions reads the room's type, id and feature flags to choose rows and returns plain
 * ChatOverflowAction values whose clicks flip MutableState holders; ChatMenuDialogs, composed with
 * the same holders, shows each dialog while its flag is true. The screenshot block is a
 * DisposableEffect that sets FLAG_SECURE on the hosting Activity's window and runs again on every
 * change of the flag. ReportAccountDialog and isLowContentMessage are small helpers for these
 * rows.
 */
package ir.selnomex.app

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.WindowManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.School
import androidx.compose.material.icons.filled.ScreenLockPortrait
import androidx.compose.material.icons.filled.Summarize
import androidx.compose.material.icons.filled.VerticalSplit
import androidx.compose.material.icons.filled.ViewColumn
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * The rows of the chat's ⋮ menu ([FloatingChatOverflowMenu]), in order: ghost mode, screenshot
 * blocking, private note, clear history, the group tools (summary, analytics, clean mode), the
 * unified thread view of a room with topics, split bill, media, PDF, reminders, flashcards, the
 * home-screen shortcut, the split views, report and delete. Each row only opens or flips the
 * holder it is given; the dialogs are in [ChatMenuDialogs].
 */
internal fun chatOverflowActions(
    context: Context,
    room: OnlineRoom,
    featCfg: FeaturesConfig,
    currentRoom: MutableState<OnlineRoom>,
    messages: List<ChatMessage>,
    displayedMessages: List<ChatMessage>,
    stealthModeOn: MutableState<Boolean>,
    inAppBannerMsg: MutableState<String?>,
    antiScreenshotOn: MutableState<Boolean>,
    cleanModeOn: MutableState<Boolean>,
    unifiedThreadOn: MutableState<Boolean>,
    showClearHistoryDialog: MutableState<Boolean>,
    showDeleteChatDialog: MutableState<Boolean>,
    showPrivateNoteDialog: MutableState<Boolean>,
    showReportDialog: MutableState<Boolean>,
    showAdminAnalytics: MutableState<Boolean>,
    showSplitBillDialog: MutableState<Boolean>,
    showMediaGallery: MutableState<Boolean>,
    showSummaryText: MutableState<String?>,
    showRemindersSheet: MutableState<Boolean>,
    showFlashcards: MutableState<Boolean>,
    onAddSecondChat: (() -> Unit)?,
    onOpenDualChat: (() -> Unit)?,
): List<ChatOverflowAction> = buildList {
    // GROUP and CHANNEL share the analytics and clean-mode rows; every other type, DM included,
    // skips them.
    val isGroupLike = room.type == "GROUP" || room.type == "CHANNEL"
    // Only the report and delete rows are given this colour.
    val danger = Color(0xFFEF4444)
    // The label is read from the holder when the list is built, so the text changes only when the
    // list is built again.
    add(ChatOverflowAction(if (stealthModeOn.value) "خاموش کردن حالت روح" else "حالت روح", Icons.Filled.VisibilityOff, onClick = StealthModeToggleAction(context, room, stealthModeOn, inAppBannerMsg)))
    add(ChatOverflowAction(if (antiScreenshotOn.value) "خاموش کردن ضد اسکرین‌شات" else "ضد اسکرین‌شات", Icons.Filled.ScreenLockPortrait, onClick = AntiScreenshotToggleAction(context, room, antiScreenshotOn)))
    add(ChatOverflowAction("یادداشت شخصی", Icons.Filled.EditNote, onClick = ShowPrivateNoteDialogAction(showPrivateNoteDialog)))
    add(ChatOverflowAction("پاک کردن تاریخچه", Icons.Filled.DeleteSweep, onClick = ShowClearHistoryAction(showClearHistoryDialog)))
    // Needs both the feature flag and a room that is not a DM, and works on the full messages
    // list, not displayedMessages.
    if (featCfg.groupSummarizerEnabled && room.type != "DM") add(ChatOverflowAction("خلاصهٔ گفتگو", Icons.Filled.Summarize, onClick = SummarizeMessagesAction(messages, showSummaryText)))
    if (isGroupLike) add(ChatOverflowAction("آمار ادمین", Icons.Filled.Analytics, onClick = ShowAdminAnalyticsAction(showAdminAnalytics)))
    if (isGroupLike) add(ChatOverflowAction(if (cleanModeOn.value) "خاموش کردن حالت تمیز" else "حالت تمیز", Icons.Filled.CleaningServices, onClick = CleanModeToggleAction(cleanModeOn)))
    // Reads currentRoom rather than room, so a change to topicsEnabled made after the chat opened
    // is seen here.
    if (currentRoom.value.topicsEnabled) add(ChatOverflowAction(if (unifiedThreadOn.value) "فقط موضوع انتخاب‌شده" else "نمای یکپارچهٔ موضوع‌ها", Icons.Filled.Forum, onClick = UnifiedThreadToggleAction(unifiedThreadOn)))
    add(ChatOverflowAction("دنگ‌حساب‌کن", Icons.Filled.Receipt, onClick = ShowSplitBillDialogAction(showSplitBillDialog)))
    add(ChatOverflowAction("رسانه‌های گفتگو", Icons.Filled.PhotoLibrary, onClick = ShowMediaGalleryAction(showMediaGallery)))
    // Export gets displayedMessages, so it covers the messages as they are currently shown.
    if (featCfg.pdfExportEnabled) add(ChatOverflowAction("خروجی PDF", Icons.Filled.PictureAsPdf, onClick = PdfExportAction(context, displayedMessages, currentRoom)))
    if (featCfg.remindMeEnabled) add(ChatOverflowAction("یادآورها", Icons.Filled.NotificationsActive, onClick = { showRemindersSheet.value = true }))
    // Flashcards appear only in the room with this fixed id.
    if (room.id == "SAVED_MESSAGES_LOCAL") add(ChatOverflowAction("مرور فلش‌کارت", Icons.Filled.School, onClick = { showFlashcards.value = true }))
    add(ChatOverflowAction("افزودن به صفحهٔ اصلی", Icons.Filled.PushPin, onClick = PinChatShortcutAction(context, currentRoom)))
    // The split-view rows appear only when the caller passes a callback; null leaves them out.
    onAddSecondChat?.let { add(ChatOverflowAction("گفتگوی دوم کنار این گفتگو", Icons.Filled.VerticalSplit, onClick = it)) }
    onOpenDualChat?.let { add(ChatOverflowAction("نمای دوگانه", Icons.Filled.ViewColumn, onClick = it)) }
    if (room.type == "DM") add(ChatOverflowAction("گزارش حساب", Icons.Filled.Flag, danger, ShowReportDialogAction(showReportDialog)))
    // Rooms for which isLocalOnlyRoom is true get no delete row.
    if (!isLocalOnlyRoom(room)) add(ChatOverflowAction("حذف گفتگو", Icons.Filled.DeleteForever, danger, ShowDeleteChatAction(showDeleteChatDialog)))
}

/** Clean mode hides a group's short, content-free text messages ("ok", "👍"). */
internal fun isLowContentMessage(msg: ChatMessage) = msg.messageType == "TEXT" && msg.text.trim().length <= 3

/**
 * The dialogs the chat menu opens (delete for both, private note, report, admin analytics, split
 * bill, media gallery), and the window's screenshot block while [antiScreenshotOn] is set.
 * [onSendToChat] sends a text into this room the way the composer does.
 */
@Composable
internal fun ChatMenuDialogs(
    session: UserSession,
    room: OnlineRoom,
    scope: CoroutineScope,
    currentRoom: MutableState<OnlineRoom>,
    messages: MutableState<List<ChatMessage>>,
    antiScreenshotOn: MutableState<Boolean>,
    showDeleteChatDialog: MutableState<Boolean>,
    showPrivateNoteDialog: MutableState<Boolean>,
    showReportDialog: MutableState<Boolean>,
    showAdminAnalytics: MutableState<Boolean>,
    showSplitBillDialog: MutableState<Boolean>,
    showMediaGallery: MutableState<Boolean>,
    fullScreenImageMsg: MutableState<ChatMessage?>,
    onClose: () -> Unit,
    onSendToChat: (String) -> Unit,
) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // Keyed on the flag, so each toggle disposes the previous effect before this block runs again
    // and sets FLAG_SECURE only when the flag is on.
    DisposableEffect(antiScreenshotOn.value) {
        var c: Context? = context
        // LocalContext may be a wrapper, so baseContext is followed until an Activity or a
        // non-wrapper is reached.
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        // When no Activity is found, act is null and the window calls are skipped.
        val act = c as? Activity
        if (antiScreenshotOn.value) act?.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // The block's last value is its DisposableEffectResult, so this object, given the same
        // Activity, is what runs on dispose.
        ClearSecureFlagOnDispose(act)
    }
    if (showDeleteChatDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteChatDialog.value = false },
            title = { Text("حذف گفتگو") },
            text = { Text("«${currentRoom.value.title}» و همهٔ پیام‌هایش برای هر دو طرف حذف می‌شود.") },
            confirmButton = { TextButton(onClick = DeleteChatForAllClick(scope, showDeleteChatDialog, context, room, session, onClose)) { Text("حذف برای همه") } },
            dismissButton = { TextButton(onClick = { showDeleteChatDialog.value = false }) { Text("انصراف") } },
        )
    }
    if (showPrivateNoteDialog.value) {
        // The note is loaded when the dialog opens and edited only in this holder; only
        // ChatPrivateNoteSave stores it, so cancelling drops the edits.
        val note = remember { mutableStateOf(AloChatExtrasStore.getChatPrivateNote(context, room.id)) }
        val dismiss = { showPrivateNoteDialog.value = false }
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text("یادداشت شخصی (فقط برای شما)") },
            text = { OutlinedTextField(note.value, ChatPrivateNoteChange(note), Modifier.fillMaxWidth(), minLines = 3) },
            confirmButton = { TextButton(onClick = ChatPrivateNoteSave(context, room.id, dismiss, note)) { Text("ذخیره") } },
            dismissButton = { TextButton(onClick = dismiss) { Text("انصراف") } },
        )
    }
    // A handle without a leading @ gets one: "x" becomes "@x", while "@x" stays as it is.
    if (showReportDialog.value) ReportAccountDialog(room.handle.let { if (it.startsWith("@")) it else "@$it" }) { showReportDialog.value = false }
    if (showAdminAnalytics.value) {
        val msgs = messages.value
        // Integer average, truncated: view counts 5, 6 and 8 give 19 / 3 = 6; an empty list gives
        // 0 and avoids dividing by zero.
        val avgViews = if (msgs.isEmpty()) 0 else msgs.sumOf { it.viewCount } / msgs.size
        AlertDialog(
            onDismissRequest = { showAdminAnalytics.value = false },
            title = { Text("آمار ادمین") },
            text = {
                LazyColumn(Modifier.heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    item { RoomAnalyticsOverview(palette, currentRoom.value, msgs, avgViews) }
                    item { TopSendersItem(msgs, palette)(this) }
                }
            },
            confirmButton = { TextButton(onClick = { showAdminAnalytics.value = false }) { Text("بستن") } },
        )
    }
    if (showSplitBillDialog.value) {
        val title = remember { mutableStateOf("") }
        val totalStr = remember { mutableStateOf("") }
        val peopleStr = remember { mutableStateOf("") }
        val cardNum = remember { mutableStateOf("") }
        // Empty or non-numeric input counts as 0, and these values are worked out again on every
        // recomposition as the user types.
        val total = totalStr.value.toLongOrNull() ?: 0L
        val people = peopleStr.value.toIntOrNull() ?: 0
        // Integer division drops the remainder, so 100000 among 3 people gives 33333; zero people
        // gives 0, which hides the share line and disables send.
        val share = if (people > 0) total / people else 0L
        val dismiss = { showSplitBillDialog.value = false }
        AlertDialog(
            onDismissRequest = dismiss,
            title = { Text("دنگ‌حساب‌کن") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    OutlinedTextField(title.value, SplitBillTitleSetter(title), singleLine = true, label = { Text("عنوان") })
                    OutlinedTextField(totalStr.value, SplitBillTotalFilter(totalStr), singleLine = true, label = { Text("مبلغ کل (تومان)") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                    OutlinedTextField(peopleStr.value, SplitBillPeopleFilter(peopleStr), singleLine = true, label = { Text("تعداد نفرات") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                    OutlinedTextField(cardNum.value, SplitBillCardFilter(cardNum), singleLine = true, label = { Text("شماره کارت (اختیاری)") })
                    if (share > 0) Text("سهم هر نفر: $share تومان", color = palette.accentStart)
                }
            },
            confirmButton = { TextButton(onClick = SplitBillSendAction(onSendToChat, dismiss, total, people, share, title, cardNum), enabled = share > 0) { Text("ارسال در گفتگو") } },
            dismissButton = { TextButton(onClick = dismiss) { Text("انصراف") } },
        )
    }
    if (showMediaGallery.value) {
        // Only IMAGE messages with a remote URL or a local path are listed; other types are left
        // out.
        val media = messages.value.filter { it.messageType == "IMAGE" && (it.mediaUrl.isNotBlank() || it.mediaLocalPath.isNotBlank()) }
        // Closes the gallery and sets fullScreenImageMsg, which ChatFullScreenImageViewer reads to
        // open that image.
        val onOpenImage: (ChatMessage) -> Unit = { showMediaGallery.value = false; fullScreenImageMsg.value = it }
        val galleryKey = FullMediaGalleryItemKey(FullMediaGalleryId, media)
        AlertDialog(
            onDismissRequest = { showMediaGallery.value = false },
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { showMediaGallery.value = false }) { FullMediaGalleryArrowIcon(palette)() }
                    Text("رسانه‌های گفتگو")
                }
            },
            text = {
                if (media.isEmpty()) Text(tr("رسانه\u200cای در این گفتگو ارسال نشده است."), color = palette.textSecondary)
                else LazyVerticalGrid(GridCells.Fixed(3), Modifier.heightIn(max = 420.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // When galleryKey returns null, the item's index is used as its key.
                    items(media.size, key = { galleryKey(it) ?: it }, contentType = FullMediaGalleryItemContentType(FullMediaGalleryItemNull, media)) { i ->
                        FullMediaGalleryItemContent(media, context, palette, onOpenImage)(this, i)
                    }
                }
            },
            confirmButton = {},
        )
    }
}

/** Report an account: pick a reason, then submit (a toast; nothing is sent). */
@Composable
internal fun ReportAccountDialog(targetHandle: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val reasons = listOf("هرزنامه (اسپم)", "کلاهبرداری", "محتوای نامناسب", "آزار و مزاحمت", "حساب جعلی")
    // Starts on the first reason, so submitting always has one selected.
    val selectedReason = remember { mutableStateOf(reasons.first()) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("گزارش $targetHandle") },
        text = {
            Column {
                // Both the row and its radio button select the reason, so a tap anywhere on the
                // line picks it.
                reasons.forEach { r ->
                    Row(Modifier.fillMaxWidth().clickable(onClick = ReportAccountReasonPickFirst(r, selectedReason)), verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selectedReason.value == r, onClick = ReportAccountReasonPickSecond(r, selectedReason))
                        Text(r)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = ReportAccountSubmit(context, targetHandle, onDismiss, selectedReason)) { Text("ثبت گزارش") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
    )
}
