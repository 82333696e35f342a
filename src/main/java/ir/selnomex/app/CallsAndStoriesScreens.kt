/*
 * Provides three Compose screens: a calls hub, an in-app call view and a story viewer/editor. The
 * calls hub lists call records read from Store under a header that is pinned on top of the list.
 * The call screen hosts a web view built by callWebView for the call URL, and both the back
 * gesture and the end button go to onEndCall. The story modal has two modes. When initialStory is
 * given, it plays the story with a timed progress bar that pauses while pressed and closes at the
 * end, and it offers repost and save. When initialStory is null, it collects text, colour, media
 * and audience and passes them to publishStory. All UI state lives in remembered locals, and
 * persistence goes through Store.
 */
package ir.selnomex.app

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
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
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayCircleFilled
import androidx.compose.material.icons.filled.Publish
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.io.File
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * Shows a list of past calls under a fixed header. The list and the header overlap inside one Box,
 * so the list's content padding must leave room for the header.
 */
@Composable
fun CallsHubScreen(
    session: UserSession,
    onBack: () -> Unit,
    onStartOnlineCall: (title: String, roomId: String, isVideo: Boolean) -> Unit
) {
    val context = LocalContext.current
    val glassPalette = LocalGlassPalette.current
    // Read from Store once, when the screen enters composition, because remember has no key.
    // Records stored later do not appear until the screen is composed again.
    val callLog = remember { mutableStateOf(Store.getCallRecords(context)) }
    // Held here as state and handed to the quality panel, whose controls cycle it and add group
    // calls to callLog.
    val quality = remember { mutableStateOf("HD (بالا)") }

    Box(modifier = Modifier.fillMaxSize()) {
        // The 92dp top padding puts the first item below the overlaid header. The 112dp bottom
        // padding keeps the last row clear of whatever sits at the bottom of the screen.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 92.dp, bottom = 112.dp)
        ) {
            item {
                // The panel is always the first item, whether or not there are records, so quality
                // and call controls stay reachable on an empty log.
                CallsHubQualityPanel(glassPalette, context, onStartOnlineCall, callLog, session, quality)
            }

            // An empty log yields exactly one placeholder item and no rows.
            if (callLog.value.isEmpty()) {
                item { CallsEmptyPlaceholder(glassPalette) }
            } else {
                // Rows are keyed by record id so they keep their identity when the list changes.
                // LazyColumn requires keys to be unique and throws if two records share an id.
                items(callLog.value, key = { it.id }) { record ->
                    CallRecordRow(record, context, onStartOnlineCall, glassPalette)
                }
            }
        }

        // Declared after the LazyColumn so it draws on top of it. cornerRadius 0 makes it a flat,
        // full-width bar.
        LiquidGlassSurface(
            modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth(),
            cornerRadius = 0.dp,
            contentPadding = PaddingValues(0.dp)
        ) {
            // statusBarsPadding pushes the title row below the system status bar, while the glass
            // background still extends behind it.
            Column(modifier = Modifier.fillMaxWidth().statusBarsPadding()) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack) { Icon(Icons.Default.Close, contentDescription = null, tint = glassPalette.textPrimary) }
                    Column {
                        Text("تماس‌ها", color = glassPalette.textPrimary, style = MaterialTheme.typography.titleLarge)
                        Text("صوتی، تصویری، گروهی و سیم‌کارتی", color = glassPalette.textSecondary, style = MaterialTheme.typography.labelSmall)
                    }
                }
                // A thin divider separates the header from the list content that scrolls beneath
                // it.
                HorizontalDivider(thickness = 0.6.dp, color = glassPalette.divider)
            }
        }
    }
}

