/*
 * Builds the app's intro pager, the new-message contact picker, the group and channel creation
 * forms, the bot management hub, a chat overflow menu, an account switcher and a flashcard study
 * dialog. Each screen keeps its own state in remembered holders and passes the holders themselves,
 * not their values, to item builders and click handlers such as CreateGroupClick, so those read
 * and write the live values when they run. The full-screen forms share one layout: a full-size Box
 * holding a LazyColumn padded 86dp at the top, with a floating header row declared after it so it
 * draws on top. Top-level helpers at the end each read or write a single state holder.
 */
package ir.selnomex.app

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.IconButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.State

// Paged welcome intro with a skip pill and a next/start pill.
@Composable
fun WelcomeOnboardingScreen(onFinish: () -> Unit) {
    // Every color on this screen comes from the palette in composition, so the intro follows
    // whichever palette is provided above it.
    val palette = LocalGlassPalette.current
    // Index into pages. It drives the animated content and the footer label. It starts at 0, and
    // only the continue button changes it, one step at a time, never past the last index.
    var pageState by remember { mutableIntStateOf(0) }

    // Built once for the screen's lifetime. The three pages' text, icons and colors are constants,
    // so remember needs no key.
    val pages = remember {
        listOf(
            OnboardingPage(
                title = "به الو (الوچت) خوش آمدید 👋",
                subtitle = "پیام‌رسان مدرن آنلاین و آفلاین با طراحی Liquid Glass",
                features = listOf(
                    "گفتگوی آنلاین فوق‌سریع با رمزنگاری سرتاسری واقعی (ECDH)",
                    "پیامک آفلاین رمزنگاری‌شده و شبکه مش بدون اینترنت",
                    "ارسال فایل تا ۱ گیگابایت رایگان + پخش‌کننده موزیک حرفه‌ای"
                ),
                icon = Icons.Default.AutoAwesome,
                c1 = Color(0xFF7C3AED),
                c2 = Color(0xFF9333EA)
            ),
            OnboardingPage(
                title = "امکانات هوشمند رایگان در چت ✨",
                subtitle = "ابزارهایی که کار روزمره‌تان را لذت‌بخش می‌کنند",
                features = listOf(
                    "کشیدن برای ریپلای سریع + ریپلای هم\u200cزمان روی ۲ پیام",
                    "تبدیل فینگلیش به فارسی، تبدیل ویس به متن و لغو ارسال ۵ ثانیه‌ای",
                    "آلبوم عکس، نقل‌قول جزئی، تخته‌سفید زنده و فلش‌کارت مرور درس"
                ),
                icon = Icons.Default.Forum,
                c1 = Color(0xFF0EA5E9),
                c2 = Color(0xFF6366F1)
            ),
            OnboardingPage(
                title = "ربات‌ساز حرفه‌ای، کانال و گروه 🚀",
                subtitle = "همه چیز یکجا در دستان شما",
                features = listOf(
                    "ساخت تا ۳ ربات رایگان با منوی چندسطحی، آمار بازدید و مدیریت کاربران",
                    "ساخت گروه و کانال تمام‌صفحه با اتصال گروه کامنت به کانال",
                    "فضای مدرسه، ۱۱ بازی درون‌برنامه‌ای، آپارات و تقویم شمسی"
                ),
                icon = Icons.Default.SmartToy,
                c1 = Color(0xFF10B981),
                c2 = Color(0xFF06B6D4)
            )
        )
    }

    val currentPage = pages[pageState]

    // The page content is centered and the footer row is aligned to the bottom of the same Box, so
    // the footer stays still while pages slide under it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(palette.baseBg)
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(20.dp)
    ) {
        // When targetState is greater than initialState, the new page enters offset by its full
        // width and the old one leaves offset by minus its width; going from 0 to 1 uses exactly
        // that pair. The content lambda reads stateIndex rather than pageState, so the outgoing
        // page keeps drawing its own text and dots for the 350 ms slide. SizeTransform with clip =
        // false lets pages of different heights overflow while the size animates.
        AnimatedContent(
            targetState = pageState,
            transitionSpec = {
                (slideInHorizontally(animationSpec = tween(350)) { if (targetState > initialState) it else -it } + fadeIn())
                    .togetherWith(slideOutHorizontally(animationSpec = tween(350)) { if (targetState > initialState) -it else it } + fadeOut()) using SizeTransform(clip = false)
            },
            label = "onboard_pg",
            modifier = Modifier.align(Alignment.Center)
        ) { stateIndex ->
            val activePage = pages[stateIndex]

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Gradient circle with the page icon
                Box(
                    modifier = Modifier
                        .size(104.dp)
                        .clip(CircleShape)
                        .background(Brush.linearGradient(listOf(activePage.c1, activePage.c2)))
                        .border(2.5.dp, Color.White.copy(0.6f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // A null contentDescription marks the icon as decorative for accessibility
                    // services.
                    Icon(activePage.icon, null, tint = Color.White, modifier = Modifier.size(52.dp))
                }

                Spacer(Modifier.height(22.dp))

                Text(
                    text = activePage.title,
                    color = palette.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = activePage.subtitle,
                    color = palette.accentStart,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )

                Spacer(Modifier.height(20.dp))

                // Glass feature list card
                GlassCard(Modifier, 24.dp, true) {
                    Column(
                        modifier = Modifier
                            .padding(18.dp)
                            .fillMaxWidth()
                    ) {
                        // One row per feature string. Modifier.weight(1f) on the text lets long
                        // lines wrap inside the card beside the fixed 18dp check icon.
                        activePage.features.forEach { feat ->
                            Row(modifier = Modifier.padding(vertical = 7.dp)) {
                                Icon(Icons.Default.CheckCircle, null, tint = palette.accentStart, modifier = Modifier.size(18.dp))
                                Spacer(Modifier.width(10.dp))
                                Text(feat, color = palette.textPrimary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(1f))
                            }
                        }
                    }
                }

                Spacer(Modifier.height(18.dp))

                // Pagination dots
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    // A dot is drawn for each page index. The dot equal to stateIndex is widened
                    // from 7dp to 24dp and given the accent color. Because the dots sit inside the
                    // animated content, each sliding page carries its own active dot.
                    for (i in pages.indices) {
                        val w = if (i == stateIndex) 24.dp else 7.dp
                        Box(
                            modifier = Modifier
                                .height(7.dp)
                                .width(w)
                                .clip(CircleShape)
                                .background(if (i == stateIndex) palette.accentStart else palette.textSecondary.copy(0.3f))
                        )
                    }
                }
            }
        }

        // Footer navigation buttons
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Skip button
            FloatingFrostedGlassPill(
                modifier = Modifier
                    .weight(1f)
                    .clickable(onClick = onFinish),
                cornerRadius = 24.dp,
                contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 13.dp)
            ) {
                // Skip calls onFinish straight away from any page. The continue button calls the
                // same callback on the last page.
                Text("رد کردن", color = palette.textSecondary, style = MaterialTheme.typography.labelLarge, modifier = Modifier.align(Alignment.Center))
            }

            // Continue button
            FloatingFrostedGlassPill(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // Advances while pageState is below pages.lastIndex, which is 2 with three
                        // pages. On the last page a tap finishes instead, so the index never
                        // leaves range: taps go 0 to 1, 1 to 2, and the third tap calls onFinish.
                        if (pageState < pages.lastIndex) {
                            pageState++
                        } else {
                            onFinish()
                        }
                    },
                cornerRadius = 24.dp,
                contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 13.dp)
            ) {
                Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
                    // Reads pageState, not the animated index, so the label switches to the final
                    // wording as soon as the last page is selected, while the slide is still
                    // running.
                    val txt = if (pageState < pages.lastIndex) "بعدی" else "شروع استفاده"
                    Text(txt, color = palette.accentStart, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
                    Spacer(Modifier.width(4.dp))
                    Icon(Icons.Default.ArrowBack, null, tint = palette.accentStart, modifier = Modifier.size(17.dp))
                }
            }
        }
    }
}

