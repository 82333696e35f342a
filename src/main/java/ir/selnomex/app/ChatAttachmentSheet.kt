/*
 * Builds the chat room's attach sheet and every picker, creator and dialog the sheet can open, all
 * driven by boolean holders remembered at the top of ChatAttachments. Most sheet rows shown here
 * call onDismiss before launching a system picker or setting one of those holders. On the next
 * composition the sheet is gone and the matching dialog further down is shown. Results come back
 * through the activity-result callbacks or the dialogs' send lambdas into sendRichMessage,
 * onPicked, the QR sender or the track sender, each given the same room and send state.
 * GalleryThumbTile, WhiteboardDialog and InteractiveLocationPickerDialog are the leaf screens, and
 * decodeQrText turns a camera preview into text for the QR path.
 */
package ir.selnomex.app

import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The chat room's attachments: the attach sheet (camera tile and recent gallery items, the
 * photo/video/album/music/location buttons, then the file, poll, form, whiteboard, sticker-maker,
 * spoiler, dice and quick-reply rows) while [showAttachSheet] is on, and the pickers and
 * creators those rows open once the sheet has closed. Everything goes out through
 * [sendRichMessage] with the room's send state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ChatAttachments(
    showAttachSheet: MutableState<Boolean>,
    inputText: MutableState<String>,
    session: UserSession,
    room: OnlineRoom,
    scope: CoroutineScope,
    replyingToList: MutableState<List<ChatMessage>>,
    currentRoom: MutableState<OnlineRoom>,
    activeTopic: MutableState<String>,
    slowModeCooldown: MutableIntState,
    newlySentIds: MutableState<Set<String>>,
    messages: MutableState<List<ChatMessage>>,
    listState: LazyListState,
    e2eeShieldOn: MutableState<Boolean>,
    activeBot: CustomBot?,
    awaitingBotCmd: MutableState<BotCommand?>,
    featCfg: MutableState<FeaturesConfig>,
    uploadingMediaFlag: MutableState<Boolean>,
    inAppBannerMsg: MutableState<String?>,
    palette: GlassPalette,
    videoNoteMode: MutableState<Boolean>,
) {
    // The context is captured once here and handed to every send helper and launcher callback
    // below, which all run after this composition has finished.
    val context = LocalContext.current
    // Each show flag is remembered here, outside the sheet's if-block, so it survives the sheet
    // leaving composition; a row can set it and close the sheet, and the dialog still opens on the
    // next frame.
    val showPollCreator = remember { mutableStateOf(false) }
    val showSchedulePoll = remember { mutableStateOf(false) }
    val showMiniForm = remember { mutableStateOf(false) }
    val showWhiteboard = remember { mutableStateOf(false) }
    val showLocationPicker = remember { mutableStateOf(false) }
    val showChatMusicPicker = remember { mutableStateOf(false) }
    // This holder is given both to PickViewOnceMediaAction and to PickedMediaUriHandler, so a
    // choice made from the sheet is visible to the handler that later receives the picked Uri.
    val viewOnceNextMedia = remember { mutableStateOf(false) }
    // A Uri paired with a flag; here it is only passed to PickedMediaUriHandler, so the setting
    // and clearing of it happen inside that handler.
    val pendingEditMedia = remember { mutableStateOf<Pair<Uri, Boolean>?>(null) }
    // Read from FeatureStore once, when this composable first enters composition;
    // customStickerPicker passes this same holder to createCustomSticker.
    val customStickers = remember { mutableStateOf(FeatureStore.getCustomStickers(context)) }
    // Binds the whole send state so the creators (mini form, whiteboard, location, the quick-reply
    // rows) only supply text; unlike onCreate below, it passes no message type or poll options.
    val sendText: (String) -> Unit = { text ->
        sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, text)
    }
    // One handler object serves every Uri from the single picker, the multi picker and the recent
    // gallery tiles, so all three paths end in the same flow.
    val onPicked = PickedMediaUriHandler(context, pendingEditMedia, session, scope, viewOnceNextMedia, featCfg, uploadingMediaFlag, inAppBannerMsg, room, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd)
    // GetContent yields null when the user backs out, and then nothing happens; the mime filter
    // comes from whichever action launches this picker.
    val mediaPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let(onPicked) }
    // GetMultipleContents gives an empty list on cancel, so forEach runs zero times; with three
    // files picked, onPicked runs three times in list order.
    val multiPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris -> uris.forEach(onPicked) }
    // The sticker is made in a coroutine on the chat scope, so the result callback returns at once
    // and the work runs afterwards.
    val customStickerPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { createCustomSticker(context, uri, customStickers) }
    }
    // TakePicturePreview returns an in-memory Bitmap, not a file, and null when cancelled; only a
    // non-null bitmap is passed to sendCameraCapture.
    val cameraCapture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp: Bitmap? ->
        if (bmp != null) scope.launch {
            sendCameraCapture(context, bmp, session, room, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg)
        }
    }
    // The permission launcher chains to cameraCapture only when permission is granted; a denial
    // ends the flow with no message.
    val camPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) cameraCapture.launch(null) }
    // A QR code is scanned from a camera shot; its text goes out through QrMessageSender.
    val qrSender = QrMessageSender(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg)
    // This pair mirrors the camera pair above, but the captured bitmap is decoded for a QR code
    // instead of being sent as a photo.
    val qrCapture = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bmp: Bitmap? ->
        val qr = bmp?.let(::decodeQrText)
        // Three outcomes: a bitmap with a readable code sends its text, a bitmap without one shows
        // a toast, and a null bitmap (cancelled shot) does nothing.
        if (qr != null) qrSender(qr) else if (bmp != null) Toast.makeText(context, "کد QR پیدا نشد", Toast.LENGTH_SHORT).show()
    }
    val qrPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted -> if (granted) qrCapture.launch(null) }

    // The sheet and everything inside it are composed only while the flag is on; dismissing drops
    // them from composition, which also disposes the produceState below.
    if (showAttachSheet.value) {
        val onDismiss: () -> Unit = { showAttachSheet.value = false }
        // Starts as an empty list and is replaced once loadRecentGalleryMediaForSheet returns;
        // produceState has no key and sits inside the if, so the load runs again each time the
        // sheet opens.
        val recent = produceState(emptyList<DeviceGalleryMedia>()) { value = loadRecentGalleryMediaForSheet(context) }.value
        // skipPartiallyExpanded makes the sheet open fully instead of stopping at a half-height
        // state.
        ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), containerColor = palette.glassSurface) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp)) {
                // Three fixed columns in a 200dp-high box: cell 0 is the camera tile, then the
                // recent items, so five recent items give six cells over two rows, and further
                // rows scroll inside the grid.
                LazyVerticalGrid(GridCells.Fixed(3), Modifier.fillMaxWidth().height(200.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    item { CameraCaptureItem(onDismiss, CameraCaptureAction(context, cameraCapture, camPermission)) }
                    // Each tile gets its own DismissAndPickGalleryUri built from the same
                    // onDismiss and onPicked, differing only in the media item.
                    items(recent.size) { i -> GalleryThumbTile(recent[i], DismissAndPickGalleryUri(onDismiss, onPicked, recent[i]), palette) }
                }
                LazyRow(Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    item { FilterChip(false, DismissAndLaunchSystemGallery(onDismiss, PickPhotoAction(mediaPicker)), { Text("گالری") }) }
                    // The video, album and QR chips close the sheet first and then invoke their
                    // action, so the launched picker opens over the room and not over the sheet.
                    item { FilterChip(false, { onDismiss(); PickVideoAction(mediaPicker)() }, { Text("ویدئو") }) }
                    item { FilterChip(false, { onDismiss(); PickAlbumAction(multiPicker)() }, { Text("آلبوم") }) }
                    item { FilterChip(false, LaunchMusicPickerAction(onDismiss, ShowChatMusicPickerAction(showChatMusicPicker)), { Text("موسیقی") }) }
                    item { FilterChip(false, DismissAndSendLocation(onDismiss, ShowLocationPickerAction(showLocationPicker)), { Text("موقعیت مکانی") }) }
                    // Reuses CameraCaptureAction with the QR launchers, so scanning goes through
                    // the same permission-then-capture order as the camera tile.
                    item { FilterChip(false, { onDismiss(); CameraCaptureAction(context, qrCapture, qrPermission)() }, { Text("اسکن QR") }) }
                    // The mic button sends a round video note instead of recording while this is on.
                    item { FilterChip(videoNoteMode.value, { videoNoteMode.value = !videoNoteMode.value; onDismiss() }, { Text("پیام ویدئویی دایره‌ای") }) }
                }
                // The lower list is capped at 420dp and is filled by three LazyListScope builders
                // applied to this scope in turn, so their rows appear in this order.
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp)) {
                    AttachmentItemsContent(featCfg.value, onDismiss, PickAnyFileAction(mediaPicker), { multiPicker.launch("*/*") }, PickViewOnceMediaAction(mediaPicker, viewOnceNextMedia))(this)
                    AttachmentListContent(featCfg.value, onDismiss, ShowPollCreatorAction(showPollCreator), ShowSchedulePollAction(showSchedulePoll), ShowMiniFormAction(showMiniForm))(this)
                    // Quick replies come from Store.loadBusinessConfig on every composition of the
                    // sheet; sendText is handed in for rows that send text directly.
                    TelegramAttachmentLazyColumn(
                        featCfg.value, Store.loadBusinessConfig(context).quickReplies, onDismiss, ShowWhiteboardAction(showWhiteboard),
                        PickCustomStickerAction(customStickerPicker), TelegramChatFilterChipOneAction(inputText),
                        SendRandomDiceAction(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg),
                        palette, sendText,
                    )(this)
                }
            }
        }
    }

    // The poll fields are remembered inside this if-block, so they start empty again every time
    // the creator is reopened.
    if (showPollCreator.value) {
        val q = remember { mutableStateOf("") }
        val o1 = remember { mutableStateOf("") }
        val o2 = remember { mutableStateOf("") }
        val o3 = remember { mutableStateOf("") }
        val isQuiz = remember { mutableStateOf(false) }
        val isAnonymous = remember { mutableStateOf(false) }
        // PollSubmitAction gets the field holders rather than their values, so it reads what is
        // typed at the moment of the tap, and it gets showPollCreator so it can close the dialog.
        AlertDialog(
            onDismissRequest = PollCreatorDismissAction(showPollCreator),
            title = { Text("نظرسنجی یا آزمون") },
            text = {
                Column {
                    TextField(q.value, PollQuestionChangeAction(q), placeholder = { Text("پرسش") })
                    TextField(o1.value, PollOption1ChangeAction(o1), placeholder = { Text("گزینهٔ ۱") })
                    TextField(o2.value, PollOption2ChangeAction(o2), placeholder = { Text("گزینهٔ ۲") })
                    TextField(o3.value, PollOption3ChangeAction(o3), placeholder = { Text("گزینهٔ ۳") })
                    // Weight 1f gives the label all the remaining row width, which pushes the
                    // switch to the row's end.
                    Row(verticalAlignment = Alignment.CenterVertically) { Text("آزمون (گزینهٔ ۱ درست است)", Modifier.weight(1f)); Switch(isQuiz.value, PollQuizToggleAction(isQuiz)) }
                    Row(verticalAlignment = Alignment.CenterVertically) { Text("ناشناس", Modifier.weight(1f)); Switch(isAnonymous.value, PollAnonymousToggleAction(isAnonymous)) }
                }
            },
            confirmButton = {
                TextButton(onClick = PollSubmitAction(o1, o2, o3, q, isAnonymous, isQuiz, room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, showPollCreator)) { Text("ارسال") }
            },
            dismissButton = { TextButton(onClick = PollCreatorDismissAction(showPollCreator)) { Text("انصراف") } },
        )
    }
    // Same per-opening reset as the poll creator: the title and three time slots start empty each
    // time.
    if (showSchedulePoll.value) {
        val title = remember { mutableStateOf("") }
        val s1 = remember { mutableStateOf("") }
        val s2 = remember { mutableStateOf("") }
        val s3 = remember { mutableStateOf("") }
        val onDismiss: () -> Unit = { showSchedulePoll.value = false }
        // Sends the given text with type "POLL" and the options list, through the same room and
        // send state that sendText uses.
        val onCreate: (String, List<String>) -> Unit = { text, opts ->
            sendRichMessage(room, session, context, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg, text, "POLL", pollOptions = opts)
        }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("قرار ملاقات گروهی") },
            text = {
                Column {
                    TextField(title.value, SchedulePollTitleChange(title), placeholder = { Text("موضوع جلسه") })
                    TextField(s1.value, SchedulePollS1Change(s1), placeholder = { Text("زمان پیشنهادی ۱") })
                    TextField(s2.value, SchedulePollS2Change(s2), placeholder = { Text("زمان پیشنهادی ۲") })
                    TextField(s3.value, SchedulePollS3Change(s3), placeholder = { Text("زمان پیشنهادی ۳") })
                }
            },
            confirmButton = { TextButton(onClick = SchedulePollSubmit(onCreate, onDismiss, s1, s2, s3, title)) { Text("ارسال") } },
            dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
        )
    }
    // The form's title and two questions also reset per opening; CreateMiniFormAction gets
    // sendText and the three holders.
    if (showMiniForm.value) {
        val title = remember { mutableStateOf("") }
        val field1 = remember { mutableStateOf("") }
        val field2 = remember { mutableStateOf("") }
        val onDismiss: () -> Unit = { showMiniForm.value = false }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("فرم‌ساز سریع") },
            text = {
                Column {
                    // These fields write straight into their holders rather than going through
                    // action objects.
                    TextField(title.value, { title.value = it }, placeholder = { Text("عنوان فرم") })
                    TextField(field1.value, { field1.value = it }, placeholder = { Text("پرسش ۱") })
                    TextField(field2.value, { field2.value = it }, placeholder = { Text("پرسش ۲") })
                }
            },
            confirmButton = { TextButton(onClick = CreateMiniFormAction(sendText, onDismiss, title, field1, field2)) { Text("ارسال") } },
            dismissButton = { TextButton(onClick = onDismiss) { Text("انصراف") } },
        )
    }
    // The whiteboard's note goes out through sendText, and its dismiss lambda clears
    // showWhiteboard.
    if (showWhiteboard.value) WhiteboardDialog(palette, sendText) { showWhiteboard.value = false }
    if (showLocationPicker.value) {
        // The sent text has a header line and a map-link line built from lat and lon; live mode
        // puts the duration label and the place in the header, static mode only the place.
        InteractiveLocationPickerDialog(palette, { lat, lon, label, live, duration ->
            val head = if (live) "📡 موقعیت زنده ($duration): $label" else "📍 $label"
            sendText("$head\nhttps://maps.google.com/?q=$lat,$lon")
        }) { showLocationPicker.value = false }
    }
    // Confirmed tracks are sent in a coroutine on the caller's scope, so the send is not tied to
    // this dialog staying open.
    if (showChatMusicPicker.value) {
        Dialog(onDismissRequest = { showChatMusicPicker.value = false }) {
            AloChatMusicPickerScreen(
                onConfirmTracks = { tracks ->
                    scope.launch { sendTrackMessages(tracks, context, session, room, scope, replyingToList, currentRoom, activeTopic, slowModeCooldown, newlySentIds, messages, listState, e2eeShieldOn, activeBot, awaitingBotCmd, featCfg) }
                },
                onDismiss = { showChatMusicPicker.value = false },
            )
        }
    }
}