// تماس داخل اپ: نمای تماس + دکمه پایان تماس
@Composable
fun InAppCallScreen(
    peerTitle: String,
    callUrl: String,
    isVideo: Boolean,
    onEndCall: () -> Unit
) {
    val context = LocalContext.current
    val glassPalette = LocalGlassPalette.current

    // Intercepts system back so that leaving this screen always goes through onEndCall rather than
    // a plain navigation pop.
    BackHandler { onEndCall() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(12.dp)
    ) {
        // Top bar with the peer avatar, the call-type text, an external-open button and the
        // end-call button, laid out left to right.
        LiquidGlassSurface(modifier = Modifier.fillMaxWidth(), cornerRadius = 22.dp, contentPadding = PaddingValues(10.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The avatar icon follows isVideo: a camera for video calls, a handset for voice
                // calls.
                LiquidAvatar(
                    title = peerTitle,
                    icon = if (isVideo) Icons.Default.Videocam else Icons.Default.Call,
                    size = 42.dp
                )
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        if (isVideo) "تماس تصویری با $peerTitle" else "تماس صوتی با $peerTitle",
                        color = glassPalette.textPrimary,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // Fixed subtitle, shown the same for both voice and video calls.
                    Text("تماس امن بدون نیاز به ورود • WebRTC", color = glassPalette.accentStart, style = MaterialTheme.typography.labelSmall)
                }
                // Hands the same callUrl to launchExternalUrl, so the call can also be opened
                // outside the embedded view.
                IconButton(onClick = { launchExternalUrl(context, callUrl) }) {
                    Icon(Icons.Default.Call, contentDescription = null, tint = glassPalette.textPrimary)
                }
                // Ends the call through the same onEndCall callback that back navigation uses. The
                // container colour is a fixed red.
                Button(
                    onClick = onEndCall,
                    shape = RoundedCornerShape(16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))
                ) { Text("پایان تماس") }
            }
        }

        Spacer(Modifier.height(8.dp))
        GlassCard(modifier = Modifier.fillMaxSize(), cornerRadius = 22.dp, contentPadding = PaddingValues(0.dp)) {
            // The factory lambda is remembered per callUrl. AndroidView invokes its factory when
            // it first creates the view, and callWebView builds that view from the supplied
            // Context and URL.
            val webFactory = remember(callUrl) {
                { webContext: Context ->
                    callWebView(webContext, callUrl)
                }
            }
            // The web view fills the card, which itself fills the remaining height below the top
            // bar. Leaving the screen destroys it, which ends the page and its camera and microphone.
            AndroidView(
                factory = webFactory,
                modifier = Modifier.fillMaxSize(),
                onRelease = { it.destroy() }
            )
        }
    }
}

/**
 * Runs as a viewer when initialStory is non-null and as an editor when it is null. Both modes
 * share back handling and the outer padded Box.
 */