/**
 * Contact picker for starting a chat, with create shortcuts, an ID search item, a sort header and
 * the device contacts under a floating header. The header search box and SearchFieldItem share
 * queryState, and the sort toggle and SortHeaderItem share sortByNameState, so either control
 * changes the same list.
 */
@androidx.compose.runtime.Composable
fun NewMessageFullScreen(
    session: UserSession,
    onBack: () -> Unit,
    onOpenCreateGroup: () -> Unit,
    onOpenCreateChannel: () -> Unit,
    onOpenMyBots: () -> Unit,
    onOpenCreateSecret: () -> Unit,
    onOpenRoom: (OnlineRoom) -> Unit,
    onSessionUpdated: (UserSession) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val p = LocalGlassPalette.current
    // System back goes straight to onBack, even in search mode. Only the header's back icon leaves
    // search first.
    BackHandler(onBack = onBack)

    var searchMode by remember { mutableStateOf(false) }
    // Held both as a State and as a delegated var, so this screen can use query directly while the
    // same holder goes to SearchFieldItem.
    val queryState = remember { mutableStateOf("") }
    var query by queryState
    // Passed to SearchFieldItem as a holder, together with queryState.
    val searchingIdState = remember { mutableStateOf(false) }
    var searchingId by searchingIdState
    val sortByNameState = remember { mutableStateOf(false) }
    var sortByName by sortByNameState
    // Empty until contacts load. Only the two load paths below fill it, so it stays empty if
    // READ_CONTACTS is refused.
    var allContacts by remember { mutableStateOf<List<PhoneContactItem>>(emptyList()) }

    // Callback for the runtime permission prompt. On grant, it loads contacts inside the screen's
    // coroutine scope and assigns the list after withContext returns, back on the scope's own
    // context.
    val contactsPermLauncher = rememberLauncherForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            scope.launch {
                // LoadContactsAction(context) is the block that withContext runs on
                // Dispatchers.IO, keeping contact reading off the UI thread.
                val list = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, LoadContactsAction(context))
                allContacts = list
            }
        }
    }

    // Keyed on Unit, so the check runs once when the screen enters composition. If permission is
    // already granted it loads directly; otherwise it opens the prompt and the launcher callback
    // does the load.
    LaunchedEffect(Unit) {
        val hasPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        if (!hasPerm) {
            contactsPermLauncher.launch(Manifest.permission.READ_CONTACTS)
        } else {
            val list = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO, LoadContactsAction(context))
            allContacts = list
        }
    }

    // فیلتر + مرتب‌سازی
    val sortedFiltered = remember(allContacts, query, sortByName) {
        (if (query.isBlank()) allContacts
        else allContacts.filter { it.name.contains(query, true) || it.phone.contains(query) || it.registeredPublicId?.contains(query, true) == true })
            .let { filtered -> if (sortByName) filtered.sortedWith(compareBy { it.name.lowercase() }) else filtered.sortedByDescending { it.registeredPublicId != null } }
    }

    // The LazyColumn is declared before the header Row, so the header draws over the list as it
    // scrolls beneath it.
    Box(modifier = Modifier.fillMaxSize().background(p.baseBg), contentAlignment = Alignment.TopStart) {
        // لیست مخاطبین — padding top برای هدر floating
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(top = 86.dp, bottom = 36.dp)
        ) {
            // CreateOptions
            item {
                // Always the first list item. It stays in place whatever the query or sort mode.
                CreateOptionsRow(p, onOpenCreateGroup, onOpenCreateChannel, onOpenMyBots, onOpenCreateSecret, context)
            }
            // جستجوی شناسه عضویت
            item {
                // Gets the live query holder, so text typed in the header search box and text
                // handled by this item are one value.
                with(SearchFieldItem(p, queryState, searchingIdState, scope, context, session, onSessionUpdated, onOpenRoom)) { Content() }
            }
            // هدر مرتب‌سازی
            item { 
                // SortHeaderItem receives the list after filtering, so what it shows follows the current
                // query.
                with(SortHeaderItem(sortedFiltered, p, sortByNameState)) { Content() }
            }
            // مخاطبین
            items(sortedFiltered.size, key = { selectPhone(sortedFiltered[it]) }) { i ->
                ContactRowContent(sortedFiltered, p, scope, context, session, onOpenRoom)(this, i)
            }
        }

        // هدر شیشه‌ای floating روی لیست
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // دکمه بازگشت - فقط آیکون
            FloatingFrostedGlassPill(
                modifier = Modifier.size(44.dp),
                cornerRadius = 24.dp,
                contentPadding = androidx.compose.foundation.layout.PaddingValues(0.dp)
            ) {
                IconButton(
                    onClick = {
                        // در حالت جستجو ابتدا از جستجو خارج می‌شود
                        if (searchMode) {
                            // Leaving search also empties query, so the full list returns. onBack
                            // runs only when not searching.
                            searchMode = false
                            query = ""
                        } else {
                            onBack()
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                ) {
                    Icon(Icons.Default.ArrowBack, null, tint = p.textPrimary)
                }
            }

            // بخش وسط - یا متن "پیام جدید" یا فیلد جستجو
            if (searchMode) {
                // فیلد جستجو
                FloatingFrostedGlassPill(
                    modifier = Modifier.weight(1f).height(44.dp),
                    cornerRadius = 24.dp,
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp)
                ) {
                    Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.Search, null, tint = p.accentStart, modifier = Modifier.size(18.dp))
                        Spacer(Modifier.width(8.dp))
                        Box(Modifier.weight(1f)) {
                            // The hint is drawn in the same Box behind the BasicTextField, and
                            // only while query is empty, so it disappears with the first typed
                            // character.
                            if (query.isEmpty()) Text("جستجوی نام، شماره یا @آیدی...", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                            BasicTextField(
                                value = query,
                                onValueChange = { query = it },
                                modifier = Modifier.fillMaxWidth(),
                                textStyle = MaterialTheme.typography.bodyMedium.copy(color = p.textPrimary),
                                cursorBrush = SolidColor(p.accentStart),
                                singleLine = true
                            )
                        }
                        // The clear button shows only while there is text. It empties the query
                        // but stays in search mode.
                        if (query.isNotEmpty()) {
                            IconButton(onClick = { query = "" }, modifier = Modifier.size(28.dp)) {
                                Icon(Icons.Default.Close, null, tint = p.textSecondary)
                            }
                        }
                    }
                }
            } else {
                // "پیام جدید" بدون قالب شیشه‌ای، فقط متن
                Text(
                    "پیام جدید",
                    modifier = Modifier.weight(1f),
                    color = p.textPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge
                )
            }

            // دکمه‌های سمت راست: جستجو + مرتب‌سازی
            FloatingFrostedGlassPill(
                modifier = Modifier.height(44.dp),
                cornerRadius = 24.dp,
                contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 4.dp)
            ) {
                Row(modifier = Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
                    // Turning search off also clears query, so hidden text never keeps filtering
                    // the list.
                    IconButton(
                        onClick = {
                            searchMode = !searchMode
                            if (!searchMode) query = ""
                        },
                        modifier = Modifier.size(38.dp)
                    ) {
                        Icon(if (searchMode) Icons.Default.Close else Icons.Default.Search, null, tint = p.textPrimary)
                    }
                    // Switches between name order and registered-first order. The icon tint shows
                    // when name order is active.
                    IconButton(onClick = { sortByName = !sortByName }, modifier = Modifier.size(38.dp)) {
                        Icon(Icons.Default.List, null, tint = if (sortByName) p.accentStart else p.textPrimary)
                    }
                }
            }
        }
    }
}

