package ir.selnomex.app

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.Triple
import kotlinx.coroutines.launch

@Composable
private fun LazyItemScope.ProxySettingsItem(
    palette: GlassPalette,
    proxyCfg: MutableState<AloProxyConfig>,
    appCtx: Context,
    proxyHost: MutableState<String>,
    proxyPort: MutableState<String>,
) {
    GlassCard(cornerRadius = 20.dp) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "پروکسی داخلی (HTTP / SOCKS5) 🛡️",
                style = MaterialTheme.typography.titleSmall,
                color = palette.accentStart,
            )
            // proxyToggleHandler returns the (Boolean) -> Unit callback. The switch shows
            // proxyCfg.enabled, not the host or port fields.
            Switch(
                checked = proxyCfg.value.enabled,
                onCheckedChange = proxyToggleHandler(appCtx, proxyCfg),
            )
        }

        Spacer(Modifier.height(8.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Selection compares the stored type with the literal strings "HTTP" and "SOCKS". The
            // SOCKS5 chip stores "SOCKS", and any other stored value leaves both chips unselected.
            FilterChip(
                selected = proxyCfg.value.type == "HTTP",
                onClick = { setProxyType(proxyCfg, "HTTP") },
                label = { Text("HTTP") },
            )
            FilterChip(
                selected = proxyCfg.value.type == "SOCKS",
                onClick = { setProxyType(proxyCfg, "SOCKS") },
                label = { Text("SOCKS5") },
            )
        }

        Spacer(Modifier.height(8.dp))

        GlassTextField(proxyHost.value, { proxyHost.value = it }, "آدرس سرور پروکسی (IP یا دامنه)")
        Spacer(Modifier.height(6.dp))
        // The port is held as typed text here.
        GlassTextField(proxyPort.value, { proxyPort.value = it }, "پورت (مثلاً 1080 یا 8080)")

        Spacer(Modifier.height(8.dp))

        // applyProxyConfig is called on every recomposition and returns the click handler. Host
        // and port edits stay in their own states and reach proxyCfg only through that handler.
        LiquidButton(
            "ذخیره و اعمال پروکسی",
            applyProxyConfig(appCtx, proxyCfg, proxyHost, proxyPort),
            Modifier.fillMaxWidth(),
            icon = Icons.Default.VpnKey,
        )
    }
}