/** A recent gallery item of the attach sheet: its thumbnail (a video is marked), tap to send. */
@Composable
private fun GalleryThumbTile(media: DeviceGalleryMedia, onClick: () -> Unit, palette: GlassPalette) {
    val context = LocalContext.current
    // Keyed on media.uri, so a reused tile showing another item reloads its thumbnail; it is null
    // until loading finishes, and only the divider-coloured background shows meanwhile.
    val thumb = produceState<ImageBitmap?>(null, media.uri) { value = loadGalleryThumb(context, media) }.value
    // BottomStart alignment puts the video mark in the lower corner, on top of the thumbnail.
    Box(Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(12.dp)).background(palette.divider).clickable(onClick = onClick), contentAlignment = Alignment.BottomStart) {
        thumb?.let { Image(it, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop) }
        if (media.isVideo) Text("▶", Modifier.padding(6.dp), color = Color.White)
    }
}

/** The shared whiteboard: draw with a finger in one of a few colours, undo, clear, send a note. */
@Composable
private fun WhiteboardDialog(palette: GlassPalette, onSendDrawingNote: (String) -> Unit, onDismiss: () -> Unit) {
    // strokes holds finished strokes as (points, colour) pairs and points holds the stroke in
    // progress; the gesture and draw helpers both receive these holders, so drawing reads what the
    // gesture writes.
    val strokes = remember { mutableStateOf<List<Pair<List<Offset>, Color>>>(emptyList()) }
    val points = remember { mutableStateOf<List<Offset>>(emptyList()) }
    // Starts on the same colour as the first swatch in the row below.
    val activeColor = remember { mutableStateOf(Color(0xFF7C3AED)) }
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.background(palette.glassSurface, RoundedCornerShape(18.dp)).padding(10.dp)) {
            Text("تخته‌سفید مشترک", color = palette.textPrimary)
            // pointerInput(Unit) starts the gesture block once for the dialog's life; it works
            // through the holders, so a colour change reaches it without a restart.
            Canvas(
                Modifier.fillMaxWidth().height(320.dp).clip(RoundedCornerShape(12.dp)).background(Color.White)
                    .pointerInput(Unit) { WhiteboardDragGesture(points, strokes, activeColor)(this) },
                onDraw = WhiteboardStrokeDraw(strokes, points, activeColor),
            )
            Row(Modifier.fillMaxWidth().padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Four swatches; a tap only sets activeColor through WhiteboardSetColor.
                listOf(Color(0xFF7C3AED), Color(0xFFEF4444), Color(0xFF10B981), Color.Black).forEach { c ->
                    Box(Modifier.size(26.dp).clip(CircleShape).background(c).clickable(onClick = WhiteboardSetColor(c, activeColor)))
                }
                // Undo is given only strokes, while clear gets both strokes and the in-progress
                // points.
                IconButton(onClick = WhiteboardRemoveLastStroke(strokes)) { WhiteboardUndoIcon(palette)() }
                TextButton(onClick = WhiteboardClearAll(strokes, points)) { Text("پاک کردن") }
            }
            // The send action receives strokes and both callbacks, so building the note, sending
            // and closing happen together.
            TextButton(onClick = WhiteboardSendAndDismiss(onSendDrawingNote, onDismiss, strokes), modifier = Modifier.align(Alignment.End)) { Text("ارسال در گفتگو") }
        }
    }
}