/**
 * Group creation form: avatar, name, handle and description, a settings card, member picks from
 * device contacts and a create button, under a floating header. Both system back and the header
 * button call onBack.
 */
@Composable
fun FullCreateGroupScreen(
    session: UserSession,
    onBack: () -> Unit,
    onCreated: (OnlineRoom) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current

    BackHandler { onBack() }

    // Counts stored rooms of type "GROUP" once, when the screen enters composition. The count is
    // not refreshed while the screen is open. It goes to both the settings card and
    // CreateGroupClick.
    val existingGroups = remember {
        Store.getOnlineRooms(context).count { it.type == "GROUP" }
    }

    // Each field keeps a holder and a delegated var. The var drives the UI here, and the holder
    // goes to CreateGroupClick, which reads the current values when tapped.
    val nameState = remember { mutableStateOf("") }
    var name by nameState
    val handleState = remember { mutableStateOf("") }
    var handle by handleState
    val bioState = remember { mutableStateOf("") }
    var bio by bioState
    val avatarLocalPathState = remember { mutableStateOf("") }
    var avatarLocalPath by avatarLocalPathState
    // Starts at 0. This holder and topicsOnState are shared by the settings card, which writes
    // them, and CreateGroupClick, which reads them.
    val autoDeleteSecState = remember { mutableIntStateOf(0) }
    val topicsOnState = remember { mutableStateOf(false) }
    // Members are stored by phone number, not by name or list position.
    val selectedMembersState = remember { mutableStateOf<Set<String>>(emptySet()) }
    var selectedMembers by selectedMembersState
    // Only read here. CreateGroupClick receives creatingState, and the button's label, enabled
    // flag and progress state follow it.
    val creatingState = remember { mutableStateOf(false) }
    val creating by creatingState

    // Load all contacts for selection
    val contacts = remember { OnlineBackend.loadAllDeviceContacts(context) }

    // GetContent gives null on cancel, and then nothing changes. A picked image is copied with the
    // "grp_av" prefix and a jpg extension; a blank result falls back to the URI string.
    // avatarLocalPath can therefore hold either a file path or a content URI.
    val photoPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            val saved = Store.copyUriToPermanentFile(context, it, "grp_av", "jpg")
            avatarLocalPath = saved.ifBlank { it.toString() }
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Avatar upload and group info
            item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .localMixerLooseFrostedSurface(palette, 26.dp)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    FullSectionTitle("تصویر گروه")
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(140.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(Color.Black.copy(alpha = 0.22f))
                            .border(1.dp, palette.glassBorder, RoundedCornerShape(18.dp))
                            .clickable { photoPicker.launch("image/*") },
                        contentAlignment = Alignment.Center
                    ) {
                        // Once a path is set, the box shows the picked image through OnlineAvatar,
                        // with the typed name or a default label as fallback text. Before that it
                        // shows the upload prompt.
                        if (avatarLocalPath.isNotBlank()) {
                            OnlineAvatar(roomId = "NOAVATAR_GRP", fallbackName = name.ifBlank{"گروه"}, bitmap = AvatarManager.loadAvatarBitmap(avatarLocalPath), online = false, size = 120, palette = palette)
                        } else {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                AloV41UxIcon(name = "image", color = palette.dustyLavender, modifier = Modifier.size(32.dp))
                                Spacer(Modifier.height(6.dp))
                                Text("آپلود تصویر گروه", color = palette.dustyLavender, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                    }
                    FullSectionTitle("مشخصات گروه")
                    GlassTextField(
                        value = name,
                        onValueChange = { name = it },
                        label = "نام گروه",
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Normalizes while typing: leading @ characters are trimmed, all spaces are
                    // removed and the text is lowercased. For example, "@My Group" becomes
                    // "mygroup", and "@@ab" becomes "ab".
                    GlassTextField(
                        value = handle,
                        onValueChange = { handle = it.trimStart('@').replace(" ", "").lowercase() },
                        label = "آیدی گروه",
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The only multi-line field in the form. Its text is stored exactly as typed.
                    GlassTextField(
                        value = bio,
                        onValueChange = { bio = it },
                        label = "توضیحات گروه",
                        singleLine = false,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            // Group settings
            item {
                // The card gets the group count and the auto-delete and topics holders, so its
                // toggles write straight into the state that CreateGroupClick reads.
                GroupCardItem(palette, existingGroups, autoDeleteSecState, topicsOnState).Content()
            }

            // Members
            item {
                // The header shows how many phone numbers are currently selected and updates on
                // every toggle.
                FullSectionTitle("انتخاب اعضا (${selectedMembers.size})", modifier = Modifier.padding(start = 4.dp))
            }
            // Only the first 40 contacts are listed, so later ones cannot be picked here.
            items(contacts.take(40), key = { "${it.phone}_${it.name}" }) { c ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .localMixerLooseFrostedSurface(palette, 22.dp)
                        .clickable {
                            // Toggles by phone: the number is removed if present and added
                            // otherwise. Because selection is keyed by phone, two listed contacts
                            // with the same number are checked and cleared together. A new Set is
                            // assigned each time, which is what makes readers of the holder
                            // recompose.
                            selectedMembers = if (c.phone in selectedMembers)
                                selectedMembers - c.phone else selectedMembers + c.phone
                        }
                        .padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The icon and its green tint use the same phone lookup as the click handler,
                    // so they always agree with the set.
                    Icon(
                        if (c.phone in selectedMembers) Icons.Rounded.CheckCircle else Icons.Rounded.RadioButtonUnchecked,
                        null,
                        tint = if (c.phone in selectedMembers) palette.forestGreen else palette.textSecondary,
                        modifier = Modifier.size(22.dp)
                    )
                    AloV41UxIcon(
                        name = "account",
                        color = palette.textSecondary,
                        modifier = Modifier.size(22.dp)
                    )
                    Column(Modifier.weight(1f)) {
                        Text(c.name, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium)
                        Text(c.phone, color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }

            // Create button
            item {
                // Enabling only checks the name; CreateGroupClick checks the group limit (5, or
                // 20 for VIP), the name length and the handle, then creates the room remotely or
                // locally, saves it and hands it to onCreated.
                LiquidGlassButton(
                    text = if (creating) "در حال ساخت..." else "ساخت گروه",
                    enabled = !creating && name.isNotBlank(),
                    inProgress = creating,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = CreateGroupClick(session, existingGroups, context, scope, nameState, creatingState, onCreated, handleState, bioState, autoDeleteSecState, topicsOnState, avatarLocalPathState, selectedMembersState)
                )
                Spacer(Modifier.height(12.dp))
            }
        }

        // Header
        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                    AloV41UxIcon(
                        name = "chevronRight",
                        color = palette.textSecondary,
                        modifier = Modifier.size(22.dp)
                    )
                }
            }
            Text("ساخت گروه جدید", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
    }
}

/**
 * Channel creation form with an avatar and details header, a settings card and a create button,
 * each built by an item helper that shares the holders declared here.
 */
@Composable
fun FullCreateChannelScreen(
    session: UserSession,
    onBack: () -> Unit,
    onCreated: (OnlineRoom) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    BackHandler(onBack = onBack)

    // Rooms are read from Store once. myChannels and availableGroups are derived from that
    // snapshot, so both stay fixed while the screen is open.
    val allRooms = remember { Store.getOnlineRooms(context) }
    // Number of stored rooms of type "CHANNEL". It goes to both the settings item and the create
    // button.
    val myChannels = remember(allRooms) { allRooms.filter { it.type == "CHANNEL" }.size }
    // Stored rooms of type "GROUP". They go to the settings item, alongside selectedLinkedGroupId,
    // and to the create button.
    val availableGroups = remember(allRooms) { allRooms.filter { it.type == "GROUP" } }

    // Plain holders with no delegation. Every field is passed as a holder to the item helpers,
    // which read and write .value themselves.
    val avatarLocalPath = remember { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    val chId = remember { mutableStateOf("") }
    val chBio = remember { mutableStateOf("") }
    val autoDeleteSec = remember { mutableIntStateOf(0) }

    // Comments start enabled, and the linked group selection starts as the literal "AUTO_NEW".
    val enableComments = remember { mutableStateOf(true) }
    val selectedLinkedGroupId = remember { mutableStateOf("AUTO_NEW") }
    // Owned here and passed to CreateChannelButtonItem, so it survives the item leaving and
    // re-entering the list.
    val isCreating = remember { mutableStateOf(false) }

    // Copy the picked image to app storage; fall back to the raw URI if the copy fails.
    val avatarPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            avatarLocalPath.value = Store.copyUriToPermanentFile(context, uri, "ch_av", "jpg").ifBlank { uri.toString() }
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                // The header item edits the avatar, title, ID and description through the holders
                // passed in.
                ChannelAvatarHeader(palette, avatarPickerLauncher, avatarLocalPath, title, chId, chBio)
            }

            item {
                FullCreateChannelItem(palette, myChannels, autoDeleteSec, enableComments, availableGroups, selectedLinkedGroupId)
            }

            item {
                // CreateChannelButtonItem returns a function, which is called at once with this
                // item's LazyItemScope.
                CreateChannelButtonItem(isCreating, session, myChannels, context, scope, title, availableGroups, chId, enableComments, selectedLinkedGroupId, chBio, autoDeleteSec, avatarLocalPath, onCreated)(this)
            }
        }

        Row(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                    // BackIcon(palette) returns a composable function, which is invoked
                    // immediately inside the button.
                    BackIcon(palette)()
                }
            }
            Text("ساخت کانال جدید", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = palette.textPrimary)
        }
    }
}

