/*
 * Composes the user's own profile screen. It shows a lazy list of profile cards, details, account
 * and share sections and a feed of public posts under a glass top bar, with overlays for a
 * full-screen post viewer, a new photo post dialog and a full-screen avatar. Screen state lives in
 * remembered MutableState holders, and the holders themselves are handed to the item builders so
 * those parts can change what this screen reads. The feed starts from the stored posts and is
 * replaced by an online fetch whenever the public id changes. Three content pickers feed avatar
 * moderation, profile music upload and photo posting. While a field is being edited, the field
 * editor takes the place of everything else.
 */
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
fun ProfileScreen(
    session: UserSession,
    onUpdateSession: (UserSession) -> Unit,
    onForceBanLogout: (String) -> Unit
) {
    val context = LocalContext.current
    // The scope belongs to this composition, so the uploads, publishes and profile updates
    // launched on it are cancelled once the screen leaves composition.
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    
    // The holders that the profile's parts change are kept as states and read here through
    // delegates.
    val editingFieldState = remember { mutableStateOf<String?>(null) }
    // Holds the field type being edited; any non-null value switches the whole screen to the field
    // editor further down.
    var editingField by editingFieldState
    val showFullScreenAvatarState = remember { mutableStateOf(false) }
    // Turned on through the state passed to the glass card item, and turned off by tapping the
    // overlay or its close button.
    var showFullScreenAvatar by showFullScreenAvatarState
    val s = LocalAloStrings.current

    // Recomputed from the session on every recomposition and handed to the glass card, details
    // column and card items.
    val isVipSession = ir.selnomex.app.Directory.isVipSession(session)

    // Music player state
    val musicPlayerState = remember { mutableStateOf<MediaPlayer?>(null) }
    // Read through the delegate inside onDispose, so the player current at that moment is the one
    // released.
    val musicPlayer by musicPlayerState
    // Only the glass card item receives this flag together with the player state; this screen
    // never writes either one directly.
    val isPlayingMusicState = remember { mutableStateOf(false) }

    // Public post state
    val postsState = remember { mutableStateOf(ir.selnomex.app.Store.getPublicPosts(context)) }
    // The initial list is read from the store once and kept across recompositions. The holder is
    // also given to every post row.
    var posts by postsState
    val showMyPostsOnlyState = remember { mutableStateOf(false) }
    // Written only by the filter row, through the state it is passed.
    val showMyPostsOnly by showMyPostsOnlyState
    // Starts true so the spinner can show during the first fetch when no stored posts are visible.
    var loadingPosts by remember { mutableStateOf(true) }

    // Photo post state
    var showCreatePostDialog by remember { mutableStateOf(false) }
    // Set by the photo picker. The new post dialog only appears while this and
    // showCreatePostDialog are both set.
    var pendingPhotoUri by remember { mutableStateOf<android.net.Uri?>(null) }
    var photoCaption by remember { mutableStateOf("") }
    // While true, the dialog cannot be dismissed and the publish button is disabled, so a post
    // cannot be sent twice.
    var postingPhoto by remember { mutableStateOf(false) }

    // Post currently opened in the full-screen viewer
    val viewingPostState = remember { mutableStateOf<PublicPost?>(null) }
    // Set by a post row through viewingPostState. Any non-null value shows the full-screen viewer.
    var viewingPost by viewingPostState

    // While a post is open, Back closes the viewer and does not leave the screen.
    BackHandler(enabled = viewingPost != null) { viewingPost = null }

    // Keyed on the public id, so the fetch runs again when the id changes, and a fetch still
    // running for the old id is cancelled.
    LaunchedEffect(session.publicId) {
        loadingPosts = true
        val online = ir.selnomex.app.OnlineBackend.fetchPublicPostsOnline(context, session, null)
        // The fetched list replaces the stored list outright, so an empty result leaves the feed
        // empty.
        posts = online
        loadingPosts = false
    }

    // The player is read from state at dispose time, so whichever player was last set through
    // the music toggle is the one released.
    DisposableEffect(Unit) {
        onDispose { musicPlayer?.release() }
    }

    // Avatar picker launcher
    val avatarPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri ->
            if (uri != null) {
                // The check runs inline in the picker callback, before any coroutine is started,
                // and its decision picks one of the branches below.
                val result = ir.selnomex.app.AvatarModerator.inspectAndEncodeAvatar(context, uri)
                when (result.decision) {
                    ir.selnomex.app.ModerationDecision.CONFIRMED_BAN -> {
                        // The local ban is recorded first. The notice and the forced logout then
                        // run in the background with the moderator's message.
                        ir.selnomex.app.Store.banPhoneAndEmail(context, session.phone, session.email, result.message)
                        scope.launch { notifyForceBan(context, session, result, onForceBanLogout) }
                    }
                    ir.selnomex.app.ModerationDecision.REJECTED_WARNING -> {
                        // The image is refused and the session stays as it was.
                        android.widget.Toast.makeText(context, "⚠️ ${result.message}", android.widget.Toast.LENGTH_LONG).show()
                    }
                    ir.selnomex.app.ModerationDecision.ALLOWED -> {
                        // The session is saved locally and pushed to the caller first; the upload
                        // and profile update then run in the background with the same updated copy.
                        val updated = session.copy(avatarBase64 = result.base64)
                        // Saving before onUpdateSession means the stored session and the caller's
                        // copy agree before saveAvatar can report a later version.
                        ir.selnomex.app.Store.saveSession(context, updated)
                        onUpdateSession(updated)
                        scope.launch { saveAvatar(context, updated, result, onUpdateSession) }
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
                // Any failure in the display-name query is swallowed, and the title then comes
                // from the path below.
                try {
                    context.contentResolver.query(
                        uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null
                    )?.use { c -> if (c.moveToFirst()) mName = c.getString(0)?.substringBeforeLast('.')?.trim().orEmpty() }
                } catch (_: Throwable) {}
                // For a last segment of "primary:Music/song.mp3", the text after the last "/" is
                // "song.mp3", the text after ":" is still "song.mp3", and dropping the extension
                // gives "song". A blank result falls back to a fixed default title.
                if (mName.isBlank()) mName = uri.lastPathSegment?.substringAfterLast("/")?.substringAfterLast(":")
                    ?.substringBeforeLast('.')?.takeIf { it.isNotBlank() } ?: "موسیقی پروفایل من"
                // When the resolver reports no MIME type, the upload is labelled audio/mpeg.
                val mType = context.contentResolver.getType(uri) ?: "audio/mpeg"
                // The music is copied and saved locally before the upload and profile update, and
                // every session copy carries the same title.
                scope.launch { uploadProfileMusic(context, session, mName, onUpdateSession, uri, mType) }
            }
        }
    )

    // Photo post launcher
    val photoPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent(),
        onResult = { uri -> if (uri != null) { pendingPhotoUri = uri; showCreatePostDialog = true } }
    )

    // Recomputed only when the posts, the filter or the session ids change. A post counts as the
    // user's own when its public id matches ignoring case (for example "ABC" and "abc"), or when
    // its user id equals a non-blank Supabase uid. The blank check keeps posts with an empty user
    // id from matching.
    val visibleProfilePosts = remember(posts, showMyPostsOnly, session.publicId, session.supabaseUid) {
        if (showMyPostsOnly) {
            posts.filter {
                it.publicId.equals(session.publicId, ignoreCase = true) || (session.supabaseUid.isNotBlank() && it.userId == session.supabaseUid)
            }
        } else posts
    }

    // The early return below means no list, overlay or dialog is composed while the editor is
    // open.
    if (editingField != null) {
        FullProfileFieldEditorScreen(
            fieldType = editingField!!,
            session = session,
            onSave = { updatedSession ->
                ir.selnomex.app.Store.saveSession(context, updatedSession)
                onUpdateSession(updatedSession)
                editingField = null
                android.widget.Toast.makeText(context, "تغییرات با موفقیت ذخیره شد ✓", android.widget.Toast.LENGTH_SHORT).show()
                scope.launch { updateProfileSession(context, updatedSession, onUpdateSession) }
            },
            onBack = { editingField = null }
        )
        return
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The top bar is drawn over this list in the same Box, and the 88 dp top padding keeps the
        // first item from starting under it.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 88.dp, bottom = 138.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {

            item {
                // The builder is created with its inputs and then invoked with this LazyItemScope
                // as its argument. The glass card and card items below follow the same pattern.
                ProfileBirthdayItem(session, context, palette)(this)
            }

            item {
                // This item receives most of the state holders: the avatar overlay flag, the
                // editing field, the music player and its flag, and all three pickers.
                ProfileGlassCardItem(
                    session, palette, isVipSession, s, showFullScreenAvatarState, avatarPickerLauncher, editingFieldState,
                    photoPickerLauncher, musicPickerLauncher, isPlayingMusicState, musicPlayerState, context
                )(this)
            }

            item {
                GlassCard(cornerRadius = 22.dp, contentPadding = PaddingValues(6.dp, 8.dp)) {
                    // The details column gets editingFieldState, so one of its rows can open the
                    // field editor.
                    ProfileDetailsColumn(palette, session, isVipSession, editingFieldState)(this)
                }
            }

            item {
                ProfileAccountSection(context = context, palette = palette, scope = scope, session = session)
            }

            item {
                // The card item can push a changed session back through onUpdateSession.
                ProfileCardItem(session, palette, isVipSession, context, onUpdateSession)(this)
            }

            item {
                ProfileShareSection(session = session, context = context, palette = palette)
            }

            item {
                ProfilePostsFilterRow(palette = palette, postsFilterMine = showMyPostsOnlyState)
            }

            // The spinner shows only while loading with nothing to display; stored posts stay
            // visible during a fetch.
            if (loadingPosts && visibleProfilePosts.isEmpty()) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = palette.accentStart)
                    }
                }
            } else if (visibleProfilePosts.isEmpty()) {
                item {
                    // The empty state receives the photo picker so it can start a first post.
                    with(ProfileEmptyPostsItem(palette, photoPickerLauncher)) { Content() }
                }
            } else {
                // Rows are keyed by post id so each row keeps its state when a new post is
                // prepended. LazyColumn requires these keys to be unique within the list.
                items(visibleProfilePosts.size, key = { visibleProfilePosts[it].id }) { index ->
                    with(PublicPostListItem(visibleProfilePosts, session, palette, scope, context, postsState, viewingPostState)) { Content(index) }
                }
            }
        }

        // Drawn after the list in the Box, so it sits on top of the list.
        LiquidGlassSurface(Modifier.align(Alignment.TopCenter).fillMaxWidth(), 0.dp, false, PaddingValues(0.dp)) {
            Column(modifier = Modifier.fillMaxWidth().statusBarsPadding()) {
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text(text = LocalAloStrings.current.profile, style = MaterialTheme.typography.titleLarge, color = palette.textPrimary)
                    // The edit button opens the same image picker used for new posts.
                    IconButton(onClick = { photoPickerLauncher.launch("image/*") }, modifier = Modifier.size(34.dp)) {
                        Icon(Icons.Filled.EditNote, contentDescription = "", tint = palette.textPrimary, modifier = Modifier.size(24.dp))
                    }
                }
                HorizontalDivider(thickness = 0.6.dp, color = palette.divider)
            }
        }

        if (viewingPost != null) {
            // Copied to a local value because a delegated property cannot be smart cast.
            val post = viewingPost!!
            // Text-only stories store their background colour in the image URL
            val isStory = post.imageUrl.startsWith("story_bg:")
            val postBmp = if (!isStory) rememberRemoteImageBitmap(post.imageUrl, post.localImagePath) else null
            // A tap anywhere on the dimmed backdrop closes the viewer.
            Box(modifier = Modifier.fillMaxSize().background(Color(0xF0000000)).clickable { viewingPost = null }, contentAlignment = Alignment.Center) {
                Column(
                    modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text(text = post.displayName.ifBlank { post.publicId }, color = Color.White, style = MaterialTheme.typography.titleMedium)
                        IconButton(onClick = { viewingPost = null }) { Icon(Icons.Filled.Close, null, tint = Color.White) }
                    }
                    // The weight lets the media fill whatever height remains between the header
                    // and the caption.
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
                    // Stories already show their caption inside the coloured card, so it is only
                    // repeated under images.
                    if (post.caption.isNotBlank() && !isStory) {
                        Spacer(Modifier.height(10.dp))
                        Text(text = post.caption, color = Color.White, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }

    // Copied to a local value for the same smart-cast reason, so the dialog works with one stable
    // URI.
    val photoUriVal = pendingPhotoUri
    if (showCreatePostDialog && photoUriVal != null) {
        // The preview is loaded from the picked content URI string.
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
                        scope.launch {
                            postingPhoto = true
                            val uri = pendingPhotoUri
                            if (uri != null) {
                                // On failure getOrNull gives null and nothing is added. The steps
                                // below still close the dialog and clear the caption, with no
                                // message shown.
                                val created = ir.selnomex.app.OnlineBackend.publishPublicPostOnline(context, session, uri, photoCaption).getOrNull()
                                // The new post is put at the front, so it appears first in both
                                // filter modes.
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
                    // Multi-line, so captions can span several lines.
                    GlassTextField(photoCaption, { photoCaption = it }, "کپشن پست خود را بنویسید...", leadingIcon = Icons.Filled.EditNote, singleLine = false)
                } 
            }, 
            containerColor = if (palette.isDark) Color(0xFF1C1F23) else Color.White,
            titleContentColor = palette.textPrimary,
            textContentColor = palette.textPrimary
        )
    }

    // Composed last, so this overlay covers the list, the top bar and the post viewer.
    if (showFullScreenAvatar) {
        // Loads the avatar from its URL. Until that bitmap exists, the lettered avatar below is
        // shown and gets both the stored base64 and the URL.
        val avatarBmp = rememberRemoteImageBitmap(session.avatarUrl)
        Box(modifier = Modifier.fillMaxSize().background(Color(0xF2000000)).clickable { showFullScreenAvatar = false }, contentAlignment = Alignment.Center) {
            if (avatarBmp != null) {
                Image(bitmap = avatarBmp, contentDescription = null, modifier = Modifier.fillMaxSize().padding(18.dp), contentScale = ContentScale.Fit)
            } else {
                // When the first name is blank, the avatar letters come from the public id.
                LiquidAvatar(
                    name = session.firstName.ifBlank { session.publicId },
                    size = 220.dp,
                    showFull = true,
                    avatarBase64 = session.avatarBase64,
                    avatarUrl = session.avatarUrl
                )
            }
            // The close button is placed at the top end, below the status bar.
            IconButton(onClick = { showFullScreenAvatar = false }, modifier = Modifier.align(Alignment.TopEnd).statusBarsPadding().padding(14.dp)) { Icon(Icons.Filled.Close, null, tint = Color.White) }
        }
    }
}