@Composable
fun ProfileScreen(
    session: UserSession,
    onUpdateSession: (UserSession) -> Unit,
    onForceBanLogout: (String) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    
    var editingField by remember { mutableStateOf<String?>(null) }
    var showFullScreenAvatar by remember { mutableStateOf(false) }
    val s = LocalAloStrings.current

    // Re-evaluated on every recomposition from the current session.
    val isVipSession = ir.selnomex.app.Directory.isVipSession(session)

    // Music player state
    var musicPlayer by remember { mutableStateOf<MediaPlayer?>(null) }
    var isPlayingMusic by remember { mutableStateOf(false) }

    // Public post state
    var posts by remember { mutableStateOf(ir.selnomex.app.Store.getPublicPosts(context)) }
    var showMyPostsOnly by remember { mutableStateOf(false) }
    var loadingPosts by remember { mutableStateOf(true) }

    // Photo post state
    var showCreatePostDialog by remember { mutableStateOf(false) }
    var pendingPhotoUri by remember { mutableStateOf<android.net.Uri?>(null) }
    var photoCaption by remember { mutableStateOf("") }
    var postingPhoto by remember { mutableStateOf(false) }

    // Post currently opened in the full-screen viewer
    var viewingPost by remember { mutableStateOf<PublicPost?>(null) }

    // Back closes the post viewer only while it is open. Otherwise this handler is disabled and
    // back falls through to the enclosing navigation.
    BackHandler(enabled = viewingPost != null) { viewingPost = null }

    // Keyed on publicId, so the fetch runs again when the account changes. The online result
    // replaces the whole list, including any locally cached posts shown before it arrived.
    LaunchedEffect(session.publicId) {
        loadingPosts = true
        val online = ir.selnomex.app.OnlineBackend.fetchPublicPostsOnline(context, session, null)
        posts = online
        loadingPosts = false
    }

    // The player is read from state at dispose time, so whichever player was last set through
    // onMusicPlayerChange is the one released.
    DisposableEffect(Unit) {
        onDispose { musicPlayer?.release() }
    }

    // Avatar picker launcher
    val avatarPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            if (uri != null) {
                // Only the three listed decisions act; any other decision leaves the avatar
                // unchanged without feedback.
                val result = ir.selnomex.app.AvatarModerator.inspectAndEncodeAvatar(context, uri)
                when (result.decision) {
                    ir.selnomex.app.ModerationDecision.CONFIRMED_BAN -> {
                        // The ban is stored locally before logout starts, so it is already in
                        // place when the logout callback runs.
                        ir.selnomex.app.Store.banPhoneAndEmail(context, session.phone, session.email, result.message)
                        scope.launch { onForceBanLogout(result.message) }
                    }
                    ir.selnomex.app.ModerationDecision.REJECTED_WARNING -> {
                        android.widget.Toast.makeText(context, "⚠️ ${result.message}", android.widget.Toast.LENGTH_LONG).show()
                    }
                    ir.selnomex.app.ModerationDecision.ALLOWED -> {
                        // The session is saved locally and pushed to the caller first; the cloud
                        // sync then runs in the background with the same updated copy.
                        val updated = session.copy(avatarBase64 = result.base64)
                        ir.selnomex.app.Store.saveSession(context, updated)
                        onUpdateSession(updated)
                        scope.launch { ir.selnomex.app.syncAllLocalDataToCloud(context, updated) }
                    }
                    else -> {}
                }
            }
        }
    )

    // Music file launcher
    val musicPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            if (uri != null) {
                // Title comes from the display name, falling back to the last path segment
                var mName = ""
                // Some providers throw on this query. Any failure is swallowed and the name falls
                // back to the URI below.
                try {
                    context.contentResolver.query(
                        uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null
                    )?.use { c -> if (c.moveToFirst()) mName = c.getString(0)?.substringBeforeLast('.')?.trim().orEmpty() }
                } catch (_: Throwable) {}
                // For a last segment like "primary:Music/song.mp3", the text after the last "/"
                // and ":" is "song.mp3", and dropping the extension leaves "song". A blank result
                // uses a fixed default title.
                if (mName.isBlank()) mName = uri.lastPathSegment?.substringAfterLast("/")?.substringAfterLast(":")
                    ?.substringBeforeLast('.')?.takeIf { it.isNotBlank() } ?: "موسیقی پروفایل من"
                // If the resolver reports no type, the track is recorded as audio/mpeg.
                val mType = context.contentResolver.getType(uri) ?: "audio/mpeg"
                // The music is persisted before the session update and sync, and both session
                // copies carry the same title.
                scope.launch {
                    ir.selnomex.app.Store.savePersistentProfileMusic(context, uri.toString(), mName, mType)
                    onUpdateSession(session.copy(profileMusicName = mName))
                    ir.selnomex.app.syncAllLocalDataToCloud(context, session.copy(profileMusicName = mName))
                }
            }
        }
    )

    // Photo post launcher
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri -> if (uri != null) { pendingPhotoUri = uri; showCreatePostDialog = true } }
    )

    // Recomputed only when the list, the filter or the user's ids change. The uid match applies
    // only when the uid is non-blank, so a blank uid never matches posts that also have a blank
    // userId.
    val visibleProfilePosts = remember(posts, showMyPostsOnly, session.publicId, session.supabaseUid) {
        if (showMyPostsOnly) {
            posts.filter {
                it.publicId.equals(session.publicId, ignoreCase = true) || (session.supabaseUid.isNotBlank() && it.userId == session.supabaseUid)
            }
        } else posts
    }

    // The field editor takes over the whole screen. The early return also skips the post viewer,
    // the new-post dialog and the avatar overlay, but their state is declared above and survives
    // until editing ends.
    if (editingField != null) {
        FullProfileFieldEditorScreen(
            fieldType = editingField!!,
            session = session,
            onSave = { updatedSession ->
                ir.selnomex.app.Store.saveSession(context, updatedSession)
                onUpdateSession(updatedSession)
                editingField = null
                android.widget.Toast.makeText(context, "تغییرات با موفقیت ذخیره شد ✓", android.widget.Toast.LENGTH_SHORT).show()
                scope.launch { ir.selnomex.app.syncAllLocalDataToCloud(context, updatedSession) }
            },
            onBack = { editingField = null }
        )
        return
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The 88dp top padding keeps the first item clear of the header, which is drawn over the
        // list further down in this Box.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 88.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

            item {
                ProfileHeaderSection(
                    session = session,
                    palette = palette,
                    isVipUser = isVipSession,
                    strings = s,
                    musicPlayer = musicPlayer,
                    isPlayingMusic = isPlayingMusic,
                    onAvatarClick = { showFullScreenAvatar = true },
                    onPickAvatar = { avatarPickerLauncher.launch("image/*") },
                    onEditField = { editingField = it },
                    onAddPost = { photoPickerLauncher.launch("image/*") },
                    onPickMusic = { musicPickerLauncher.launch("audio/*") },
                    onMusicPlayerChange = { musicPlayer = it },
                    onPlayingMusicChange = { isPlayingMusic = it }
                )
            }

            item {
                ProfileInfoSection(palette = palette, session = session, isVipUser = isVipSession, onEditField = { editingField = it })
            }

            item {
                ProfileAccountSection(context = context, palette = palette, scope = scope, session = session)
            }

            item {
                ProfileVipSection(session = session, palette = palette, isVipUser = isVipSession, context = context, onUpdateSession = onUpdateSession)
            }

            item {
                ProfileShareSection(session = session, context = context, palette = palette)
            }

            item {
                ProfilePostsFilterRow(palette = palette, showMineOnly = showMyPostsOnly, onShowMineOnlyChange = { showMyPostsOnly = it })
            }

            // The spinner shows only while loading with nothing to display, so cached posts stay
            // visible during a refresh.
            if (loadingPosts && visibleProfilePosts.isEmpty()) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = palette.accentStart)
                    }
                }
            } else if (visibleProfilePosts.isEmpty()) {
                item {
                    ProfileEmptyPostsCard(palette = palette, onAddPost = { photoPickerLauncher.launch("image/*") })
                }
            } else {
                // Keys come from post ids. LazyColumn throws on duplicate keys, so ids in the list
                // must be unique.
                items(visibleProfilePosts, key = { it.id }) { post ->
                    ProfilePostCard(
                        post = post,
                        session = session,
                        palette = palette,
                        scope = scope,
                        context = context,
                        posts = posts,
                        onPostsChange = { posts = it },
                        onOpen = { viewingPost = post }
                    )
                }
            }
        }

        // Drawn after the list inside the same Box, so this header sits on top of the scrolling
        // content.
        LiquidGlassSurface(Modifier.align(Alignment.TopCenter).fillMaxWidth(), 0.dp, false, PaddingValues(0.dp)) {
            Column(modifier = Modifier.fillMaxWidth().statusBarsPadding()) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(text = LocalAloStrings.current.tabProfile, style = MaterialTheme.typography.titleLarge, color = palette.textPrimary)
                    IconButton(onClick = { photoPickerLauncher.launch("image/*") }, modifier = Modifier.size(34.dp)) {
                        Icon(Icons.Filled.EditNote, contentDescription = "", tint = palette.textPrimary, modifier = Modifier.size(24.dp))
                    }
                }
                HorizontalDivider(thickness = 0.6.dp, color = palette.divider)
            }
        }

        // Full-screen viewer. A tap anywhere on the dim backdrop closes it.
        if (viewingPost != null) {
            val post = viewingPost!!
            // Text-only stories store their background colour in the image URL
            val isStory = post.imageUrl.startsWith("story_bg:")
            // No bitmap is loaded for stories because their imageUrl is not an image address.
            val postBmp = if (!isStory) rememberRemoteImageBitmap(post.imageUrl, post.localImagePath) else null
            Box(modifier = Modifier.fillMaxSize().background(Color(0xF0000000)).clickable { viewingPost = null }, contentAlignment = Alignment.Center) {
                Column(
                    modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text(text = post.displayName.ifBlank { post.publicId }, color = Color.White, style = MaterialTheme.typography.titleMedium)
                        IconButton(onClick = { viewingPost = null }) { Icon(Icons.Filled.Close, null, tint = Color.White) }
                    }
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                        if (isStory) {
                            Box(
                                modifier = Modifier.fillMaxWidth().height(340.dp).clip(RoundedCornerShape(24.dp))
                                    .background(parseHexColor(post.imageUrl.removePrefix("story_bg:"), palette.accentStart))
                                    .padding(24.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(text = post.caption, color = Color.White, textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineMedium)
                            }
                        } else if (postBmp != null) {
                            Image(bitmap = postBmp, contentDescription = post.caption, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                        }
                    }
                    // Stories already show the caption inside the coloured card, so it is not
                    // repeated below.
                    if (post.caption.isNotBlank() && !isStory) {
                        Spacer(Modifier.height(10.dp))
                        Text(text = post.caption, color = Color.White, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }

    // A local copy lets the null check hold for the rest of this block.
    val photoUriVal = pendingPhotoUri
    if (showCreatePostDialog && photoUriVal != null) {
        // The picked content URI is passed as a local path so the preview loads before anything is
        // uploaded.
        val previewBmp = rememberRemoteImageBitmap(localPath = photoUriVal.toString())
        AlertDialog(
            onDismissRequest = {
                if (!postingPhoto) {
                    showCreatePostDialog = false
                    pendingPhotoUri = null
                }
            }, 
            confirmButton = {
                LiquidButton(
                    if (postingPhoto) "در حال انتشار..." else "انتشار برای همه ✓",
                    {
                        // postingPhoto disables both buttons during the upload. A null result
                        // still closes the dialog and clears the caption, leaving the list
                        // unchanged.
                        scope.launch {
                            postingPhoto = true
                            val uri = pendingPhotoUri
                            if (uri != null) {
                                val created = ir.selnomex.app.OnlineBackend.publishPublicPost(context, session, uri, photoCaption)
                                // A new post is put at the front, without waiting for the next
                                // fetch.
                                if (created != null) posts = listOf(created) + posts
                            }
                            postingPhoto = false
                            showCreatePostDialog = false
                            pendingPhotoUri = null
                            photoCaption = ""
                        }
                    },
                    enabled = !postingPhoto
                )
            }, 
            dismissButton = {
                TextButton(onClick = { showCreatePostDialog = false; pendingPhotoUri = null }, enabled = !postingPhoto) { Text("انصراف") }
            }, 
            title = { Text("پست جدید") }, 
            text = { 
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    if (previewBmp != null) {
                        Image(
                            bitmap = previewBmp,
                            contentDescription = "پیش\u200cنمایش",
                            modifier = Modifier.fillMaxWidth().height(170.dp).clip(RoundedCornerShape(14.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                    GlassTextField(photoCaption, { photoCaption = it }, "کپشن پست خود را بنویسید...", leadingIcon = Icons.Filled.EditNote, singleLine = false)
                } 
            }, 
            containerColor = if (palette.isDark) Color(0xFF1C1F23) else Color.White,
            titleContentColor = palette.textPrimary,
            textContentColor = palette.textPrimary
        )
    }

    // Shows the avatar URL at full size. When that bitmap is unavailable, it falls back to
    // LiquidAvatar, which also receives the base64 avatar and the name.
    if (showFullScreenAvatar) {
        val avatarBmp = rememberRemoteImageBitmap(session.avatarUrl)
        Box(modifier = Modifier.fillMaxSize().background(Color(0xF2000000)).clickable { showFullScreenAvatar = false }, contentAlignment = Alignment.Center) {
            if (avatarBmp != null) {
                Image(bitmap = avatarBmp, contentDescription = null, modifier = Modifier.fillMaxSize().padding(18.dp), contentScale = ContentScale.Fit)
            } else {
                LiquidAvatar(
                    name = session.firstName.ifBlank { session.publicId },
                    size = 220.dp,
                    showFull = true,
                    avatarBase64 = session.avatarBase64,
                    avatarUrl = session.avatarUrl
                )
            }
            IconButton(onClick = { showFullScreenAvatar = false }, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(14.dp)) { Icon(Icons.Filled.Close, null, tint = Color.White) }
        }
    }
}

/**
 * Keeps no state of its own. Picker changes go out through onThemeConfigChange, and the preview
 * shows them only after the caller recomposes with the new config.
 */
@Composable
internal fun ChatCustomizationSubScreen(
    config: ThemeConfig, onThemeConfigChange: (ThemeConfig) -> Unit,
    onOpenAppearanceStudio: () -> Unit = {}, onBack: () -> Unit,
) {
    val palette = LocalGlassPalette.current
    // Each pair is a hex colour string and its label, handed in this order to BubbleColorPicker.
    val bubbleColors = listOf("" to "پیش‌فرض", "#2AABEE" to "آبی", "#7C3AED" to "بنفش", "#059669" to "سبز", "#DB2777" to "صورتی", "#EA580C" to "نارنجی")
    Column(modifier = Modifier.fillMaxSize()) {
        SettingsSubHeader("تنظیمات چت و رابط کاربری", onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
        ) {
            // Preview and picker read the same config, so they stay in step.
            item { ChatCustomizationPreview(config, onOpenAppearanceStudio, palette) }
            item { BubbleColorPicker(palette, config, onThemeConfigChange, bubbleColors) }
        }
    }
}

@Composable
internal fun SecurityAndPrivacySubScreen(session: UserSession, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current

    // State starts from Store so cached values show before any network call completes.
    var privacy by remember { mutableStateOf(Store.loadPrivacyConfig(context)) }
    var sessionList by remember { mutableStateOf(Store.getActiveSessions(context)) }
    var sessionsLoading by remember { mutableStateOf(true) }
    var pinNew by remember { mutableStateOf("") }
    var twoFactorCode by remember { mutableStateOf("") }
    // This is a local guess, where a blank stored code means disabled. It is replaced by the
    // server status once the effect at 68 runs.
    var twoFaEnabled by remember { mutableStateOf(!privacy.twoFactorCode.isBlank()) }

    // Cycles the visibility option: everyone -> contacts -> nobody -> everyone
    fun cycleOpt(current: String): String {
        // The match is exact, including the zero-width non-joiner in the third value. Any other
        // value, including an empty one, restarts the cycle at the first option.
        return when (current) {
            "همه" -> "مخاطبین"
            "مخاطبین" -> "هیچ\u200cکس"
            else -> "همه"
        }
    }

    // Refresh the active sessions and the 2FA status from the server
    LaunchedEffect(Unit) {
        // On failure the cached list from Store stays on screen.
        OnlineBackend.fetchActiveSessionsOnline(context, session).onSuccess {
            sessionList = it
        }
        // Only the first element of the returned pair is used, as the enabled flag. It overwrites
        // the value derived from the local config at 52.
        val status = OnlineBackend.fetchTwoFactorStatusOnline(context, session)
        twoFaEnabled = status.first
        // The spinner is cleared only after both requests finish, so it also covers the 2FA status
        // fetch.
        sessionsLoading = false
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingsSubHeader("امنیت و حریم خصوصی", onBack)
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 14.dp),
            contentPadding = PaddingValues(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                SettingCard("نشست‌های فعال", "دستگاه‌هایی که وارد حساب شده‌اند") {
                    if (sessionsLoading) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp))
                    } else if (sessionList.isEmpty()) {
                        Text("هیچ نشست فعالی یافت نشد.", color = palette.mutedText)
                    } else {
                        sessionList.forEach { active ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(
                                    verticalArrangement = Arrangement.spacedBy(2.dp),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    Text(
                                        text = active.deviceAndClient,
                                        color = palette.primaryText,
                                        modifier = Modifier,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 13.sp
                                    )
                                    Text(
                                        text = active.location,
                                        color = palette.mutedText,
                                        modifier = Modifier,
                                        fontSize = 12.sp
                                    )
                                    Text(
                                        text = active.lastActive,
                                        color = palette.mutedText,
                                        modifier = Modifier,
                                        fontSize = 11.sp
                                    )
                                }
                                // The current session has no remove button, so this screen cannot
                                // end its own session.
                                if (!active.isCurrentSession) {
                                    TextButton(
                                        onClick = {
                                            scope.launch {
                                                // The list is re-fetched rather than edited locally.
                                                // If the re-fetch fails, the removed row stays
                                                // visible.
                                                OnlineBackend.deleteActiveSessionOnline(context, session, active.id)
                                                OnlineBackend.fetchActiveSessionsOnline(context, session).onSuccess {
                                                    sessionList = it
                                                }
                                            }
                                        }
                                    ) {
                                        Text("حذف", color = palette.accent)
                                    }
                                }
                            }
                            // A divider follows every row, including the last one.
                            HorizontalDivider(modifier = Modifier, thickness = 1.dp, color = palette.glassStroke)
                        }
                    }
                }
            }

            item {
                SettingCard("حریم خصوصی و ارتباطات", "دسترسی به آخرین بازدید و عکس پروفایل") {
                    SettingButtonRow("دسترسی آخرین بازدید", privacy.lastSeenPrivacy) {
                        // The next value is computed from the state shown now. Two taps before the
                        // save returns both send the same value.
                        val nextPrivacy = cycleOpt(privacy.lastSeenPrivacy)
                        scope.launch {
                            OnlineBackend.savePrivacyConfigOnline(context, session, privacy.copy(lastSeenPrivacy = nextPrivacy))
                            // Local state changes only after the save call returns, so the row
                            // shows the old value while the request is in flight.
                            privacy = privacy.copy(lastSeenPrivacy = nextPrivacy)
                        }
                    }
                    SettingButtonRow("دسترسی عکس پروفایل", privacy.profilePrivacy) {
                        val nextPrivacy = cycleOpt(privacy.profilePrivacy)
                        scope.launch {
                            OnlineBackend.savePrivacyConfigOnline(context, session, privacy.copy(profilePrivacy = nextPrivacy))
                            privacy = privacy.copy(profilePrivacy = nextPrivacy)
                        }
                    }
                }
            }

            item {
                // This snapshot feeds only the label and colour. The Switch reads twoFaEnabled
                // directly.
                val isEnabled = twoFaEnabled
                SettingCard("ورود دو مرحله‌ای (2FA)", "امنیت بیشتر با کد موقت پویا") {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = if (isEnabled) "ورود دو مرحله‌ای فعال است" else "ورود دو مرحله‌ای غیر فعال است",
                            color = if (isEnabled) Color(0xFF39D98A) else Color(0xFFFF4D4D),
                            modifier = Modifier,
                            fontWeight = FontWeight.SemiBold,
                            fontSize = 13.sp
                        )
                        // The Switch ignores the value it is given and flips based on
                        // twoFaEnabled. Enabling sends whatever is typed in the code field, even
                        // if it is empty. Disabling always sends an empty code. The switch keeps
                        // its old position until the save call returns.
                        Switch(checked = twoFaEnabled, onCheckedChange = {
                            if (!twoFaEnabled) {
                                scope.launch {
                                    OnlineBackend.saveTwoFactorConfigOnline(context, session, twoFactorCode, true)
                                    twoFaEnabled = true
                                }
                            } else {
                                scope.launch {
                                    OnlineBackend.saveTwoFactorConfigOnline(context, session, "", false)
                                    twoFaEnabled = false
                                }
                            }
                        })
                    }
                    Box(modifier = Modifier.height(6.dp))
                    OutlinedTextField(
                        value = twoFactorCode,
                        onValueChange = { twoFactorCode = it },
                        placeholder = { Text("کد 6 رقمی جدید جهت ارسال به تلگرام") },
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                        colors = glassTextFieldColors()
                    )
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            scope.launch {
                                // This saves the code with the enabled flag but never touches
                                // twoFaEnabled, so the switch and label stay as they were until
                                // the next status fetch.
                                OnlineBackend.saveTwoFactorConfigOnline(context, session, twoFactorCode, true)
                                showToast(context, "کد دو عاملی ثبت شد")
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = palette.accent),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text("ثبت کد جدید", color = Color.Black, fontWeight = FontWeight.Bold)
                    }
                }
            }

            item {
                SettingCard("پین‌کد قفل برنامه", "امنیت فوق‌پیشرفته داخلی گفتگوها") {
                    OutlinedTextField(
                        modifier = Modifier.fillMaxWidth(),
                        value = pinNew,
                        onValueChange = { pinNew = it },
                        placeholder = { Text("پین جدید (حداقل 4 رقم)") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                        colors = glassTextFieldColors()
                    )
                    Box(modifier = Modifier.height(8.dp))
                    Button(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = {
                            if (pinNew.length >= 4) {
                                Store.setApplicationPin(context, pinNew)
                                showToast(context, "پین قفل برنامه با موفقیت ثبت شد")
                                pinNew = ""
                            } else {
                                showToast(context, "پین وارد شده بسیار ضعیف و کوتاه است!")
                            }
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = palette.accent),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Text("بروزرسانی پین", color = Color.Black, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

@Composable
internal fun FoldersManagerSubScreen(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val palette = LocalGlassPalette.current
    // Loaded from Store once and then kept as UI state; every change replaces the list and writes
    // the whole list back, so state and Store stay in step.
    var folders by remember { mutableStateOf(Store.getCustomFolders(ctx)) }
    var newFolderName by remember { mutableStateOf("") }
    var editingFolderIdx by remember { mutableStateOf<Int?>(null) }

    Column(modifier = Modifier.fillMaxSize()) {
        SettingsSubHeader("پوشه‌های پیام", onBack)
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                GlassCard(palette, radius = 16.dp) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        GlassTextField(
                            value = newFolderName,
                            onValueChange = { newFolderName = it },
                            label = "نام پوشه جدید",
                            modifier = Modifier.weight(1f),
                        )
                        Spacer(Modifier.width(8.dp))
                        IconButton(onClick = {
                            if (newFolderName.isNotBlank() && !folders.contains(newFolderName.trim())) {
                                folders = folders + newFolderName.trim()
                                Store.setCustomFolders(ctx, folders)
                                // The field is cleared only after a successful add; rejected input
                                // stays so it can be corrected.
                                newFolderName = ""
                            }
                        }) { Icon(Icons.Filled.Add, "افزودن", tint = palette.accent) }
                    }
                }
            }
            // Rows are keyed by position, so each button's idx refers to the folder at that slot
            // in the current list; deleting shifts later folders down by one.
            items(folders.indices.toList()) { idx ->
                GlassCard(palette, radius = 14.dp) {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            Icons.Filled.Folder,
                            contentDescription = null,
                            tint = palette.accent,
                            modifier = Modifier.size(20.dp),
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            folders[idx],
                            color = palette.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.weight(1f),
                        )
                        IconButton(onClick = { editingFolderIdx = idx }) {
                            Icon(
                                Icons.Filled.Edit,
                                contentDescription = "ویرایش",
                                tint = palette.textSecondary,
                                modifier = Modifier.size(20.dp),
                            )
                        }
                        // Copies the list before removing, because assigning a new list is what
                        // triggers recomposition.
                        IconButton(onClick = {
                            folders = folders.toMutableList().also { it.removeAt(idx) }
                            Store.setCustomFolders(ctx, folders)
                        }) {
                            Icon(
                                Icons.Filled.Delete,
                                contentDescription = "حذف",
                                tint = Color(0xFFEF5350),
                                modifier = Modifier.size(20.dp),
                            )
                        }
                    }
                }
            }
        }
        // The range check keeps a stale index from reading past the list if folders shrank while
        // an edit index was still set; an out-of-range index simply shows no dialog.
        if (editingFolderIdx != null && editingFolderIdx!! in folders.indices) {
            val idx = editingFolderIdx!!
            // Keyed on idx so that opening a different folder seeds the field with that folder's
            // name instead of keeping text typed for the previous one.
            var editedName by remember(idx) { mutableStateOf(folders[idx]) }
            AlertDialog(
                onDismissRequest = { editingFolderIdx = null },
                title = {
                    Text("ویرایش پوشه")
                },
                text = {
                    GlassTextField(
                        value = editedName,
                        onValueChange = { editedName = it },
                        label = "نام جدید پوشه",
                    )
                },
                confirmButton = {
                    LiquidButton("ذخیره", onClick = {
                        if (editedName.isNotBlank()) {
                            // A blank name leaves the folder unchanged, yet the dialog still
                            // closes below.
                            folders = folders.toMutableList().also {
                                it[idx] = editedName.trim()
                            }
                            Store.setCustomFolders(ctx, folders)
                        }
                        editingFolderIdx = null
                    })
                },
                dismissButton = {
                    TextButton(onClick = { editingFolderIdx = null }) {
                        Text("لغو", color = MaterialTheme.colorScheme.onSurface)
                    }
                },
                containerColor = if (palette.isDark()) Color(0xFF1E2C3A) else Color.White,
            )
        }
    }
}

