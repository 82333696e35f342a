/*
 * Builds the Compose screens for the in-app music feature. The first is a full player that lists
 * device and chat tracks and plays the row the user taps. The second is a picker that lets the
 * user tick tracks from both sources and returns them to the caller. The third is a bottom sheet
 * with seek and transport controls. The two list screens share one flow: the audio-read permission
 * is chosen by SDK level, a keyed effect loads both lists off the main thread, a search filter
 * narrows the active tab, and a LazyColumn shows a permission prompt, a spinner, an empty message
 * or the rows. All three read and drive the shared GlobalAudioPlayer, refresh its progress every
 * 350 ms while it reports playing, and reuse AnimatedMusicEqualizerCanvas for the bar animation.
 */
package ir.selnomex.app

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Slider
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.math.absoluteValue
import kotlin.math.sin

/**
 * Draws 24 rounded vertical bars that rise from the bottom edge, each filled with a gradient from
 * accentStart to accentEnd. While playing, each bar's height follows a shared animated phase. When
 * idle, the bars hold a fixed sine profile, so the caller only needs to pass isPlaying.
 */
@Composable
fun AnimatedMusicEqualizerCanvas(isPlaying: Boolean, accentStart: Color, accentEnd: Color, modifier: Modifier = Modifier) {
    val inf = rememberInfiniteTransition(label = "eq_full")
    // The phase sweeps linearly from 0 to about 2π every 1100 ms, then restarts at 0.
    val phase by inf.animateFloat(0f, 6.28318f, infiniteRepeatable(tween(1100, easing = LinearEasing), RepeatMode.Restart), label = "eq_ph")
    Canvas(modifier) {
        // Each bar gets an equal slot of the canvas width; for example, a 240 px wide canvas gives
        // bw = 10 px.
        val bars = 24; val bw = size.width / bars
        for (i in 0 until bars) {
            val frac = if (isPlaying) {
                // a ranges over 0..0.76 and e over 0.65..1.0. Neighbouring bars are offset by 0.62
                // and 0.35 radians, which makes the wave appear to travel across them.
                val a = sin(phase * 1.4f + i * 0.62f).absoluteValue * 0.76f
                val e = 0.65f + 0.35f * sin(phase * 0.7f - i * 0.35f).absoluteValue
                // The playing fraction stays within 0.22..0.98 of the canvas height because a*e is
                // at most 0.76; for example, a = 0.76 and e = 1.0 gives 0.98.
                0.22f + a * e
            } else { 0.18f + 0.14f * sin((i * 0.5f)).absoluteValue }
            // Idle bars from the branch above sit between 0.18 and 0.32 and stay still because
            // that branch never reads phase. h is measured up from the bottom, and cx centres the
            // line in its slot: bar 3 in 10 px slots has cx = 35.
            val h = size.height * frac; val cx = i * bw + bw * 0.5f
            // The stroke is 52% of the slot width, clamped to 3..9 px: bw = 10 gives 5.2 px, and
            // bw = 30 caps at 9 px. The round cap adds length at both ends of each line.
            drawLine(Brush.verticalGradient(listOf(accentStart, accentEnd)), Offset(cx, size.height), Offset(cx, size.height - h), strokeWidth = (bw*0.52f).coerceIn(3f, 9f), cap = StrokeCap.Round)
        }
    }
}

/**
 * Full player screen: the user switches between the device and chat tabs, searches, and taps a row
 * to play from that row of the filtered list.
 */