@Composable
fun StoryModalScreen(
    session: UserSession,
    initialStory: StoryItem?,
    onClose: () -> Unit
) {
    val context = LocalContext.current
    // Scope for launching the suspend publish call from a click handler.
    val scope = rememberCoroutineScope()
    val glassPalette = LocalGlassPalette.current

    // Back press closes the modal in both viewer and editor modes.
    BackHandler { onClose() }

    var storyText by remember { mutableStateOf("") }
    // Editor background as a hex string. It must be one of colorThemes for a swatch to show as
    // selected.
    var bgColor by remember { mutableStateOf("#18181B") }
    // Audience key, one of "all", "close_friends" or "contacts", as set by the chips below.
    var audienceVisibility by remember { mutableStateOf("all") }

    // انتخاب مدیا برای انتشار استوری
    var selectedMediaUri by remember { mutableStateOf<Uri?>(null) }
    // Changed only by the text chip or by a picker that returned a uri, so it always matches what
    // selectedMediaUri holds.
    var selectedMediaType by remember { mutableStateOf("TEXT") } // TEXT | IMAGE | VIDEO
    // True while publishStory runs. It disables the publish button and changes its label.
    var publishingStory by remember { mutableStateOf(false) }

    // Swatch colours offered for text stories, each parsed with parseHexColor when drawn.
    val colorThemes = listOf("#18181B", "#7C3AED", "#0284C7", "#059669", "#DB2777", "#EA580C")

    // GetContent yields null when the user cancels. A null result is ignored, so the previous
    // media and type stay selected.
    val pickImageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            selectedMediaUri = uri
            selectedMediaType = "IMAGE"
        }
    }
    // Same as the image picker, but a non-null result marks the selection as VIDEO.
    val pickVideoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            selectedMediaUri = uri
            selectedMediaType = "VIDEO"
        }
    }

    Box(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(14.dp)) {
        if (initialStory != null) {
            // parseHexColor falls back to the palette accent when the stored hex cannot be used.
            val customBgColor = parseHexColor(initialStory.bgColorHex, glassPalette.accentStart)
            // Media counts only if the type matches and at least one source is non-blank. For
            // example, mediaType "IMAGE" with both url and path blank renders as a text story on
            // customBgColor.
            val hasImage = initialStory.mediaType == "IMAGE" && (initialStory.mediaUrl.isNotBlank() || initialStory.mediaLocalPath.isNotBlank())
            val hasVideo = initialStory.mediaType == "VIDEO" && (initialStory.mediaUrl.isNotBlank() || initialStory.mediaLocalPath.isNotBlank())
            // Videos get 25 seconds and everything else 7 seconds, matching the comment above.
            val storyDurationMs = if (hasVideo) 25_000f else 7_000f
            // Keyed on the story id, so switching to another story starts a fresh bar at 0.
            val progressVal = remember(initialStory.id) { Animatable(0f) }
            // Set only by the press gesture below, and it is one of the effect's keys.
            var pauseStory by remember { mutableStateOf(false) }

            // نوار پیشرفت استوری: نگه‌داشتن=مکث، ویدئو ۲۵ ثانیه و بقیه ۷ ثانیه
            LaunchedEffect(initialStory.id, pauseStory) {
                // Pressing flips pauseStory, which restarts this effect and cancels the running
                // animateTo. Progress stays where it stopped, and the paused run does nothing
                // further.
                if (pauseStory) return@LaunchedEffect
                // Resumes with the proportional time left. For example, a 7000 ms story paused at
                // 0.4 resumes with (1-0.4)×7000 = 4200 ms. The 100 ms floor keeps a nearly
                // finished bar from getting a zero-length tween.
                val remainingMs = ((1f - progressVal.value) * storyDurationMs).toInt().coerceAtLeast(100)
                progressVal.animateTo(1f, tween(remainingMs, easing = LinearEasing))
                // Runs only after animateTo completes, because a cancelled run stops at animateTo.
                // A paused story therefore never closes itself.
                if (progressVal.value >= 0.99f) onClose()
            }

            // Media stories sit on black, and text stories use the story's own colour.
            Box(modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(26.dp)).background(if (hasImage || hasVideo) Color.Black else customBgColor)
                .pointerInput(Unit) {
                    // finally clears the pause even when the press is cancelled instead of
                    // released, so the bar cannot stay frozen.
                    detectTapGestures(
                        onPress = {
                            pauseStory = true
                            try { awaitRelease() } finally { pauseStory = false }
                        }
                    )
                }
            ) {
                if (hasImage) {
                    // Prefers the local file when its path is set and the file exists, and
                    // otherwise falls back to the remote URL.
                    val imageSource = if (initialStory.mediaLocalPath.isNotBlank() && File(initialStory.mediaLocalPath).exists()) File(initialStory.mediaLocalPath) else initialStory.mediaUrl
                    AsyncImage(
                        model = ImageRequest.Builder(context).data(imageSource).crossfade(true).build(),
                        contentDescription = initialStory.caption,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                } else if (hasVideo) {
                    // Same preference as for images, but the player takes a string, so the path
                    // itself is passed rather than a File.
                    val videoSource = if (initialStory.mediaLocalPath.isNotBlank() && File(initialStory.mediaLocalPath).exists()) initialStory.mediaLocalPath else initialStory.mediaUrl
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // Video plays automatically at a fixed 420dp height, centred on the black
                        // background.
                        InAppExoVideoPlayer(
                            mediaUrl = videoSource,
                            modifier = Modifier.fillMaxWidth().height(420.dp),
                            autoPlay = true
                        )
                    }
                }

                Column(modifier = Modifier.fillMaxSize().padding(18.dp), verticalArrangement = Arrangement.SpaceBetween) {
                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Box(modifier = Modifier.fillMaxWidth().height(3.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.28f))) {
                            // Width follows progressVal.value. Reading it here recomposes the bar
                            // on every animation frame.
                            Box(modifier = Modifier.fillMaxWidth(progressVal.value).fillMaxHeight().background(Color.White))
                        }

                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            LiquidAvatar(title = initialStory.publicId, size = 40.dp)
                            Spacer(Modifier.width(10.dp))
                            Column(modifier = Modifier.weight(1f)) {
                                Text("@${initialStory.publicId}", color = Color.White, style = MaterialTheme.typography.titleMedium)
                                // The count shown is viewers.size + 1. For example, two recorded
                                // viewers display as 3.
                                Text("استوری ۲۴ ساعته • بازدید: ${initialStory.viewers.size + 1}", color = Color.White.copy(alpha = 0.85f), style = MaterialTheme.typography.labelSmall)
                            }
                            IconButton(onClick = onClose) { Icon(Icons.Default.Close, contentDescription = null) }
                        }
                    }

                    // Text-only stories show the caption large and unboxed. Media stories show it
                    // in a translucent box, and only when it is not blank.
                    if (!hasImage && !hasVideo) {
                        // استوری متنی، سراسری و بدون کادر محدود متن
                        Text(
                            text = initialStory.caption,
                            modifier = Modifier.padding(16.dp),
                            color = Color.White,
                            style = MaterialTheme.typography.headlineMedium
                        )
                    } else if (initialStory.caption.isNotBlank()) {
                        Box(modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0x88000000)).padding(horizontal = 14.dp, vertical = 10.dp)) {
                            Text(initialStory.caption, color = Color.White, style = MaterialTheme.typography.bodyLarge)
                        }
                    }

                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // The repost copies the story with a new UUID and the current user's
                        // publicId and prefixes the caption. Media fields and colour carry over
                        // through copy. It saves through Store.saveStory and then closes.
                        LiquidButton(
                            text = "بازنشر",
                            onClick = {
                                val repostItem = initialStory.copy(
                                    id = UUID.randomUUID().toString(),
                                    publicId = session.publicId,
                                    caption = "↪ ${initialStory.caption}"
                                )
                                Store.saveStory(context, repostItem)
                                Toast.makeText(context, "در استوری شما بازنشر شد ✓", Toast.LENGTH_SHORT).show()
                                onClose()
                            },
                            modifier = Modifier.weight(1f),
                            icon = Icons.Default.Repeat
                        )

                        // Stores a text-only note in the local saved-messages room, marked as the
                        // user's own with serverState SAVED. No media is attached, and the modal
                        // stays open afterwards.
                        LiquidButton(
                            text = "ذخیره",
                            secondary = true,
                            onClick = {
                                Store.appendMessage(
                                    context,
                                    ChatMessage(
                                        chatId = "SAVED_MESSAGES_LOCAL",
                                        senderPublicId = session.publicId,
                                        text = "استوری ذخیره‌شده از @${initialStory.publicId}: ${initialStory.caption}",
                                        timestamp = System.currentTimeMillis(),
                                        isMine = true,
                                        channel = "ONLINE",
                                        status = "SAVED"
                                    )
                                )
                                Toast.makeText(context, "در پیام‌های ذخیره‌شده ثبت شد ✓", Toast.LENGTH_SHORT).show()
                            },
                            modifier = Modifier.weight(1f),
                            icon = Icons.Default.Bookmark
                        )
                    }
                }
            }
        } else {
            // Editor mode, shown when there is no story to view.
            GlassCard(modifier = Modifier.fillMaxWidth().align(Alignment.Center), cornerRadius = 24.dp, selected = true) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("ساخت استوری ۲۴ ساعته", modifier = Modifier.weight(1f), color = glassPalette.textPrimary, style = MaterialTheme.typography.titleLarge)
                    IconButton(onClick = onClose) { Icon(Icons.Default.Close, contentDescription = null, tint = glassPalette.textPrimary) }
                }
                Spacer(Modifier.height(8.dp))

                // انتخاب نوع مدیای استوری (نوشته/عکس/ویدئو)
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Choosing text drops any picked media, so publishing sends no uri.
                    FilterChip(
                        selected = selectedMediaType == "TEXT",
                        onClick = {
                            selectedMediaUri = null
                            selectedMediaType = "TEXT"
                        },
                        label = { Text("نوشته") },
                        leadingIcon = { Text("📝") }
                    )
                    // This chip only launches the picker. The selection switches to IMAGE only
                    // when a uri comes back.
                    FilterChip(selected = selectedMediaType == "IMAGE", onClick = { pickImageLauncher.launch("image/*") }, label = { Text("عکس") }, leadingIcon = { Text("🖼️") })
                    FilterChip(selected = selectedMediaType == "VIDEO", onClick = { pickVideoLauncher.launch("video/*") }, label = { Text("ویدئو") }, leadingIcon = { Text("🎬") })
                }
                Spacer(Modifier.height(10.dp))

                // A black backdrop is used while media is selected. Otherwise the preview uses the
                // chosen swatch colour, falling back to the accent.
                Box(modifier = Modifier.fillMaxWidth().height(185.dp).clip(RoundedCornerShape(18.dp)).background(if (selectedMediaUri != null) Color.Black else parseHexColor(bgColor, glassPalette.accentStart)
                ), contentAlignment = Alignment.Center) {
                    // Images preview cropped to fill the box, while the viewer above fits them
                    // instead.
                    if (selectedMediaType == "IMAGE" && selectedMediaUri != null) {
                        AsyncImage(
                            model = ImageRequest.Builder(context).data(selectedMediaUri).crossfade(true).build(),
                            contentDescription = "پیش‌نمایش عکس استوری",
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )
                    } else if (selectedMediaType == "VIDEO" && selectedMediaUri != null) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Icon(Icons.Default.PlayCircleFilled, contentDescription = null, modifier = Modifier.size(52.dp), tint = Color.White)
                            Spacer(Modifier.height(6.dp))
                            Text("ویدئو آماده انتشار است 🎬", color = Color.White, style = MaterialTheme.typography.titleSmall)
                        }
                    } else {
                        // A placeholder stands in until the user types something.
                        val previewText = if (storyText.isBlank()) "پیش‌نمایش استوری شما..." else storyText
                        Text(previewText, modifier = Modifier.padding(16.dp), color = Color.White, style = MaterialTheme.typography.titleLarge)
                    }
                }

                // Colour swatches matter only for text stories, so they are hidden once media is
                // chosen.
                if (selectedMediaType == "TEXT") {
                    Spacer(Modifier.height(10.dp))
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(colorThemes) { colorItem ->
                            val isSelected = bgColor == colorItem
                            Box(
                                modifier = Modifier.size(30.dp)
                                    .clip(CircleShape)
                                    .background(parseHexColor(colorItem, glassPalette.accentStart))
                                    .clickable { bgColor = colorItem }
                                    .then(if (isSelected) Modifier.padding(3.dp) else Modifier)
                            )
                        }
                    }
                }

                Spacer(Modifier.height(10.dp))
                // One field serves as the story body for text and as an optional caption for
                // media. Only the placeholder changes.
                GlassTextField(value = storyText, onValueChange = { storyText = it }, placeholder = if (selectedMediaType == "TEXT") "متن استوری را بنویسید..." else "کپشن استوری (اختیاری)...")
                Spacer(Modifier.height(10.dp))

                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // Each pair holds the stored key and its visible label. Only the key is kept
                    // in audienceVisibility.
                    listOf("all" to "همه", "close_friends" to "دوستان نزدیک", "contacts" to "مخاطبین").forEach { visibilityItem ->
                        FilterChip(selected = audienceVisibility == visibilityItem.first, onClick = { audienceVisibility = visibilityItem.first }, label = { Text(visibilityItem.second) })
                    }
                }

                Spacer(Modifier.height(12.dp))
                LiquidButton(
                    text = if (publishingStory) "در حال آپلود و انتشار..." else "انتشار استوری برای همه",
                    modifier = Modifier.fillMaxWidth(),
                    icon = Icons.Default.Publish,
                    enabled = !publishingStory && (storyText.isNotBlank() || selectedMediaUri != null),
                    onClick = {
                        scope.launch {
                            // Suspends until publishing finishes. It reports progress through
                            // setPublishing, which drives the button's label and enabled state.
                            publishStory(
                                context = context,
                                session = session,
                                captionText = storyText,
                                selectedMediaUri = selectedMediaUri,
                                selectedMediaType = selectedMediaType,
                                bgColor = bgColor,
                                audienceVisibility = audienceVisibility,
                                setPublishing = { publishingStory = it }
                            )
                            // Closes only after publishStory has returned, so the modal stays
                            // visible while the upload runs.
                            onClose()
                        }
                    }
                )
            }
        }
    }
}