// Small state-setter helpers used by the settings and profile screens.
// Each helper takes a state holder and a new value and stores that value in the state.

internal fun setProfilePlayer(state: MutableState<MediaPlayer?>, player: MediaPlayer?) {
    // This only stores the reference. It never stops or releases the MediaPlayer held before, so
    // the caller still owns the old player and must free it.
    state.value = player
}

internal fun setProfilePosts(state: MutableState<List<PublicPost>>, list: List<PublicPost>) {
    // The list is stored as given. Changing its contents later does not notify readers. Only
    // assigning a new value does.
    state.value = list
}

internal fun setProfileUri(state: MutableState<Uri?>, uri: Uri?) {
    state.value = uri
}

internal fun setProfileText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setProfilePost(state: MutableState<PublicPost?>, post: PublicPost?) {
    state.value = post
}

internal fun setSettingsText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setSettingsIndex(state: MutableIntState, i: Int) {
    // Writing intValue keeps the Int unboxed. Readers of this state are notified the same way as
    // with a MutableState.
    state.intValue = i
}

private fun setPrivacyConfig(state: MutableState<PrivacyConfig>, config: PrivacyConfig) {
    state.value = config
}

internal fun setActiveSessions(state: MutableState<List<ActiveSessionItem>>, list: List<ActiveSessionItem>) {
    state.value = list
}