/**
 * Returns the holder's current list. A read during composition subscribes the caller to later
 * replacements.
 */
private fun myBotsDashboardBots(state: MutableState<List<CustomBot>>): List<CustomBot> = state.value

/**
 * Returns the selected bot, or null when none is selected.
 */
private fun dashboardSelectedBot(state: MutableState<CustomBot?>): CustomBot? = state.value

/**
 * Management screen for one bot: a profile section, a tab row, then tab-specific items chosen by
 * tab.intValue, under a floating header that shows the bot's name.
 */
@Composable
internal fun BotManagementHubScreen(bot: CustomBot, onUpdateBot: (CustomBot) -> Unit, onDeleteBot: () -> Unit, onEditAppearance: () -> Unit, onOpenChat: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // Tab index. The when below handles 0 to 2; any other value shows only the profile and the tab
    // row.
    val tab = remember { mutableIntStateOf(0) }
    // Input holders live at screen level rather than inside list items, so typed text survives
    // switching tabs and items scrolling out of the list.
    val kwTrigger = remember { mutableStateOf("") }
    val kwReply = remember { mutableStateOf("") }
    val broadcastText = remember { mutableStateOf("") }
    val blockIdInput = remember { mutableStateOf("") }
    val raffleWinner = remember { mutableStateOf("") }
    Box(Modifier.fillMaxSize().background(palette.baseBg)) {
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp), contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                // bot is a parameter and is never copied into state here. Edits sent through
                // onUpdateBot appear only once the caller passes in an updated bot.
                BotHubProfileSection(bot, palette, onUpdateBot, context, onEditAppearance, onDeleteBot)
            }
            item {
                // The tabs item gets the tab holder and writes the chosen index into it.
                with(BotManagementHubTabsItem(tab)) { invoke() }
            }
            // Branching inside the LazyColumn builder adds a different set of items per tab. Tab 0
            // gets the keyword item and the broadcast card, tab 1 the item that takes
            // blockIdInput, and tab 2 a GlassCard whose content takes onOpenChat and raffleWinner.
            when (tab.intValue) {
                0 -> {
                    item {
                        with(BotManagementHubKeywordsItem(palette, bot, kwTrigger, kwReply, onUpdateBot, context)) { invoke() }
                    }
                    item {
                        BotHubGlassCardItem(palette, bot, broadcastText, context, onUpdateBot)
                    }
                }
                1 -> {
                    item {
                        BotHubItemContent(bot, palette, onUpdateBot, blockIdInput, context).Content(this)
                    }
                }
                2 -> {
                    item {
                        GlassCard(cornerRadius = 20.dp) { BotManagementHubContent(palette, bot, onOpenChat, onUpdateBot, context, raffleWinner) }
                    }
                }
            }
        }
        Row(Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FloatingFrostedGlassPill(modifier = Modifier.size(44.dp), radius = 24.dp, contentPadding = PaddingValues(0.dp)) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                    BackIcon(palette)()
                }
            }
            // The header title includes bot.name, so it follows the bot passed in.
            Text("مدیریت ${bot.name}", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
    }
}

