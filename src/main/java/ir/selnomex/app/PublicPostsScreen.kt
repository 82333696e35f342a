/*
 * Shows a feed of public posts, either everyone's or one profile's when filterPublicId is given,
 * and lets the signed-in user publish an image with a caption. The list starts from the Store's
 * cached posts, then a launched effect replaces it with the online result; after a publish, the
 * list is re-read from the Store rather than fetched again. Picking an image through the system
 * content picker sets pickedUri and opens the create dialog. Tapping a post's image sets
 * viewingPost, which draws a full-screen viewer over the feed. All state is held with remember,
 * not rememberSaveable, so it starts over each time the screen enters composition.
 */
package ir.selnomex.app

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddPhotoAlternate
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun PublicPostsScreen(session: UserSession, filterPublicId: String? = null, title: String = "پست‌های عمومی", onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current

    // The list is seeded from the local Store so cached posts show before the online fetch
    // finishes.
    // Cached posts, only this profile's when the screen is filtered.
    fun cachedPosts() = Store.getPublicPosts(context).filter { filterPublicId == null || it.publicId.equals(filterPublicId.removePrefix("@"), ignoreCase = true) }
    // remember runs cachedPosts only on the first composition, so a later change of filterPublicId
    // does not reseed from the cache; the launched effect below handles that case.
    var posts by remember { mutableStateOf(cachedPosts()) }
    var loading by remember { mutableStateOf(true) }
    var showCreateDialog by remember { mutableStateOf(false) }
    var pickedUri by remember { mutableStateOf<Uri?>(null) }
    var caption by remember { mutableStateOf("") }
    var publishing by remember { mutableStateOf(false) }
    // Non-null while the full-screen viewer is open; both the back handler and the overlay's taps
    // clear it.
    var viewingPost by remember { mutableStateOf<PublicPost?>(null) }
    // System back first closes an open viewer and only calls onBack when none is open; the
    // toolbar's back button calls onBack directly.
    BackHandler(onBack = { if (viewingPost != null) viewingPost = null else onBack() })

    // Keyed on filterPublicId, so the fetch runs again when the filter changes and is cancelled
    // when the screen leaves composition. Whatever list the fetch returns replaces the cached seed
    // outright, including an empty one.
    LaunchedEffect(filterPublicId) {
        loading = true
        posts = OnlineBackend.fetchPublicPostsOnline(context, session, filterPublicId)
        loading = false
    }

    // GetContent yields null when the user backs out of the picker, and then no dialog is opened.
    val imagePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) { pickedUri = uri; showCreateDialog = true }
    }

    // Children stack in declaration order: the feed, then the floating button, then the viewer
    // overlay, which is drawn last and so sits on top of the others.
    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg)) {
        Column(modifier = Modifier.fillMaxSize()) {
            LiquidGlassSurface(modifier = Modifier.fillMaxWidth(), cornerRadius = 0.dp, enabled = false, padding = PaddingValues(0.dp)) {
                Column(modifier = Modifier.fillMaxWidth().statusBarsPadding()) {
                    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = onBack) { BackIcon(palette)() }
                        Column(modifier = Modifier.weight(1f)) {
                            Text(title, color = palette.textPrimary, style = MaterialTheme.typography.titleLarge)
                            Text("قابل مشاهده برای همه کاربران الو", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
                        }
                        // Publishing controls appear only on the full feed or on the user's own
                        // profile. For example, a filter of "@Ali" with session.publicId "ali"
                        // strips the "@" and matches ignoring case, so they show. The same test is
                        // repeated for the empty-state button and the floating button.
                        if (filterPublicId == null || filterPublicId.removePrefix("@").equals(session.publicId, ignoreCase = true)) {
                            IconButton(onClick = { imagePicker.launch("image/*") }) { AddPostIcon(palette)() }
                        }
                    }
                    HorizontalDivider(color = palette.divider, thickness = 0.6.dp)
                }
            }

            // The spinner shows only while nothing is cached. If cached posts exist, they stay
            // visible during the fetch with no loading indicator.
            if (loading && posts.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = palette.accentStart) }
            } else if (posts.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Icon(Icons.Default.PhotoLibrary, null, modifier = Modifier.size(60.dp), tint = palette.textSecondary.copy(alpha = 0.45f))
                        Spacer(modifier = Modifier.height(12.dp))
                        Text("هنوز پستی منتشر نشده است", color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
                        Spacer(modifier = Modifier.height(6.dp))
                        Text("اولین عکس و کپشن خود را برای همه کاربران منتشر کنید.", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
                        if (filterPublicId == null || filterPublicId.removePrefix("@").equals(session.publicId, ignoreCase = true)) {
                            Spacer(modifier = Modifier.height(16.dp))
                            LiquidButton(text = "انتشار پست جدید", onClick = { imagePicker.launch("image/*") }, icon = Icons.Default.AddPhotoAlternate)
                        }
                    }
                }
            } else {
                // The 96.dp bottom padding lets the last card scroll clear of the area under the
                // floating button.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 96.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each post id is the item key, so a card keeps its remembered images when the
                    // list is replaced after a fetch or publish. LazyColumn rejects duplicate
                    // keys, so ids must be unique within the list.
                    items(
                        items = posts,
                        key = { it.id }
                    ) { post ->
                        LiquidGlassSurface(modifier = Modifier.fillMaxWidth(), cornerRadius = 22.dp, padding = PaddingValues(0.dp), enabled = true) {
                            Column {
                                Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                    // When no avatar bitmap is available, LiquidAvatar is drawn from
                                    // displayName, or from publicId if displayName is null.
                                    val avatarBmp = rememberRemoteImageBitmap(post.avatarUrl)
                                    if (avatarBmp != null) Image(bitmap = avatarBmp, contentDescription = null, modifier = Modifier.size(42.dp).clip(CircleShape), contentScale = ContentScale.Crop)
                                    else LiquidAvatar(post.displayName ?: post.publicId, 42.dp)
                                    Spacer(modifier = Modifier.width(10.dp))
                                    Column(modifier = Modifier.weight(1f)) {
                                        Text(post.displayName ?: post.publicId, color = palette.textPrimary, style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Bold)
                                        // The day header and the short time are both derived from
                                        // createdAt and joined with a space.
                                        Text("${formatDayHeader(post.createdAt)} ${formatTimeShort(post.createdAt)}", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
                                    }
                                }
                                // Both the remote URL and the local path are passed in, so a post
                                // saved locally can still be drawn. A post whose bitmap is not
                                // available yet shows no image area and cannot be opened in the
                                // viewer.
                                val bitmap = rememberRemoteImageBitmap(post.imageUrl, post.localImagePath)
                                if (bitmap != null) {
                                    Image(bitmap = bitmap, contentDescription = post.caption, modifier = Modifier.fillMaxWidth().clickable { viewingPost = post }, contentScale = ContentScale.Crop)
                                }
                                // Blank captions are left out entirely, so no empty padded row is
                                // drawn.
                                if (post.caption.isNotBlank()) {
                                    Text(post.caption, color = palette.textPrimary, modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp))
                                }
                            }
                        }
                    }
                }
            }
        }

        if (filterPublicId == null || filterPublicId.removePrefix("@").equals(session.publicId, ignoreCase = true)) {
            // Aligned to BottomStart and lifted above the navigation bar. It launches the same
            // picker as the toolbar and empty-state buttons.
            FloatingActionButton(
                onClick = { imagePicker.launch("image/*") },
                modifier = Modifier.align(Alignment.BottomStart).navigationBarsPadding().padding(start = 18.dp, bottom = 22.dp),
                shape = CircleShape,
                containerColor = palette.accentStart,
                contentColor = Color.White
            ) { Icon(Icons.Default.AddPhotoAlternate, "افزودن پست") }
        }

        if (viewingPost != null) {
            // The state is read once into a local so the overlay body works with a single non-null
            // post for this composition.
            val p = viewingPost!!
            val bmp = rememberRemoteImageBitmap(p.imageUrl, p.localImagePath)
            // A tap anywhere on the dimmed backdrop, including over the image, closes the viewer.
            Box(modifier = Modifier.fillMaxSize().background(Color(0xF0000000)).clickable { viewingPost = null }, contentAlignment = Alignment.Center) {
                Column(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(p.displayName.ifBlank { p.publicId }, color = Color.White, style = MaterialTheme.typography.titleMedium)
                        IconButton(onClick = { viewingPost = null }) {
                            CloseIcon(palette)
                        }
                    }
                    // weight(1f) gives the image all the height left between the header row and
                    // the caption, and ContentScale.Fit shows it whole, unlike the cropped feed
                    // cards.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.Center
                    ) {
                        if (bmp != null) Image(bitmap = bmp, contentDescription = p.caption, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
                    }
                    if (p.caption.isNotBlank()) {
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(p.caption, color = Color.White, style = MaterialTheme.typography.bodyLarge)
                    }
                }
            }
        }
    }

    // Both flags are checked because dismissing clears pickedUri; a dialog left open without a URI
    // would have nothing to preview or publish.
    if (showCreateDialog && pickedUri != null) {
        // The picked content URI string goes in the local-path slot with no remote URL, so the
        // preview is loaded from the device.
        val previewBmp = rememberRemoteImageBitmap(null, pickedUri.toString())
        AlertDialog(
            onDismissRequest = { if (!publishing) { showCreateDialog = false; pickedUri = null } },
            confirmButton = {
                LiquidButton(
                    text = if (publishing) "در حال انتشار..." else "انتشار برای همه ✓",
                    onClick = {
                        val uri = pickedUri ?: return@LiquidButton
                        publishing = true
                        scope.launch {
                            // The picked content is copied into an app file, uploaded when the session has a token,
                            // and saved as a post either way.
                            OnlineBackend.publishPublicPostOnline(context, session, uri, caption)
                            // The reset runs only after the suspending publish returns, so the
                            // button stays disabled and shows the progress label for the whole
                            // upload.
                            caption = ""; pickedUri = null; showCreateDialog = false; publishing = false
                            // Re-reading the Store applies the same profile filter as the initial
                            // seed, so the new post appears without another network fetch.
                            posts = cachedPosts()
                        }
                    },
                    enabled = !publishing
                )
            },
            dismissButton = { TextButton(enabled = !publishing, onClick = { showCreateDialog = false; pickedUri = null }) { Text("لغو") } },
            title = { Text("ایجاد پست") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The preview appears only once its bitmap has loaded; the caption field is
                    // shown either way.
                    if (previewBmp != null) Image(bitmap = previewBmp, contentDescription = "پیش‌نمایش", modifier = Modifier.fillMaxWidth().height(170.dp).clip(RoundedCornerShape(14.dp)), contentScale = ContentScale.Crop)
                    GlassTextField(
                        caption,
                        { caption = it },
                        "کپشن پست خود را بنویسید...",
                        icon = Icons.Default.EditNote,
                        singleLine = false
                    )
                }
            },
            containerColor = if (palette.isDark) Color(0xFF1C1F23) else Color.White,
            titleContentColor = palette.textPrimary,
            textContentColor = palette.textPrimary
        )
    }
}