internal fun setSecurityFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setSecuritySecondText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setNotificationConfig(state: MutableState<NotificationConfig>, config: NotificationConfig) {
    state.value = config
}

internal fun setStorageUsage(state: MutableState<Triple<Long, Long, Long>>, triple: Triple<Long, Long, Long>) {
    // All three values are replaced in one write, so readers never see a mix of old and new
    // numbers.
    state.value = triple
}

internal fun setChatStorageEntries(state: MutableState<List<ChatStorageEntry>>, list: List<ChatStorageEntry>) {
    state.value = list
}

internal fun setAutoDownloadConfig(state: MutableState<AutoDownloadConfig>, config: AutoDownloadConfig) {
    state.value = config
}

internal fun setAloProxyConfig(state: MutableState<AloProxyConfig>, config: AloProxyConfig) {
    state.value = config
}

internal fun setStorageFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setStorageSecondText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setFolderPaths(state: MutableState<List<String>>, list: List<String>) {
    state.value = list
}

internal fun setFolderFirstText(state: MutableState<String>, s: String) {
    state.value = s
}

internal fun setFolderSelectedIndex(state: MutableState<Int?>, integer: Int?) {
    state.value = integer
}

internal fun setFolderSecondText(state: MutableState<String>, s: String) {
    state.value = s
}