/**
 * Reads the tab index. The hub helpers below each return one holder's value, and a read during
 * composition subscribes the caller.
 */
private fun hubTab(state: MutableIntState): Int = state.intValue

private fun hubKeywordTrigger(state: MutableState<String>): String = state.value

private fun hubKeywordReply(state: MutableState<String>): String = state.value

private fun hubBroadcastText(state: MutableState<String>): String = state.value

private fun hubBlockIdInput(state: MutableState<String>): String = state.value

private fun hubRaffleWinner(state: MutableState<String>): String = state.value

/**
 * Menu that grows into view over a full-screen, ripple-free scrim. A tap on the scrim calls
 * onDismiss.
 */
@Composable
fun FloatingChatOverflowMenu(actions: List<ChatOverflowAction>, onDismiss: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Starts false and is set true by the LaunchedEffect after the first composition. The first
    // frame therefore draws the collapsed state, and both animations run from there.
    var revealed by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { revealed = true }

    // Springs from 0.72 to 1. A damping ratio of 0.62 is below 1, so the scale overshoots slightly
    // before settling.
    val scale by animateFloatAsState(
        targetValue = if (revealed) 1f else 0.72f,
        animationSpec = spring(dampingRatio = 0.62f, stiffness = 460f),
        label = "morph_menu_sc"
    )
    // Alpha goes from 0 to 1 over 180 ms after a 45 ms delay, starting 45 ms in and ending at 225
    // ms.
    val contentAlpha by animateFloatAsState(
        targetValue = if (revealed) 1f else 0f,
        animationSpec = tween(durationMillis = 180, delayMillis = 45),
        label = "morph_menu_al"
    )

    // Full-screen tap target without ripple; tapping outside the pill dismisses the menu.
    val scrimSource = remember { MutableInteractionSource() }
    Box(
        Modifier
            .fillMaxSize()
            .clickable(interactionSource = scrimSource, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.TopStart
    ) {
        // Capped at 240dp wide and 286dp tall. Longer action lists scroll inside the LazyColumn.
        FloatingFrostedGlassPill(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .statusBarsPadding()
                .padding(top = 56.dp, end = 12.dp)
                .width(240.dp)
                .heightIn(max = 286.dp)
                // Morph: scales in from near the top-end corner
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    // TransformOrigin takes fractions of the layer's size: 0.92 across and 0.04
                    // down is the point the scale grows from.
                    transformOrigin = TransformOrigin(0.92f, 0.04f)
                },
            cornerRadius = 22.dp,
            padding = PaddingValues(horizontal = 4.dp, vertical = 6.dp)
        ) {
            // Content fades in slightly after the pill begins taking shape.
            LazyColumn(
                modifier = Modifier.graphicsLayer { alpha = contentAlpha },
                content = FloatingChatOverflowMenuActions(actions, palette, onDismiss)
            )
        }
    }
}