/**
 * Each Triple is (label, latitude, longitude), read as .first, .second and .third; index 0 is
 * where the picker starts.
 */
private val PICKER_PLACES = listOf(
    Triple("تهران", 35.6892, 51.3890),
    Triple("مشهد", 36.2605, 59.6168),
    Triple("اصفهان", 32.6539, 51.6660),
    Triple("شیراز", 29.5918, 52.5837),
    Triple("تبریز", 38.0800, 46.2919),
)
/**
 * Duration labels only; the chosen label is the text put into a live location message, and index 0
 * is the default.
 */
private val LIVE_DURATIONS = listOf("۱۵ دقیقه", "۱ ساعت", "۸ ساعت")

/**
 * Location picker: the map (openstreetmap embed) around the chosen place, the place list, static
 * or live mode with its duration, and send.
 */
@Composable
private fun InteractiveLocationPickerDialog(
    palette: GlassPalette,
    onSendLocation: (Double, Double, String, Boolean, String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Position and label all start from the first place, so the map opens there before any chip is
    // tapped.
    val lat = remember { mutableDoubleStateOf(PICKER_PLACES[0].second) }
    val lon = remember { mutableDoubleStateOf(PICKER_PLACES[0].third) }
    val placeLabel = remember { mutableStateOf(PICKER_PLACES[0].first) }
    val isLiveMode = remember { mutableStateOf(false) }
    val selectedDuration = remember { mutableStateOf(LIVE_DURATIONS[0]) }
    Dialog(onDismissRequest = onDismiss) {
        Column(Modifier.background(palette.glassSurface, RoundedCornerShape(18.dp)).padding(10.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Both the WebView factory and its update step receive the lat/lon holders;
            // AndroidView calls update again when state it reads changes.
            AndroidView(
                factory = InteractiveLocationPickerWebViewFactory(lon, lat),
                update = InteractiveLocationPickerWebViewUrlLoader(lon, lat),
                modifier = Modifier.fillMaxWidth().height(220.dp).clip(RoundedCornerShape(12.dp)),
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                items(PICKER_PLACES.size) { i ->
                    val (name, la, lo) = PICKER_PLACES[i]
                    // A chip counts as selected when its name equals placeLabel, so selection
                    // follows the label rather than the coordinates.
                    FilterChip(placeLabel.value == name, InteractiveLocationPickerPlaceSelect(name, la, lo, placeLabel, lat, lon), { InteractiveLocationPickerPlaceLabelText(name)() })
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Index 0 is the static chip and index 1 the live chip; each is selected when
                // isLiveMode equals (i == 1).
                listOf("موقعیت فعلی", "موقعیت زنده").forEachIndexed { i, label ->
                    FilterChip(isLiveMode.value == (i == 1), { InteractiveLocationPickerLiveModeChange(isLiveMode)(i) }, { Text(label) })
                }
            }
            // The duration row shows only in live mode; selectedDuration keeps its value while
            // hidden, so returning to live mode restores the last choice.
            if (isLiveMode.value) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    LIVE_DURATIONS.forEach { d -> FilterChip(selectedDuration.value == d, { selectedDuration.value = d }, { Text(d) }) }
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.End)) {
                OutlinedButton(onClick = onDismiss) { InteractiveLocationPickerOutlinedButtonText(palette)(this) }
                // Gets the holders rather than their values, so it reads the place, mode and
                // duration current at the tap, together with onDismiss.
                TextButton(onClick = InteractiveLocationPickerSendAction(onSendLocation, onDismiss, lat, lon, placeLabel, isLiveMode, selectedDuration)) { Text("ارسال موقعیت") }
            }
        }
    }
}

/** The text of the QR code in [bmp], or null when none can be read. */
internal fun decodeQrText(bmp: Bitmap): String? {
    // One int per pixel, so a 640 x 480 preview needs 307200 ints.
    val pixels = IntArray(bmp.width * bmp.height)
    // A stride equal to the width packs the rows back to back, which is the layout
    // RGBLuminanceSource takes.
    bmp.getPixels(pixels, 0, bmp.width, 0, 0, bmp.width, bmp.height)
    val source = RGBLuminanceSource(bmp.width, bmp.height, pixels)
    // The reader throws when no code is found or a code cannot be decoded; runCatching turns any
    // such failure into null, which the caller treats as no code.
    return runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text }.getOrNull()
}
