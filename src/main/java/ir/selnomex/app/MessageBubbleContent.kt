/*
 * Renders one chat message as Compose UI, with the chat screen's shared state passed in through
 * the constructor as MutableState holders that the bubble both reads and writes. invoke() first
 * draws a full-width row that handles selection and the action menu. It then branches on
 * msg.messageType: stickers and round video notes are drawn bare, and every other type goes into a
 * gradient bubble. That bubble holds a header (sender, forward badge, reply quotes), a body chosen
 * by type, then translation, reactions, a time/status footer and, in channels, a comments link.
 * Edits to the message go through replaceMessage, which writes the new list into messages and then
 * persists it with Store.saveMessages. Most click handlers are separate action objects built from
 * the same state holders, so their effects reach the screen through those shared states.
 */
package ir.selnomex.app

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.NotificationsOff
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PlayCircleFilled
import androidx.compose.material.icons.filled.Reply
import androidx.compose.material.icons.filled.Timelapse
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.filled.Image as ImageIcon
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.io.File
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws one chat message bubble: stickers, round video notes, call invites,
 * media, files, polls, voice and text messages, with translation, reactions
 * and the time/status footer.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class MessageBubbleContent(
    val isSelected: Boolean,
    val palette: GlassPalette,
    val msg: ChatMessage,
    val multiSelectIds: MutableState<Set<String>>,
    val actionMenuMsg: MutableState<ChatMessage?>,
    val context: Context,
    val room: OnlineRoom,
    val messages: MutableState<List<ChatMessage>>,
    val highlightedMsgId: MutableState<String?>,
    val bubbleShape: RoundedCornerShape,
    val replyingToList: MutableState<List<ChatMessage>>,
    val haptic: HapticFeedback,
    val reactionBurstMap: MutableState<Map<String, Int>>,
    val isSpoiler: Boolean,
    val isSpoilerRevealed: Boolean,
    val revealedSpoilers: MutableState<Set<String>>,
    val currentRoom: MutableState<OnlineRoom>,
    val displayedMessages: List<ChatMessage>,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val onStartCall: (String, String, Boolean) -> Unit,
    val fullScreenImageMsg: MutableState<ChatMessage?>,
    val expandedVideoIds: MutableState<Set<String>>,
    val session: UserSession,
    val activeWatchParty: MutableState<WatchPartyState?>,
    val watchPartyExpanded: MutableState<Boolean>,
    val viewingPdfPath: MutableState<Pair<String, String>?>,
    val savingMediaIds: MutableState<Set<String>>,
    val savedMediaIds: MutableState<Set<String>>,
    val playbackSpeed: MutableFloatState,
    val mediaPlayerRef: MutableState<MediaPlayer?>,
    val featCfg: MutableState<FeaturesConfig>,
    val voiceTranscripts: MutableState<Map<String, String>>,
    val inChatQuery: MutableState<String>,
    val showInChatSearch: MutableState<Boolean>,
    val translatedMsgs: MutableState<Map<String, String>>,
    val activeChannelCommentPost: MutableState<ChatMessage?>,
) {
    // لمس طولانی = شروع انتخاب گروهی
    private fun startMultiSelect() {
        // Adds this message's id to the shared selection set. Because it is a Set, repeated long
        // presses keep a single entry. Once the set is non-empty, onBubbleTap switches every
        // bubble from "open menu" to "toggle selection".
        multiSelectIds.value = multiSelectIds.value + msg.id
    }

    // در حالت انتخاب گروهی پیام را انتخاب/حذف می‌کند، وگرنه منوی پیام را باز می‌کند
    private fun onBubbleTap() {
        // Selection mode is defined only by whether multiSelectIds is empty. The toggle direction
        // comes from the isSelected flag given by the caller, not from a fresh lookup in the set.
        // So if isSelected is true the id is removed, otherwise it is added.
        if (multiSelectIds.value.isNotEmpty()) {
            multiSelectIds.value =
                if (isSelected) multiSelectIds.value - msg.id else multiSelectIds.value + msg.id
        } else {
            // With no selection active, a tap stores this message in actionMenuMsg. Whatever
            // observes that state then shows the per-message menu.
            actionMenuMsg.value = msg
        }
    }

    // Swaps in the message whose id matches updated.id and leaves every other entry as it was. If
    // no id matches, the list is rebuilt unchanged and still saved.
    private fun replaceMessage(updated: ChatMessage) {
        messages.value = messages.value.map { if (it.id == updated.id) updated else it }
        // Persists only after messages.value has been reassigned, so the list written for room.id
        // is the one that already contains the update. Assigning a new list, rather than mutating
        // the old one, is what lets Compose observe the change.
        Store.saveMessages(context, room.id, messages.value)
    }

    private fun addReaction(emoji: String) {
        // Copies msg with one more count for the emoji. A missing key counts as 0, so it becomes
        // 1; for example {"❤️": 2} plus ❤️ gives {"❤️": 3}. The copy is built from the msg held by
        // this object and then written through replaceMessage.
        replaceMessage(msg.copy(reactions = msg.reactions + (emoji to ((msg.reactions[emoji] ?: 0) + 1))))
    }

    private fun openUrl(url: String) {
        // Opens the URL with an ACTION_VIEW intent. FLAG_ACTIVITY_NEW_TASK is added because
        // startActivity is called on a plain Context rather than an Activity. runCatching discards
        // any exception, such as no app being able to handle the link, so a failed open simply
        // does nothing.
        runCatching {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    @Composable
    operator fun invoke() {
        // The outer Box spans the full row width, so a tap or long press anywhere in the row, not
        // only on the bubble, selects the message or opens its menu. A selected row gets a faint
        // accent tint. Own messages are aligned to the start and others to the end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (isSelected) palette.accentStart.copy(alpha = 0.14f) else Color.Transparent,
                    RoundedCornerShape(12.dp)
                )
                .combinedClickable(
                    onLongClick = { startMultiSelect() },
                    onClick = { onBubbleTap() }
                )
                .padding(vertical = 1.dp),
            contentAlignment = if (msg.isMine) Alignment.CenterStart else Alignment.CenterEnd
        ) {
            // A sticker's text is treated as a catalog code. A code the catalog does not know
            // yields null, and the text is then drawn as a large emoji instead.
            if (msg.messageType == "STICKER") {
                // استیکر بزرگ بدون حباب
                val stickerItem = StickerCatalog.findByCode(msg.text)
                // This Column carries its own combinedClickable, so presses on the sticker are
                // handled here before the outer row's handler. It adds a double tap that puts a ❤️
                // reaction through addReaction, while keeping the same long-press and tap
                // behaviour as the row.
                Column(
                    modifier = Modifier.combinedClickable(
                        onLongClick = { startMultiSelect() },
                        onDoubleClick = { addReaction("❤️") },
                        onClick = { onBubbleTap() }
                    ),
                    horizontalAlignment = if (msg.isMine) Alignment.Start else Alignment.End
                ) {
                    if (stickerItem != null) {
                        Image(
                            painter = painterResource(id = stickerItem.drawableRes),
                            contentDescription = stickerItem.label,
                            modifier = Modifier.size(132.dp)
                        )
                        Text(
                            stickerItem.label,
                            color = palette.textPrimary,
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Bold
                        )
                    } else {
                        // سازگاری: پیام‌های متنی قدیمی هنوز با ایموجی نمایش داده می‌شوند.
                        IosEmojiText(msg.text, 54.sp)
                    }
                    Spacer(Modifier.height(2.dp))
                    // Uses the palette's seconds setting, so the sticker timestamp follows the
                    // same format as the bubble footer further down.
                    val timeStr = formatTimeShort(
                        msg.timestamp,
                        palette.showSecondsInTime
                    )
                    // The status suffix only appears on own messages. "SENDING" shows a clock,
                    // "READ" shows a double tick, and any other value, including an unknown one,
                    // falls back to a single tick. Incoming stickers get an empty suffix, so only
                    // the time is shown.
                    val statusIcon = if (msg.isMine) {
                        when (msg.status) {
                            "SENDING" -> " 🕒" // در حال ارسال
                            "READ" -> " ✓✓" // خوانده‌شده
                            else -> " ✓" // ارسال‌شده
                        }
                    } else {
                        ""
                    }
                    Text(
                        text = timeStr + statusIcon,
                        color = palette.textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            } else if (msg.messageType == "VIDEO_NOTE") {
                // ویدئو نوت دایره‌ای
                Column(
                    modifier = Modifier.combinedClickable(
                        onLongClick = { startMultiSelect() },
                        onDoubleClick = { addReaction("❤️") },
                        onClick = { onBubbleTap() }
                    ),
                    horizontalAlignment = if (msg.isMine) Alignment.Start else Alignment.End
                ) {
                    // The round video note is a fixed 164dp circle. It has a theme-dependent fill
                    // and a 2.5dp accent ring, and shows a play icon above msg.text. Like the
                    // sticker, it is drawn without the message bubble.
                    Box(
                        modifier = Modifier
                            .size(164.dp)
                            .clip(CircleShape)
                            .background(
                                if (palette.isDark) Color(0xFF1E1F2A)
                                else Color(0xFFE7E8EE)
                            )
                            .border(2.5.dp, palette.accentStart, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(
                                Icons.Filled.PlayCircleFilled,
                                null,
                                modifier = Modifier.size(48.dp),
                                tint = palette.accentStart
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                msg.text,
                                color = palette.textPrimary,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                    Spacer(Modifier.height(3.dp))
                    // Unlike the sticker branch, this call omits the showSecondsInTime argument,
                    // so the time comes from formatTimeShort's single-argument form.
                    Text(
                        formatTimeShort(msg.timestamp),
                        color = palette.textSecondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            } else {
                // Outgoing bubbles get a two-colour gradient from the palette. Incoming bubbles
                // pass the same colour twice, which gives a flat fill while keeping the Brush type
                // that the background modifier below expects.
                val bubbleGradient = if (msg.isMine)
                    Brush.linearGradient(
                        listOf(
                            palette.outgoingBubbleStart,
                            palette.outgoingBubbleEnd
                        )
                    )
                else
                    Brush.linearGradient(
                        listOf(
                            palette.incomingBubble,
                            palette.incomingBubble
                        )
                    )
                val bubbleBorderColor = if (msg.isMine)
                    // The outgoing border uses the accent colour at 0.35 alpha in dark themes and
                    // 0.16 in light themes. This keeps the edge visible against either background;
                    // incoming bubbles use the plain divider colour.
                    palette.accentStart.copy(alpha = if (palette.isDark) 0.35f else 0.16f)
                else
                    palette.divider
                val textColor =
                    if (msg.isMine) palette.outgoingText else palette.incomingText
                // A 62% alpha version of the text colour, used for the footer, the call subtitle
                // and the other secondary lines inside the bubble.
                val mutedTextColor = textColor.copy(alpha = 0.62f)

                // ── Swipe-to-Reply
                val swipeOffset = remember(msg.id) { mutableFloatStateOf(0f) }
                // Both the raw swipe offset above and this reply flag are remembered with msg.id
                // as the key. If this composable is reused for a different message, both reset
                // instead of carrying over another message's drag. The two states are handed to
                // SwipeDragGestures, which is what writes them.
                val swipedToReply = remember(msg.id) { mutableStateOf(false) }
                // The bubble never moves by the raw offset directly. It follows this
                // spring-animated copy, so it trails the finger smoothly and springs back to 0
                // when the offset is reset.
                val swipeSpringX by animateFloatAsState(
                    targetValue = swipeOffset.floatValue,
                    animationSpec = AloMotion.springSnappy(),
                    label = "sw_x"
                )
                // Maps the drag distance to 0..1 using 42 pixels as a full swipe. A 21px drag
                // gives 0.5, and a drag of -60px gives 1 after clamping. abs makes both drag
                // directions count the same way.
                val swipeProgress = (abs(swipeSpringX) / 42f).coerceIn(0f, 1f)

                // ── Highlight flash
                val isHighlighted = highlightedMsgId.value == msg.id
                // While this message is the highlighted one, for example after a reply quote
                // scrolled to it, the bubble grows by 3.5% with a bouncy spring. It returns to 1
                // once highlightedMsgId points elsewhere.
                val highlightScale by animateFloatAsState(
                    if (isHighlighted) 1.035f else 1f,
                    AloMotion.springBouncy(), label = "hl_sc"
                )
                // The highlight tint fades in and out over 350ms. It is drawn as a second
                // background over the gradient, so the bubble colour shows through its 0.28 alpha.
                val highlightColor by animateColorAsState(
                    targetValue = if (isHighlighted) palette.accentStart.copy(alpha = 0.28f) else Color.Transparent,
                    animationSpec = tween(350),
                    label = "hl_col"
                )

                // This Box stacks three layers: the reply icon behind the bubble, the bubble
                // itself, and the reaction burst overlay, which is drawn last and so sits on top.
                Box {
                    // آیکون Reply
                    if (swipeProgress > 0.08f) {
                        // The reply icon only appears once progress passes 0.08, about 3.4px of
                        // drag. It sits on the side the bubble moves away from (end for own
                        // messages, start for others). Its alpha and scale both equal
                        // swipeProgress, so it grows in as the drag lengthens.
                        Box(
                            modifier = Modifier
                                .align(if (msg.isMine) Alignment.CenterEnd else Alignment.CenterStart)
                                .padding(horizontal = 6.dp)
                                .size(30.dp)
                                .graphicsLayer {
                                    alpha = swipeProgress
                                    scaleX = swipeProgress
                                    scaleY = swipeProgress
                                }
                                .clip(CircleShape)
                                .background(palette.accentStart.copy(alpha = 0.22f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Filled.Reply,
                                null, modifier = Modifier.size(16.dp),
                                tint = palette.accentStart
                            )
                        }
                    }
                    // The graphicsLayer comes first, so the drag translation and highlight scale
                    // move the clip, backgrounds, border and touch area together. The width is
                    // capped at 76% of the screen, clamped into 224..360dp. For example, a 360dp
                    // screen gives 273.6dp, a 600dp screen gives 456dp and is capped to 360, and a
                    // 280dp screen gives 212.8dp and is raised to 224. Bubbles are never narrower
                    // than 78dp.
                    Column(
                        modifier = Modifier
                            .graphicsLayer {
                                // The translation comes from the spring value rather than the raw
                                // offset, which is why letting go of a swipe animates the bubble
                                // back instead of jumping.
                                translationX = swipeSpringX
                                scaleX = highlightScale
                                scaleY = highlightScale
                            }
                            .widthIn(
                                min = 78.dp,
                                max = (LocalConfiguration.current.screenWidthDp * 0.76f).dp.coerceIn(224.dp, 360.dp)
                            )
                            .clip(bubbleShape)
                            .background(bubbleGradient)
                            .background(highlightColor)
                            .border(
                                width = if (isHighlighted) 1.5.dp else 0.7.dp,
                                color = if (isHighlighted) palette.accentStart else bubbleBorderColor,
                                shape = bubbleShape
                            )
                            .pointerInput(msg.id) {
                                // Keyed on msg.id, so it restarts when this bubble shows a
                                // different message; every drag starts from zero.
                                with(SwipeDragGestures(swipeOffset, msg, context, replyingToList, swipedToReply, haptic)) { detectSwipe() }
                            }
                            .combinedClickable(
                                onLongClick = { startMultiSelect() },
                                onDoubleClick = ReactionBurstAction(haptic, msg, context, room, reactionBurstMap, messages),
                                // A tap reveals a hidden spoiler only when no multi-select is
                                // active; during selection it selects the message instead.
                                onClick = SelectOrSpoilerAction(isSelected, msg, isSpoiler, isSpoilerRevealed, multiSelectIds, revealedSpoilers, actionMenuMsg)
                            )
                            .padding(horizontal = 11.dp, vertical = 6.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // نام فرستنده فقط در گفتگوهای غیرخصوصی
                        if (!msg.isMine && currentRoom.value.type != "DM") {
                            // The sender's public id is shown as-is in accent colour. The
                            // condition makes it appear only on other people's messages in rooms
                            // whose type is not "DM".
                            Text(
                                msg.senderPublicId,
                                color = palette.accentStart,
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(Modifier.height(2.dp))
                        }
                        // forwarded badge
                        if (msg.forwardedFrom.isNotBlank()) {
                            // The badge appears whenever forwardedFrom has any non-blank text.
                            // That text is inserted directly after the fixed Persian label.
                            Text(
                                "↪ فوروارد از ${msg.forwardedFrom}",
                                color = palette.accentStart,
                                style = MaterialTheme.typography.labelSmall
                            )
                            Spacer(Modifier.height(2.dp))
                        }
                        // پاسخ به یک یا دو پیام
                        val replyRefs = listOf(
                            msg.replyToText to msg.replyToId,
                            msg.replyToText2 to msg.replyToId2
                        ).filter { it.first.isNotBlank() }
                        // Loops over at most two reply quotes. A quote whose text is blank is
                        // dropped by the filter above even if its id is set, so an id alone never
                        // produces a quote row.
                        for ((refText, refId) in replyRefs) {
                            // Finds the quoted message in the displayed list by id. When the
                            // stored id is blank, it falls back to exact text equality, and the
                            // first match wins, so several identical texts resolve to the earliest
                            // one in displayedMessages.
                            val refTarget = displayedMessages.firstOrNull {
                                it.id == refId || (refId.isBlank() && it.text == refText)
                            }
                            // The owner used for colouring is the quoted message's sender. If that
                            // message is not in the list, or its sender id is blank, the current
                            // message's sender is used instead.
                            val refOwnerPid = refTarget?.senderPublicId?.takeIf { it.isNotBlank() }
                                ?: msg.senderPublicId
                            // The quote's bar and tint come from the owner's colour, with any
                            // custom hex that Store holds for that id. The same person therefore
                            // gets the same colour across quotes.
                            val refColor = AloUserColorEngine.primaryColorFor(
                                refOwnerPid,
                                Store.getCustomUserColorHex(context, refOwnerPid)
                            )
                            // Tapping the quote hands both the id and the text to
                            // ScrollToMessageAction, together with the list state and
                            // highlightedMsgId, so the target can be found the same two ways as in
                            // the lookup above.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 4.dp)
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(refColor.copy(alpha = 0.18f))
                                    .clickable(onClick = ScrollToMessageAction(displayedMessages, scope, refId, refText, listState, highlightedMsgId))
                                    .padding(horizontal = 8.dp, vertical = 5.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    modifier = Modifier
                                        .width(3.dp)
                                        .height(22.dp)
                                        .clip(CircleShape)
                                        .background(refColor)
                                )
                                Spacer(Modifier.width(7.dp))
                                // Only the first 48 characters of the quoted text are taken, then
                                // shown on a single line, with an ellipsis if it still overflows.
                                Text(
                                    refText.take(48),
                                    color = textColor,
                                    style = MaterialTheme.typography.labelSmall,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                        // دعوت به تماس
                        if (msg.messageType == "CALL_INVITE") {
                            // The call kind is read from the message text: it is a video call when
                            // the text contains the Persian word for video, and a voice call
                            // otherwise. That flag picks the icon and title, and is passed on when
                            // joining.
                            val isVideoCall = msg.text.contains("تصویری")
                            Column(
                                horizontalAlignment = Alignment.Start,
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Box(
                                        modifier = Modifier
                                            .size(38.dp)
                                            .clip(CircleShape)
                                            .background(Color(0xFF35C98A)),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Icon(
                                            if (isVideoCall) Icons.Filled.Videocam else Icons.Filled.Call,
                                            contentDescription = null,
                                            modifier = Modifier.size(20.dp),
                                            tint = Color.White
                                        )
                                    }
                                    Spacer(Modifier.width(10.dp))
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(
                                            if (isVideoCall) "دعوت به تماس تصویری" else "دعوت به تماس صوتی",
                                            color = textColor,
                                            style = MaterialTheme.typography.titleSmall,
                                            fontWeight = FontWeight.Bold
                                        )
                                        Text(
                                            "اتاق تماس زنده آماده است",
                                            color = mutedTextColor,
                                            style = MaterialTheme.typography.labelSmall
                                        )
                                    }
                                }
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(12.dp))
                                        .background(Color(0xFF35C98A))
                                        .clickable {
                                            // Joining uses the title and id of the room currently
                                            // on screen, not any field of the message, together
                                            // with the video flag derived above.
                                            onStartCall(
                                                currentRoom.value.title,
                                                currentRoom.value.id,
                                                isVideoCall
                                            )
                                        }
                                        .padding(vertical = 8.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        "پیوستن به تماس",
                                        color = Color.White,
                                        style = MaterialTheme.typography.labelLarge
                                    )
                                }
                            }
                        } else
                        // محتوا بر اساس نوع پیام
                            when {
                                msg.messageType == "IMAGE" -> {
                                    val imageModel = when {
                                        msg.mediaLocalPath.isNotBlank() && msg.mediaLocalPath.startsWith("content://") -> Uri.parse(
                                            msg.mediaLocalPath
                                        )

                                        msg.mediaLocalPath.isNotBlank() && File(msg.mediaLocalPath).exists() -> File(
                                            msg.mediaLocalPath
                                        )

                                        msg.mediaUrl.startsWith("http") -> msg.mediaUrl
                                        else -> null
                                    }
                                    // The remote bitmap helper is only called when no source was
                                    // found above. It gets both the URL and the local path, and
                                    // its result decides between the plain Image and the
                                    // placeholder.
                                    val remoteBitmap = if (imageModel == null) {
                                        rememberRemoteImageBitmap(msg.mediaUrl, msg.mediaLocalPath)
                                    } else null

                                    Column(horizontalAlignment = Alignment.Start) {
                                        if (imageModel != null) {
                                            // Coil loads whichever type imageModel holds (Uri,
                                            // File or String) with a crossfade. Tapping the
                                            // picture stores this message in fullScreenImageMsg
                                            // for the full-screen viewer.
                                            val request = ImageRequest.Builder(context)
                                                .data(imageModel).crossfade(true).build()
                                            AsyncImage(
                                                model = request,
                                                contentDescription = "تصویر",
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .heightIn(min = 150.dp, max = 260.dp)
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .background(palette.divider)
                                                    .clickable {
                                                        fullScreenImageMsg.value = msg
                                                    },
                                                contentScale = ContentScale.Crop
                                            )
                                        } else if (remoteBitmap != null) {
                                            Image(
                                                bitmap = remoteBitmap,
                                                contentDescription = "تصویر",
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .heightIn(min = 150.dp, max = 260.dp)
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .clickable {
                                                        fullScreenImageMsg.value = msg
                                                    },
                                                contentScale = ContentScale.Crop
                                            )
                                        } else {
                                            // A fixed 140dp grey box with an image icon is drawn
                                            // when neither Coil nor the bitmap helper has anything
                                            // to show.
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(140.dp)
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .background(palette.divider),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Icon(
                                                    Icons.Filled.ImageIcon,
                                                    null,
                                                    modifier = Modifier.size(36.dp),
                                                    tint = palette.accentStart
                                                )
                                            }
                                        }
                                        // The caption is hidden when it is blank or exactly equal
                                        // to the fixed auto-caption string, so only text the
                                        // sender actually typed appears under the picture.
                                        if (msg.text.isNotBlank() && msg.text != "📷 تصویر ارسال شد") {
                                            Spacer(Modifier.height(4.dp))
                                            Text(
                                                msg.text,
                                                color = textColor,
                                                style = MaterialTheme.typography.bodyMedium
                                            )
                                        }
                                    }
                                }

                                msg.messageType == "MUSIC" -> {
                                    // Music messages are drawn entirely by
                                    // MusicPlayerBubbleContent, which receives the message, the
                                    // text colour and the current room title.
                                    MusicPlayerBubbleContent(
                                        msg,
                                        textColor,
                                        currentRoom.value.title
                                    )
                                }

                                // An ALBUM with no paths does not match here. It falls through the
                                // later checks to the spoiler or plain-text branch, so it is drawn
                                // from msg.text.
                                msg.messageType == "ALBUM" && msg.albumPaths.isNotEmpty() -> {
                                    GroupedMediaAlbumGrid(msg.albumPaths) { fullScreenImageMsg.value = msg }
                                }

                                // A VIDEO needs at least one non-blank source to use this inline
                                // player. A VIDEO with both fields blank skips this branch and is
                                // caught by the FILE-or-VIDEO row below.
                                msg.messageType == "VIDEO" && (msg.mediaUrl.isNotBlank() || msg.mediaLocalPath.isNotBlank()) -> {
                                    // A local path is preferred when it is a content URI or an
                                    // existing file; otherwise the remote URL is used.
                                    val videoSource =
                                        if (msg.mediaLocalPath.isNotBlank() && (msg.mediaLocalPath.startsWith("content://") ||
                                                File(msg.mediaLocalPath).exists())
                                        ) msg.mediaLocalPath
                                        else msg.mediaUrl

                                    Column(
                                        verticalArrangement = Arrangement.spacedBy(5.dp),
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // پخش داخلی ویدئو پس از لمس پیش‌نمایش
                                        if (msg.id in expandedVideoIds.value) {
                                            // The player only appears after this message's id has
                                            // been added to expandedVideoIds. Until then only the
                                            // cheap 152dp preview box below is composed.
                                            InAppExoVideoPlayer(
                                                mediaUrl = videoSource,
                                                isMini = true
                                            )
                                        } else {
                                            // Tapping the preview runs ExpandVideoToggle with this
                                            // message and the shared expandedVideoIds set, which
                                            // is the set the check above reads.
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(152.dp)
                                                    .clip(RoundedCornerShape(12.dp))
                                                    .background(Color(0xFF12141C))
                                                    .clickable(onClick = ExpandVideoToggle(msg, expandedVideoIds)),
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Icon(
                                                    Icons.Filled.PlayCircleFilled,
                                                    null,
                                                    modifier = Modifier.size(48.dp),
                                                    tint = Color.White
                                                )
                                                Text(
                                                    "پخش داخلی ویدئو (ExoPlayer)",
                                                    modifier = Modifier
                                                        .align(Alignment.BottomCenter)
                                                        .padding(8.dp),
                                                    color = Color.White.copy(alpha = 0.85f),
                                                    style = MaterialTheme.typography.labelSmall
                                                )
                                            }
                                        }

                                        // دکمه تماشای هم‌زمان برای ویدئوهای شبکه
                                        if (msg.mediaUrl.startsWith("http") && currentRoom.value.id != "SAVED_MESSAGES_LOCAL") {
                                            // Shown only when mediaUrl starts with "http" and the
                                            // room is not the local saved-messages room. On click,
                                            // a WatchPartyStarter is built with the scope,
                                            // message, session and watch-party states, and is
                                            // invoked right away.
                                            Row(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .clip(RoundedCornerShape(10.dp))
                                                    .background(palette.accentStart.copy(alpha = 0.16f))
                                                    .clickable { WatchPartyStarter(scope, msg, context, session, room, activeWatchParty, watchPartyExpanded)() }
                                                    .padding(horizontal = 8.dp, vertical = 6.dp),
                                                horizontalArrangement = Arrangement.Center,
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Icon(
                                                    Icons.Filled.LiveTv,
                                                    null,
                                                    modifier = Modifier.size(16.dp),
                                                    tint = palette.accentStart
                                                )
                                                Spacer(Modifier.width(6.dp))
                                                Text(
                                                    "تماشای هم‌زمان زنده با مخاطب 🎬",
                                                    color = palette.accentStart,
                                                    style = MaterialTheme.typography.labelMedium,
                                                    fontWeight = FontWeight.Bold
                                                )
                                            }
                                        }

                                        // The caption is rendered unconditionally, so a video with
                                        // blank text still adds an empty Text line.
                                        Text(
                                            msg.text,
                                            color = textColor,
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                }

                                msg.messageType == "FILE" || msg.messageType == "VIDEO" -> {
                                    // The whole row opens the file through PdfOrLinkOpener, which
                                    // is given viewingPdfPath. The download button on the right
                                    // has its own click handler.
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(palette.accentStart.copy(alpha = 0.1f))
                                            .clickable(onClick = PdfOrLinkOpener(msg, this, viewingPdfPath, context))
                                            .padding(8.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(
                                            if (msg.messageType == "VIDEO") Icons.Filled.PlayCircleFilled else Icons.Filled.InsertDriveFile,
                                            null,
                                            modifier = Modifier.size(30.dp),
                                            tint = palette.accentStart
                                        )
                                        Spacer(Modifier.width(8.dp))
                                        Column(modifier = Modifier.weight(1f)) {
                                            Text(
                                                msg.text,
                                                color = textColor,
                                                style = MaterialTheme.typography.titleSmall,
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis
                                            )
                                            Text(
                                                tr("لمس برای باز کردن • دکمه ذخیره در گوشی"),
                                                color = palette.accentStart,
                                                style = MaterialTheme.typography.labelSmall
                                            )
                                        }
                                        // The saving and saved flags come from shared id sets
                                        // written by SaveMediaClick. While saving, the button is
                                        // disabled and shows a spinner; afterwards it shows a
                                        // check; otherwise it shows a download icon.
                                        val isSaving = msg.id in savingMediaIds.value
                                        val isSaved = msg.id in savedMediaIds.value
                                        IconButton(
                                            onClick = SaveMediaClick(msg, context, scope, savingMediaIds, savedMediaIds),
                                            modifier = Modifier.size(34.dp),
                                            enabled = !isSaving
                                        ) {
                                            if (isSaving) CircularProgressIndicator(
                                                strokeWidth = 2.dp,
                                                modifier = Modifier.size(18.dp),
                                                color = palette.accentStart
                                            )
                                            else if (isSaved) Icon(
                                                Icons.Filled.CheckCircle,
                                                null,
                                                tint = palette.accentStart,
                                                modifier = Modifier.size(18.dp)
                                            )
                                            else Icon(
                                                Icons.Filled.Download,
                                                null,
                                                tint = palette.accentStart,
                                                modifier = Modifier.size(18.dp)
                                            )
                                        }
                                    }
                                }
                                // عکس یک‌بار مصرف
                                msg.messageType == "VIEW_ONCE_IMAGE" -> {
                                    // Whether the photo was already opened is read from
                                    // FeatureStore by message id. The flag therefore lives in that
                                    // store rather than in the message.
                                    val viewed =
                                        FeatureStore.isViewOnceConsumed(context, msg.id)
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(
                                                if (viewed) palette.divider
                                                else palette.accentStart.copy(alpha = 0.14f)
                                            )
                                            .clickable(enabled = !viewed) {
                                                // The photo is marked consumed before the viewer
                                                // opens, so the mark is stored even if the viewer is
                                                // closed at once. Once viewed, the row is disabled
                                                // by the clickable's enabled flag.
                                                FeatureStore.markViewOnceConsumed(context, msg.id)
                                                fullScreenImageMsg.value = msg
                                            }
                                            .padding(10.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(
                                            if (viewed) Icons.Filled.VisibilityOff else Icons.Filled.Timelapse,
                                            null,
                                            tint = if (viewed) palette.textSecondary else palette.accentStart
                                        )
                                        Spacer(Modifier.width(8.dp))
                                        Text(
                                            if (viewed) "عکس یک‌بارمصرف باز و حذف شد" else "👁️ عکس یک‌بارمصرف — لمس برای مشاهده",
                                            color = textColor,
                                            style = MaterialTheme.typography.bodySmall
                                        )
                                    }
                                }
                                // پیام صوتی
                                msg.messageType == "VOICE" -> {
                                    // The pause icon and active waveform are shown only when the
                                    // global player's active message is this one and it is
                                    // playing. Any other voice bubble shows play.
                                    val isThisPlaying =
                                        GlobalAudioPlayer.activeMsgId == msg.id && GlobalAudioPlayer.isPlaying
                                    Column(horizontalAlignment = Alignment.Start) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            // Playback is started or toggled by
                                            // VoiceMessagePlayAction, which receives the
                                            // playbackSpeed state so it can apply the chosen
                                            // speed.
                                            IconButton(
                                                onClick = VoiceMessagePlayAction(msg, context, playbackSpeed),
                                                modifier = Modifier
                                                    .size(38.dp)
                                                    .clip(CircleShape)
                                                    .background(palette.accentStart)
                                            ) {
                                                Icon(
                                                    if (isThisPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                                                    null,
                                                    tint = Color.White
                                                )
                                            }
                                            Spacer(Modifier.width(8.dp))
                                            VoiceWaveformView(isThisPlaying, palette.accentStart)
                                            // The speed label prints playbackSpeed.floatValue with
                                            // an "x" suffix, so 1.5 shows as "1.5x". Its click
                                            // handler also gets the playing flag and
                                            // mediaPlayerRef, so it can affect a player that is
                                            // already running.
                                            Spacer(Modifier.width(6.dp))
                                            // لمس روی سرعت، سرعت پخش را تغییر می‌دهد
                                            Text(
                                                "${playbackSpeed.floatValue}x",
                                                modifier = Modifier
                                                    .clip(RoundedCornerShape(8.dp))
                                                    .background(palette.accentStart.copy(alpha = 0.14f))
                                                    .clickable(onClick = PlaybackSpeedClick(context, isThisPlaying, playbackSpeed, mediaPlayerRef))
                                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                                color = palette.accentStart,
                                                style = MaterialTheme.typography.labelSmall
                                            )
                                        }

                                        // تبدیل ویس به متن فارسی
                                        if (featCfg.value.voiceToTextEnabled) {
                                            Spacer(Modifier.height(4.dp))
                                            // Looks up a stored transcript by message id. If there
                                            // is none, a tappable request line is shown instead;
                                            // once VoiceTranscriptRequest puts an entry into the
                                            // map, the text replaces it. The whole block only
                                            // appears when voice-to-text is enabled in the
                                            // features config.
                                            val transcribedText = voiceTranscripts.value[msg.id]
                                            if (transcribedText != null) {
                                                Text(
                                                    text = "📝 متن ویس: $transcribedText",
                                                    color = textColor,
                                                    style = MaterialTheme.typography.bodySmall
                                                )
                                            } else {
                                                Text(
                                                    text = "📝 تبدیل ویس به متن فارسی",
                                                    color = palette.accentStart,
                                                    style = MaterialTheme.typography.labelSmall,
                                                    modifier = Modifier.clickable(onClick = VoiceTranscriptRequest(msg, voiceTranscripts))
                                                )
                                            }
                                        }
                                    }
                                }

                                // نظرسنجی و آزمون
                                msg.messageType == "POLL" && msg.pollOptions.isNotEmpty() -> {
                                    val questionText = msg.text
                                    // Quiz and poll share this layout. pollIsQuiz only changes the
                                    // prefix in front of the question.
                                    val labelPrefix =
                                        if (msg.pollIsQuiz) "📝 آزمون: " else "📊 نظرسنجی: "
                                    Text(
                                        text = labelPrefix + questionText,
                                        color = textColor,
                                        style = MaterialTheme.typography.titleMedium
                                    )
                                    Spacer(Modifier.height(6.dp))
                                    // Sums every option's votes, with a minimum of 1 so the
                                    // division below never divides by zero. With no votes, each
                                    // option shows 0%.
                                    val totalVotes =
                                        msg.pollVotes.values.sum().coerceAtLeast(1)

                                    // Votes are keyed by option index. An option with no entry in
                                    // pollVotes counts as 0.
                                    msg.pollOptions.forEachIndexed { idx, optTitle ->
                                        val votesForOpt = msg.pollVotes[idx] ?: 0
                                        // Integer division rounds down. With 1, 1 and 1 votes each
                                        // option shows 33%, so the shown percentages can add up to
                                        // less than 100.
                                        val pct = (votesForOpt * 100) / totalVotes

                                        Column(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(vertical = 3.dp)
                                                .clip(RoundedCornerShape(10.dp))
                                                .background(palette.divider)
                                                .clickable {
                                                    // Each tap adds one vote to this option index and
                                                    // writes the copied message back through
                                                    // replaceMessage. That both updates the list and
                                                    // saves the room.
                                                    replaceMessage(
                                                        msg.copy(pollVotes = msg.pollVotes + (idx to ((msg.pollVotes[idx] ?: 0) + 1)))
                                                    )
                                                }
                                                .padding(horizontal = 10.dp, vertical = 7.dp)
                                        ) {
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.SpaceBetween,
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                Text(
                                                    optTitle,
                                                    color = textColor,
                                                    style = MaterialTheme.typography.bodySmall
                                                )
                                                Text(
                                                    "$pct%",
                                                    color = palette.accentStart,
                                                    style = MaterialTheme.typography.labelSmall,
                                                )
                                            }
                                            Spacer(Modifier.height(4.dp))
                                            // نمودار میله‌ای رأی‌ها
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .height(4.dp)
                                                    .clip(CircleShape)
                                                    .background(palette.divider)
                                            ) {
                                                // The bar's fill is the whole percentage divided by
                                                // 100. For example, 33% fills 0.33 of the track, and
                                                // 0% leaves only the divider-coloured track.
                                                Box(
                                                    modifier = Modifier
                                                        .fillMaxWidth(
                                                            pct / 100f
                                                        )
                                                        .height(4.dp)
                                                        .clip(CircleShape)
                                                        .background(palette.accentStart)
                                                )
                                            }
                                        }
                                    }
                                }

                                // اسپویلر پنهان
                                isSpoiler && !isSpoilerRevealed -> {
                                    // This branch is reached only by types not matched earlier, so
                                    // the spoiler cover applies to text-like messages. The overlay
                                    // is sized from the text length, and revealing adds the id to
                                    // revealedSpoilers, which later arrives here as
                                    // isSpoilerRevealed.
                                    AnimatedSpoilerOverlay(msg.text.length) {
                                        revealedSpoilers.value = revealedSpoilers.value + msg.id
                                    }
                                }

                                // متن، لینک‌ها و برچسب‌ها
                                else -> {
                                    // A revealed spoiler is shown without its surrounding "||"
                                    // markers. Each marker is removed only if present, so a
                                    // missing one leaves the text unchanged.
                                    val displayText = if (isSpoiler) msg.text.removePrefix("||").removeSuffix("||") else msg.text
                                    // Own messages use a fixed light link colour instead of the
                                    // accent, to contrast with the outgoing gradient.
                                    val linkColor = if (msg.isMine) Color(0xFFE9D5FF) else palette.accentStart
                                    // The in-chat search query is passed so matches can be
                                    // highlighted. Links open through openUrl, mentions only show
                                    // a Toast with the mention text, hashtags go to
                                    // HashtagSearchAction with the search states, and the last
                                    // callback opens this message's action menu.
                                    RichMarkdownMessageText(
                                        displayText,
                                        textColor,
                                        linkColor,
                                        MaterialTheme.typography.bodyMedium,
                                        inChatQuery.value,
                                        { url -> openUrl(url) },
                                        { mention -> Toast.makeText(context, mention, Toast.LENGTH_SHORT).show() },
                                        HashtagSearchAction(showInChatSearch, inChatQuery),
                                        { actionMenuMsg.value = msg }
                                    )
                                    // پیش‌نمایش لینک OpenGraph
                                    val previewUrl = SAFE_URL_REGEX.find(displayText)?.value
                                    // The preview card is built for the first match of
                                    // SAFE_URL_REGEX in the displayed text only. Further links get
                                    // no card.
                                    if (previewUrl != null) {
                                        OpenGraphLinkPreviewCard(
                                            previewUrl,
                                            if (msg.isMine) Color.White else palette.accentStart,
                                            textColor,
                                            { url -> openUrl(url) }
                                        )
                                    }
                                    // ── آنتی‌فیشینگ و برچسب پیامک ──
                                    if (msg.channel.startsWith("SMS")) {
                                        // Any channel value that starts with "SMS" gets the
                                        // offline SMS label under the text.
                                        Spacer(Modifier.height(3.dp))
                                        Text(
                                            "📶 پیامک آفلاین سیم‌کارت",
                                            color = Color(0xFFF59E0B),
                                            style = MaterialTheme.typography.labelSmall
                                        )
                                    }
                                    if (msg.text.contains("http://") || msg.text.contains("https://")) {
                                        val scanResult =
                                            if (featCfg.value.antiPhishingEnabled) AntiPhishingScanner.scanText(
                                                msg.text
                                            )
                                            else AntiPhishingScanner.ScanResult(false)
                                        Spacer(Modifier.height(4.dp))
                                        // A suspicious result switches the background, icon and
                                        // text to red and shows the scanner's reason. Otherwise
                                        // the row shows the neutral web-link label.
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(if (scanResult.isSuspicious) Color(
                                                0x28EF4444
                                            ) else palette.accentStart.copy(alpha = 0.08f))
                                                .padding(6.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Icon(
                                                if (scanResult.isSuspicious) Icons.Filled.Warning else Icons.Filled.Link,
                                                null,
                                                modifier = Modifier.size(15.dp),
                                                tint = if (scanResult.isSuspicious) Color(
                                                0xFFEF4444
                                            ) else palette.accentStart
                                            )
                                            Spacer(Modifier.width(6.dp))
                                            Text(
                                                if (scanResult.isSuspicious) "⚠️ هشدار فیشینگ: ${scanResult.reason}" else "پیش‌نمایش لینک وب",
                                                color = if (scanResult.isSuspicious) Color(
                                                0xFFEF4444
                                            ) else palette.accentStart,
                                                style = MaterialTheme.typography.labelSmall
                                            )
                                        }
                                    }
                                }
                            }

                        // ترجمه پیام
                        val translated = translatedMsgs.value[msg.id]
                        // A translation appears under a thin divider once translatedMsgs has an
                        // entry for this id. It is shown in addition to the original text.
                        if (translated != null) {
                            Spacer(Modifier.height(5.dp))
                            HorizontalDivider(thickness = 0.5.dp, color = palette.divider)
                            Spacer(Modifier.height(4.dp))
                            Text(
                                "🌐 $translated",
                                color = palette.accentStart,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }

                        // واکنش‌ها
                        if (msg.reactions.isNotEmpty()) {
                            // Reaction chips are drawn in the map's iteration order. Tapping a
                            // chip adds one more of that same emoji through addReaction, so chips
                            // act as a "+1".
                            Spacer(Modifier.height(5.dp))
                            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                for ((emoji, count) in msg.reactions) {
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(10.dp))
                                            .background(palette.accentStart.copy(alpha = 0.13f))
                                            .clickable { addReaction(emoji) }
                                            .padding(horizontal = 7.dp, vertical = 2.dp)
                                    ) {
                                        Row(
                                            horizontalArrangement = Arrangement.spacedBy(3.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            IosEmojiText(emoji, 14.sp)
                                            // The count is drawn with RollingCounterText, which
                                            // receives the new number each time the reactions map
                                            // changes.
                                            RollingCounterText(
                                                count,
                                                MaterialTheme.typography.labelSmall,
                                                textColor
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        // ساعت و وضعیت ارسال
                        Spacer(Modifier.height(3.dp))
                        // The footer is end-aligned and built in a fixed order: silent icon,
                        // expiry mark, channel view count, edited label, time, and the status tick
                        // for own messages.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (msg.isSilent) {
                                Icon(
                                    Icons.Filled.NotificationsOff,
                                    null,
                                    modifier = Modifier.size(12.dp),
                                    tint = mutedTextColor
                                )
                                Spacer(Modifier.width(4.dp))
                            }
                            // Any positive expiresAt counts as a disappearing message. Only the
                            // hourglass is shown, not the remaining time.
                            if (msg.expiresAt > 0L) {
                                Text(
                                    "⏳ ",
                                    color = mutedTextColor,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                            if (currentRoom.value.type == "CHANNEL") {
                                Text(
                                    "👁 ${msg.viewCount}  ",
                                    color = mutedTextColor,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                            if (msg.isEdited) {
                                // The edited label shows editedAt when it is set. If it is 0, it
                                // falls back to the original send time.
                                Text(
                                    "ویرایش‌شده ${formatTimeShort(if (msg.editedAt > 0L) msg.editedAt else msg.timestamp)} • ",
                                    color = mutedTextColor,
                                    style = MaterialTheme.typography.labelSmall
                                )
                            }
                            Text(
                                formatTimeShort(msg.timestamp, palette.showSecondsInTime),
                                color = mutedTextColor,
                                style = MaterialTheme.typography.labelSmall
                            )
                            if (msg.isMine) {
                                Spacer(Modifier.width(4.dp))
                                // Animating on msg.status makes the tick cross-fade with a
                                // scale-in when the status changes, for example from "SENDING" to
                                // "READ". "READ" is tinted with the accent colour and every other
                                // status uses the muted colour.
                                AnimatedContent(
                                    targetState = msg.status,
                                    transitionSpec = { (fadeIn() + scaleIn()) togetherWith fadeOut() },
                                    label = "tick_anim"
                                ) { status ->
                                    Text(
                                        when (status) {
                                            "SENDING" -> "🕒"
                                            "READ" -> "✓✓"
                                            else -> "✓"
                                        },
                                        color = if (status == "READ") palette.accentStart else mutedTextColor,
                                        style = MaterialTheme.typography.labelSmall
                                    )
                                }
                            }
                        }

                        // نظرات پست کانال در گروه متصل
                        if (currentRoom.value.type == "CHANNEL" && currentRoom.value.linkedGroupId.isNotBlank()) {
                            // The count reads the linked group's stored messages and counts those
                            // pointing at this post, excluding the id "mirror_" + msg.id. It is
                            // remembered and recomputed only when the messages list, the open
                            // comment post or msg.id changes.
                            val commentCount = remember(messages.value, activeChannelCommentPost.value, msg.id) {
                                Store.getMessages(context, currentRoom.value.linkedGroupId).count {
                                    it.linkedChannelPostId == msg.id && it.id != "mirror_${msg.id}"
                                }
                            }
                            Spacer(Modifier.height(6.dp))
                            HorizontalDivider(thickness = 0.6.dp, color = textColor.copy(alpha = 0.16f))
                            // Tapping the row hands this post to ChannelCommentOpener through
                            // activeChannelCommentPost. That same state is one of the keys of the
                            // count above, so opening comments refreshes the count.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable(onClick = ChannelCommentOpener(msg, activeChannelCommentPost))
                                    .padding(top = 6.dp, bottom = 2.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(
                                        Icons.Filled.ChatBubbleOutline,
                                        null,
                                        modifier = Modifier.size(16.dp),
                                        tint = if (msg.isMine) Color.White else palette.accentStart
                                    )
                                    Spacer(Modifier.width(6.dp))
                                    // With zero comments the label invites adding one; otherwise
                                    // it shows the number.
                                    Text(
                                        if (commentCount > 0) "$commentCount نظر (کامنت)" else "ثبت نظر (کامنت)",
                                        color = if (msg.isMine) Color.White else palette.accentStart,
                                        style = MaterialTheme.typography.labelMedium
                                    )
                                }
                                Icon(
                                    Icons.Filled.ChevronLeft,
                                    null,
                                    modifier = Modifier.size(16.dp),
                                    tint = mutedTextColor
                                )
                            }
                        }
                    }
                    // The burst overlay sits on top of the bubble, centred, and gets this
                    // message's count from reactionBurstMap, defaulting to 0 when there is no
                    // entry. That map is also given to the double-tap ReactionBurstAction.
                    ReactionBurstOverlay(
                        reactionBurstMap.value[msg.id] ?: 0,
                        Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}