/**
 * Popup near the bottom listing saved accounts, with an add row while there is room. The current
 * account is tinted and checked.
 */
@Composable
fun AccountSwitcherPopup(
    currentSession: UserSession,
    savedAccounts: List<UserSession>,
    onSwitch: (UserSession) -> Unit,
    onAddAccount: () -> Unit,
    onDismiss: () -> Unit
) {
    val palette = LocalGlassPalette.current
    val hideInteraction = remember { MutableInteractionSource() }

    // Dims the screen with a semi-transparent black and dismisses on any tap outside, with no
    // ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x55000000))
            .clickable(interactionSource = hideInteraction, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.TopStart
    ) {
        // Anchored 86dp above the bottom, inside the navigation bar insets, and at most 290dp
        // wide.
        FloatingFrostedGlassPill(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 86.dp)
                .widthIn(max = 290.dp),
            cornerRadius = 24.dp,
            contentPadding = PaddingValues(10.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                // The add row shows only while fewer than two accounts are saved. Its label shows
                // the current count out of two, and a tap closes the popup before calling
                // onAddAccount.
                if (savedAccounts.size < 2) {
                    TelegramActionRow(
                        title = "افزودن اکانت جدید (${savedAccounts.size}/۲)",
                        icon = Icons.Default.AddCircleOutline,
                        tint = palette.accentStart,
                        onClick = {
                            onDismiss()
                            onAddAccount()
                        }
                    )
                    HorizontalDivider(color = palette.divider)
                }
                savedAccounts.forEach { account ->
                    val isCurrent = account.publicId.equals(currentSession.publicId, ignoreCase = true)
                    // Full name when there is one, otherwise publicId. An empty first and last
                    // name give " ", which trims to empty, so the public ID is shown.
                    val label = "${account.firstName} ${account.lastName}".trim().ifBlank { account.publicId }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (isCurrent) palette.accentStart.copy(alpha = 0.14f) else Color.Transparent)
                            .clickable {
                                // Every tap closes the popup. onSwitch runs only for a non-current
                                // account, where current means publicId matches currentSession
                                // ignoring case.
                                onDismiss()
                                if (!isCurrent) onSwitch(account)
                            }
                            .padding(horizontal = 10.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The avatar gets both avatarBase64 and avatarUrl from the account, plus
                        // the same label as the text.
                        LiquidAvatar(
                            label = label,
                            size = 38.dp,
                            isCurrentUser = isCurrent,
                            avatarBase64 = account.avatarBase64,
                            avatarUrl = account.avatarUrl
                        )
                        Spacer(Modifier.width(10.dp))
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            Text(label, color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
                            Text("@${account.publicId}", color = palette.textSecondary, style = MaterialTheme.typography.labelSmall)
                        }
                        if (isCurrent) {
                            Icon(Icons.Default.Check, null, modifier = Modifier.size(18.dp), tint = palette.accentStart)
                        }
                    }
                }
            }
        }
    }
}