@Composable
fun AloMusicPlayerScreen(onBack: () -> Unit) {
    // System back calls the same onBack as the header arrow.
    BackHandler { onBack() }
    val ctx = LocalContext.current
    // All colours on this screen come from the glass palette provided higher in the composition
    // tree.
    val gp = LocalGlassPalette.current
    
    // The tab index also indexes the label list used to build the tab buttons below.
    var activeTab by remember { mutableIntStateOf(0) } // 0: Device, 1: Chat
    var deviceTracks by remember { mutableStateOf<List<AloMusicTrack>>(emptyList()) }
    var chatTracks by remember { mutableStateOf<List<AloMusicTrack>>(emptyList()) }
    
    // Starts as true so the spinner shows until the first load finishes.
    var loading by remember { mutableStateOf(true) }
    var searchQuery by remember { mutableStateOf("") }

    // API 33 and later use the media-audio permission; older versions use the external-storage
    // read permission.
    val perm = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    // Checked once on first composition. After that, only the launcher callback changes it, and
    // that change also re-keys the load effect below.
    var hasPerm by remember { mutableStateOf(ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED) }
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasPerm = granted
        // On denial, hasPerm stays false and a short toast says the audio permission is needed.
        if (!granted) Toast.makeText(ctx, "برای خواندن موزیک\u200cهای گوشی دسترسی فایل صوتی لازم است.", Toast.LENGTH_SHORT).show()
    }

    // Re-runs whenever the permission or the tab changes, so switching tabs reloads both lists. If
    // a key changes mid-load, Compose cancels this coroutine and the new run takes over, so
    // results from the cancelled run are never assigned.
    LaunchedEffect(hasPerm, activeTab) {
        loading = true
        // Device tracks are read only when permission is granted. Chat tracks load regardless, so
        // the chat tab works without the permission.
        val dev = if (hasPerm) withContext(Dispatchers.IO) { loadDeviceMusic(ctx) } else emptyList()
        val ch = withContext(Dispatchers.IO) { AloMusicLibraryStore.getOpenedChatTracks(ctx) }
        // Both lists and the loading flag are set together after both reads finish, so the two
        // tabs always come from the same run.
        deviceTracks = dev; chatTracks = ch; loading = false
    }

    // Progress ticking polling
    LaunchedEffect(GlobalAudioPlayer.isPlaying) {
        // Loops only while the player reports playing, refreshing progress every 350 ms. The
        // effect restarts when isPlaying changes as seen at recomposition, and the loop ends once
        // it reads false.
        while (GlobalAudioPlayer.isPlaying) {
            GlobalAudioPlayer.refreshProgress()
            delay(350L)
        }
    }

    val activeList = if (activeTab == 0) deviceTracks else chatTracks
    // Recomputed only when the active list or the query changes. A blank query, including one of
    // only spaces, shows everything. Otherwise the filter is a case-insensitive substring match on
    // title or artist; for example, "ali" matches the title "Alive".
    val filteredList = remember(activeList, searchQuery) {
        if (searchQuery.isBlank()) activeList else activeList.filter {
            it.title.contains(searchQuery, true) || it.artist.contains(searchQuery, true)
        }
    }

    val infVy = rememberInfiniteTransition(label="vinyl_spin")
    // One full turn every 9 seconds. The spin never reads isPlaying, so it continues when nothing
    // is playing.
    val discAngle by infVy.animateFloat(0f, 360f, infiniteRepeatable(tween(9000, easing = LinearEasing), RepeatMode.Restart), label="disc")

    // Box stacks its children, so the header Row declared after the list draws on top of it. The
    // list's 86 dp top content padding keeps its first items from starting under that header.
    Box(Modifier.fillMaxSize().background(gp.baseBg)) {
        // --- MAIN CONTENT PANEL ---
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp), contentPadding = PaddingValues(top = 86.dp, bottom = 110.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            
            item {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // A sweep gradient clipped to a circle and rotated by discAngle gives the
                    // spinning-disc look at a fixed 150 dp.
                    Box(Modifier.size(150.dp).rotate(discAngle).clip(CircleShape).background(Brush.sweepGradient(listOf(gp.textPrimary.copy(alpha = 0.25f), gp.baseBg, gp.textPrimary.copy(alpha = 0.25f)))))
                    // Shows a fallback message whenever the player has no active title.
                    Text(GlobalAudioPlayer.activeTitle.ifBlank { "موزیکی در حال پخش نیست" }, color = gp.textPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    AnimatedMusicEqualizerCanvas(GlobalAudioPlayer.isPlaying, gp.textPrimary, gp.textPrimary.copy(alpha = 0.35f), Modifier.fillMaxWidth().height(36.dp))
                }
            }
            item {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Each tab label includes its list's count. The selected tab uses a filled
                    // Button and the other an outlined one; both set activeTab.
                    listOf("موزیک\u200cهای گوشی (${deviceTracks.size})", "موزیک\u200cهای چت (${chatTracks.size})").forEachIndexed { index, label ->
                        if (activeTab == index) Button(onClick = { activeTab = index }, modifier = Modifier.weight(1f)) { Text(label, maxLines = 1) }
                        else OutlinedButton(onClick = { activeTab = index }, modifier = Modifier.weight(1f)) { Text(label, maxLines = 1) }
                    }
                }
            }
            item {
                OutlinedTextField(value = searchQuery, onValueChange = { searchQuery = it }, modifier = Modifier.fillMaxWidth(), singleLine = true,
                    placeholder = { Text("جستجوی آهنگ یا خواننده") }, leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) })
            }

            // Branch order matters here. On the device tab, a missing permission shows the prompt
            // even while loading. On the chat tab, the permission check is skipped entirely.
            if (activeTab == 0 && !hasPerm) {
                item {
                    Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text("برای نمایش موزیک\u200cهای گوشی دسترسی فایل صوتی لازم است.", color = gp.textPrimary)
                        // Launches the system permission request; the result arrives in
                        // permLauncher's callback above.
                        Button(onClick = { permLauncher.launch(perm) }) { Text("اجازه دسترسی") }
                    }
                }
            } else if (loading) {
                item { Box(Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
            } else if (filteredList.isEmpty()) {
                item {
                    Box(Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) {
                        // The empty message differs per tab. It also appears when a search matches
                        // nothing.
                        Text(if (activeTab == 0) "موزیکی روی گوشی پیدا نشد." else "موزیکی در چت\u200cها پیدا نشد.")
                    }
                }
            } else {
                // Rows are keyed by track id, so ids must be unique within the list or LazyColumn
                // throws. The row index refers to filteredList, and filteredList is also the list
                // passed to playFromPlaylist, so the two always match.
                itemsIndexed(filteredList, key = { _, track -> track.id }) { index, track ->
                    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).clickable { GlobalAudioPlayer.playFromPlaylist(ctx, filteredList, index) }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        Icon(Icons.Default.PlayArrow, contentDescription = null, tint = gp.textPrimary)
                        Column(Modifier.weight(1f)) {
                            Text(track.title, color = gp.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(track.artist, color = gp.textPrimary.copy(alpha = 0.6f), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }

        // --- FLOATING CONTROLS HEADER ---
        Row(
            Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The back arrow calls onBack, the same as the system back handler.
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) { Icon(Icons.Default.ArrowBack, contentDescription = null, tint = gp.textPrimary) }
            }
            Text("پخش\u200cکننده موزیک الو", color = gp.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
    }
}

/**
 * Picker screen: it uses the same loading, tabs and search as the player, but tapping a row
 * toggles its selection, and the footer returns the chosen tracks to the caller.
 */
@Composable
fun AloChatMusicPickerScreen(onConfirmTracks: (List<AloMusicTrack>) -> Unit, onDismiss: () -> Unit) {
    BackHandler { onDismiss() }
    val ctx = LocalContext.current
    val gp = LocalGlassPalette.current

    // 0 is the device tab and 1 is the chat tab, matching the label order below.
    var activeTab by remember { mutableIntStateOf(0) }
    var deviceTracks by remember { mutableStateOf<List<AloMusicTrack>>(emptyList()) }
    var chatTracks by remember { mutableStateOf<List<AloMusicTrack>>(emptyList()) }

    var loading by remember { mutableStateOf(true) }
    var searchQuery by remember { mutableStateOf("") }
    // Selections are stored by id and survive tab switches, searches and reloads. Set plus and
    // minus keep insertion order, so tracks are sent in the order they were first ticked.
    var selectedIds by remember { mutableStateOf(setOf<String>()) }

    val perm = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    var hasPerm by remember { mutableStateOf(ContextCompat.checkSelfPermission(ctx, perm) == PackageManager.PERMISSION_GRANTED) }
    val permLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasPerm = granted
        if (!granted) Toast.makeText(ctx, "برای نمایش موزیک\u200cهای گوشی دسترسی فایل صوتی لازم است.", Toast.LENGTH_SHORT).show()
    }

    // Same load flow as the player: both lists reload whenever the permission or the tab changes.
    LaunchedEffect(hasPerm, activeTab) {
        loading = true
        val dev = if (hasPerm) withContext(Dispatchers.IO) { loadDeviceMusic(ctx) } else emptyList()
        val ch = withContext(Dispatchers.IO) { AloMusicLibraryStore.getOpenedChatTracks(ctx) }
        deviceTracks = dev; chatTracks = ch; loading = false
    }

    // Keeps the shared player's progress refreshed while it plays, even though this screen shows
    // only the title and equalizer.
    LaunchedEffect(GlobalAudioPlayer.isPlaying) {
        while (GlobalAudioPlayer.isPlaying) {
            GlobalAudioPlayer.refreshProgress()
            delay(350L)
        }
    }

    val activeList = if (activeTab == 0) deviceTracks else chatTracks
    // Builds one id lookup across both tabs so the confirm action can resolve selections made on
    // either tab. If the same id appears in both lists, the chat entry wins because associateBy
    // keeps the last one.
    val allTracksMap = remember(deviceTracks, chatTracks) { (deviceTracks + chatTracks).associateBy { it.id } }

    // Uses the same blank-or-case-insensitive title/artist filter as the player screen.
    val filteredList = remember(activeList, searchQuery) {
        if (searchQuery.isBlank()) activeList else activeList.filter {
            it.title.contains(searchQuery, true) || it.artist.contains(searchQuery, true)
        }
    }

    Box(Modifier.fillMaxSize().background(gp.baseBg)) {
        // MAIN LIST LAYER
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp), contentPadding = PaddingValues(top = 86.dp, bottom = 132.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            
            // The now-playing row appears only when the shared player has a non-blank title.
            if (GlobalAudioPlayer.activeTitle.isNotBlank()) {
                item {
                    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        AnimatedMusicEqualizerCanvas(GlobalAudioPlayer.isPlaying, gp.textPrimary, gp.textPrimary.copy(alpha = 0.35f), Modifier.size(width = 48.dp, height = 28.dp))
                        Text(GlobalAudioPlayer.activeTitle, color = gp.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                    }
                }
            }

            item {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf("موزیک\u200cهای گوشی (${deviceTracks.size})", "موزیک\u200cهای چت (${chatTracks.size})").forEachIndexed { index, label ->
                        if (activeTab == index) Button(onClick = { activeTab = index }, modifier = Modifier.weight(1f)) { Text(label, maxLines = 1) }
                        else OutlinedButton(onClick = { activeTab = index }, modifier = Modifier.weight(1f)) { Text(label, maxLines = 1) }
                    }
                }
            }
            item {
                OutlinedTextField(value = searchQuery, onValueChange = { searchQuery = it }, modifier = Modifier.fillMaxWidth(), singleLine = true,
                    placeholder = { Text("جستجوی آهنگ یا خواننده") }, leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) })
            }

            // On the device tab only, the permission prompt takes priority over the loading
            // spinner.
            if (activeTab == 0 && !hasPerm) {
                item {
                    Column(Modifier.fillMaxWidth().padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        Text("برای نمایش موزیک\u200cهای گوشی دسترسی فایل صوتی لازم است.", color = gp.textPrimary)
                        Button(onClick = { permLauncher.launch(perm) }) { Text("اجازه دسترسی") }
                    }
                }
            } else if (loading) {
                item { Box(Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() } }
            } else if (filteredList.isEmpty()) {
                // A single empty message serves both tabs, including when a search matches
                // nothing.
                item { Box(Modifier.fillMaxWidth().padding(vertical = 32.dp), contentAlignment = Alignment.Center) { Text("موزیکی پیدا نشد.") } }
            } else {
                // The row index is unused. Selection is by id, so tracks hidden by a search stay
                // selected.
                itemsIndexed(filteredList, key = { _, track -> track.id }) { _, track ->
                    val selected = track.id in selectedIds
                    // Selected rows get a 12% tint, and tapping anywhere on the row adds or
                    // removes its id.
                    Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(if (selected) gp.textPrimary.copy(alpha = 0.12f) else Color.Transparent)
                        .clickable { selectedIds = if (selected) selectedIds - track.id else selectedIds + track.id }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // onCheckedChange is null, so the checkbox only displays state and the
                        // row's clickable handles taps.
                        Checkbox(checked = selected, onCheckedChange = null)
                        Column(Modifier.weight(1f)) {
                            Text(track.title, color = gp.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(track.artist, color = gp.textPrimary.copy(alpha = 0.6f), maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }

        // FLOATING HEADER
        Row(
            Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The back arrow dismisses without confirming, the same as system back and the cancel
            // button.
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) {
                IconButton(onClick = onDismiss, modifier = Modifier.fillMaxSize()) { Icon(Icons.Default.ArrowBack, contentDescription = null, tint = gp.textPrimary) }
            }
            Text("انتخاب و ارسال موسیقی 🎵", color = gp.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }

        // FLOATING ACTION FOOTER
        FloatingFrostedGlassPill(Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(horizontal = 14.dp, vertical = 12.dp).fillMaxWidth(), 24.dp, PaddingValues(12.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                OutlinedButton(onClick = onDismiss, modifier = Modifier.weight(0.42f).height(45.dp), shape = RoundedCornerShape(14.dp)) { Text("انصراف", color = gp.textPrimary) }
                // The label shows the count once anything is selected; for example, three ticked
                // tracks show (3).
                val btnText = if (selectedIds.isEmpty()) "تایید و ارسال" else "تایید و ارسال (${selectedIds.size})"
                // The weights split the row 42/58 with the cancel button. The last argument passes
                // whether any track is selected.
                LiquidButton(
                    btnText,
                    {
                        // Ids whose track is no longer in either list are dropped by mapNotNull,
                        // so only tracks that still resolve are sent.
                        val tracksToSend = selectedIds.mapNotNull { allTracksMap[it] }
                        onConfirmTracks(tracksToSend)
                        // The callback runs before dismissal, so the tracks are handed over before
                        // any closing logic in onDismiss runs.
                        onDismiss()
                    },
                    Modifier.weight(0.58f), Icons.Default.Send, selectedIds.isNotEmpty()
                )
            }
        }
    }
}

/**
 * Mini-player sheet over a dimmed backdrop. It shows the current title, an equalizer, a seek
 * slider and transport buttons for GlobalAudioPlayer.
 */
@Composable
fun ExpandableAudioPlayerSheet(visible: Boolean, onOpenFullPlayer: () -> Unit, onDismiss: () -> Unit) {
    val ctx = LocalContext.current
    val gp = LocalGlassPalette.current

    // Keyed on visibility as well as isPlaying, so a hidden sheet stops refreshing progress.
    LaunchedEffect(visible, GlobalAudioPlayer.isPlaying) {
        while (visible && GlobalAudioPlayer.isPlaying) {
            GlobalAudioPlayer.refreshProgress()
            delay(350L)
        }
    }

    // Shown only when requested and the player has a title. It slides in from one full height
    // below while fading in over 200 ms, and slides back out with a 180 ms fade.
    AnimatedVisibility(
        visible = visible && GlobalAudioPlayer.activeTitle.isNotBlank(),
        enter = slideInVertically { it } + fadeIn(tween(200)),
        exit = slideOutVertically { it } + fadeOut(tween(180))
    ) {
        // Dimmed backdrop; tapping outside the pill dismisses the sheet
        Box(Modifier.fillMaxSize().background(Color(0x66000000)).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss)) {
            // The empty clickable on the pill consumes taps inside it, so they do not fall through
            // to the backdrop's dismiss handler. indication = null removes the ripple on both.
            FloatingFrostedGlassPill(
                Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 22.dp).fillMaxWidth()
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { },
                28.dp, PaddingValues(16.dp)
            ) { Column {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    AnimatedMusicEqualizerCanvas(GlobalAudioPlayer.isPlaying, gp.textPrimary, gp.textPrimary.copy(alpha = 0.35f), Modifier.size(width = 56.dp, height = 32.dp))
                    Text(GlobalAudioPlayer.activeTitle, color = gp.textPrimary, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                    // The expand arrow only calls onOpenFullPlayer; it does not dismiss the sheet
                    // itself.
                    IconButton(onClick = onOpenFullPlayer) { Icon(Icons.Default.KeyboardArrowUp, contentDescription = null, tint = gp.textPrimary) }
                    IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, contentDescription = null, tint = gp.textPrimary) }
                }
                // Seek bar and transport controls for the current track.
                Slider(GlobalAudioPlayer.currentPositionMs.toFloat(), ExpandableSheetSeekTo, Modifier.fillMaxWidth(), valueRange = 0f..GlobalAudioPlayer.durationMs.coerceAtLeast(1).toFloat())
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceEvenly) {
                    // The action helpers are called during composition with ctx and return the
                    // click lambdas. The icon helper returns a composable that is invoked in
                    // place.
                    IconButton(onClick = ExpandableSheetPlayPreviousAction(ctx)) { ExpandableSheetSkipPreviousIcon(gp)() }
                    IconButton(onClick = ExpandableSheetTogglePlayPauseAction(ctx)) {
                        // The icon and its description follow isPlaying, swapping between pause
                        // and play.
                        Icon(if (GlobalAudioPlayer.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, contentDescription = if (GlobalAudioPlayer.isPlaying) "توقف" else "پخش", tint = gp.textPrimary)
                    }
                    IconButton(onClick = ExpandableSheetPlayNextAction(ctx)) { ExpandableSheetSkipNextIcon(gp)() }
                    // The stop action also receives onDismiss along with the context.
                    IconButton(onClick = ExpandableSheetStopAction(ctx, onDismiss)) { Icon(Icons.Default.Stop, contentDescription = null, tint = gp.textPrimary) }
                }
            } }
        }
    }
}