/* ---------- Saved flashcard study dialog ---------- */
@Composable
fun SavedFlashcardStudyDialog(messages: List<ChatMessage>, onDismiss: () -> Unit) {
    val palette = LocalGlassPalette.current
    // Keeps non-blank messages of type "TEXT", then only the last 30. It is recomputed when
    // messages changes.
    val cards = remember(messages) { messages.filter { it.text.isNotBlank() && it.messageType == "TEXT" }.takeLast(30) }
    var index by remember { mutableIntStateOf(0) }
    var revealed by remember { mutableStateOf(false) }
    // The counter shows 0 out of 0 when there are no cards, otherwise the 1-based position; index
    // 4 of 12 cards reads 5 out of 12.
    AlertDialog(onDismissRequest = onDismiss, confirmButton = { TextButton(onClick = onDismiss) { Text("بستن") } },
        title = { Text("فلش‌کارت مرور درس 🎓 (${if (cards.isEmpty()) 0 else index + 1}/${cards.size})") },
        text = {
            if (cards.isEmpty()) Text("پیامی متنی یا جزوه‌ای برای ساخت فلش‌کارت وجود ندارد.", color = palette.textSecondary)
            else {
                val message = cards[index]
                // Splits at the first ":", "؟", "?" or newline, whichever comes first, and drops
                // that delimiter. "Capital of France? Paris" gives the question "Capital of
                // France" and the answer "Paris".
                val question = message.text.split(":", "؟", "?", "\n", limit = 2).firstOrNull()?.trim().orEmpty()
                // With no delimiter, or nothing after it, the answer falls back to the whole
                // message. "What?" gives the question "What" and the answer "What?". A message
                // with no delimiter shows the same text on both sides.
                val answer = message.text.split(":", "؟", "?", "\n", limit = 2).getOrNull(1)?.trim().takeIf { !it.isNullOrBlank() } ?: message.text
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // Tapping the card flips between question and answer.
                    val toggleReveal = remember { { revealed = !revealed } }
                    // Keeps at least 140dp height and grows for longer text. The padding is inside
                    // the clickable area, so the whole card flips.
                    Box(modifier = Modifier.fillMaxWidth().heightIn(min = 140.dp).clip(RoundedCornerShape(18.dp)).background(palette.accentStart.copy(alpha = 0.14f)).clickable(onClick = toggleReveal).padding(16.dp), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(if (revealed) "پاسخ / توضیح:" else "سوال / نکته (لمس برای دیدن پاسخ):", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
                            Spacer(Modifier.height(8.dp))
                            Text(if (revealed) answer else question, color = palette.textPrimary, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
                        }
                    }
                    // Recomputed each recomposition and used as the buttons' enabled flags:
                    // previous is disabled at index 0, and next is disabled at cards.lastIndex.
                    val hasPrevious = index > 0
                    val hasNext = index < cards.lastIndex
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // Moving to another card hides its answer again; the ends are guarded by the enabled state.
                        val previous = remember { { if (index > 0) index--; revealed = false } }
                        LiquidButton("قبلی", previous, modifier = Modifier.weight(1f), enabled = hasPrevious, accent = true)
                        // The lambda is remembered once but writes through the delegated index
                        // state, so each tap acts on the current index and resets revealed.
                        val next = remember { { index++; revealed = false } }
                        LiquidButton("بعدی", next, modifier = Modifier.weight(1f), enabled = hasNext)
                    }
                }
            }
        }, containerColor = if (palette.isDark) Color(0xFF1C1F23) else Color.White)
}

// Top-level state helpers for the AloV45 screens. Each function reads or writes one Compose state
// holder, such as a flag, a text field, a list or a selected item.

fun savedFlashcardStudyDialogLambda146(
    state: MutableIntState
) = state.intValue

fun savedFlashcardStudyDialogLambda149(
    state: MutableState<Boolean>
) = state.value

/**
 * Writing false hides the answer, the same reset the previous and next buttons apply.
 */
fun savedFlashcardStudyDialogLambda150(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

/**
 * Callers must keep the value within the pages' indices, 0 to 2, because the screen indexes pages
 * with it directly.
 */
private fun welcomeOnboardingScreenLambda2(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}

/**
 * Stores the text as given. Nothing is trimmed or normalized here, unlike the group handle field's
 * onValueChange.
 */
fun newMessageFullScreenLambda13(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

/**
 * Replaces the list as a whole, as the contact loaders in the new-message screen do.
 */
fun newMessageFullScreenLambda22(
    state: MutableState<List<PhoneContactItem>>,
    items: List<PhoneContactItem>
) {
    state.value = items
}

/**
 * Plain setter: the text is stored as is, so any normalization, such as the handle rule, has to
 * happen before the call.
 */
fun fullCreateGroupScreenLambda34(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateGroupScreenLambda37(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateGroupScreenLambda40(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

private fun fullCreateGroupScreenLambda43(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

/**
 * Stores the int unchanged. 0 is the value the group's auto-delete holder starts with.
 */
fun fullCreateGroupScreenLambda46(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}

/**
 * Replaces the whole set. Adding or removing a member means passing a new set built from the old
 * one.
 */
fun fullCreateGroupScreenLambda52(
    state: MutableState<Set<String>>,
    values: Set<String>
) {
    state.value = values
}

/**
 * Plain setter for one of the channel form's text holders. Nothing is trimmed or validated.
 */
fun fullCreateChannelScreenLambda67(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateChannelScreenLambda70(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun fullCreateChannelScreenLambda73(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

private fun fullCreateChannelScreenLambda76(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

/**
 * Stores the int unchanged. The channel's auto-delete holder also starts at 0.
 */
fun fullCreateChannelScreenLambda79(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}

/**
 * Plain setter. Any string, including "AUTO_NEW", is stored as given.
 */
fun fullCreateChannelScreenLambda85(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

/**
 * Replaces the bot list as a whole. Readers of the holder see the new list on their next read.
 */
fun myBotsDashboardScreenLambda93(
    state: MutableState<List<CustomBot>>,
    items: List<CustomBot>
) {
    state.value = items
}

/**
 * Passing null clears the selection.
 */
fun myBotsDashboardScreenLambda96(
    state: MutableState<CustomBot?>,
    bot: CustomBot?
) {
    state.value = bot
}

/**
 * Values outside 0 to 2 leave the hub showing no tab-specific items.
 */
fun botManagementHubScreenLambda106(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}

/**
 * Plain setters for the hub's text holders. The value is stored exactly as passed.
 */
fun botManagementHubScreenLambda109(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun botManagementHubScreenLambda112(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun botManagementHubScreenLambda115(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun botManagementHubScreenLambda118(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

fun botManagementHubScreenLambda121(
    state: MutableState<String>,
    text: String
) {
    state.value = text
}

/**
 * Reads the animated float. Read inside a graphicsLayer block, a change invalidates only that
 * layer instead of recomposing.
 */
private fun floatingChatOverflowMenuLambda136(
    state: State<Float>
) = state.value

/**
 * Same read as the one above. Where it is called decides whether a change causes recomposition or
 * only a layer redraw.
 */
fun floatingChatOverflowMenuLambda137(
    state: State<Float>
) = state.value

/**
 * Callers must keep the value within the cards' indices when there are cards, because the dialog
 * reads cards[index] directly.
 */
fun savedFlashcardStudyDialogLambda147(
    state: MutableIntState,
    value: Int
) {
    state.intValue = value
}
