package ir.selnomex.app

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch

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
    // The system back gesture calls onBack directly, even in search mode, while the on-screen
    // arrow first leaves search mode.
    BackHandler(onBack = onBack)

    // The filter reads query whether or not searchMode is on, so every path that turns searchMode
    // off also clears query. Otherwise a hidden query would keep narrowing the list.
    var searchMode by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    var searchingId by remember { mutableStateOf(false) }
    var sortByName by remember { mutableStateOf(false) }
    var allContacts by remember { mutableStateOf<List<PhoneContactItem>>(emptyList()) }

    val contactsPermLauncher = rememberLauncherForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // The permission callback is not a suspend function, so loading is launched in the
            // screen's scope, which is cancelled when the screen leaves composition.
            scope.launch {
                val list = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { loadPhoneContacts(context) }
                allContacts = list
            }
        }
    }

    // Runs once per entry into the screen. Without READ_CONTACTS it only asks for permission, and
    // the result callback above does the loading. If permission is denied, allContacts stays empty
    // and only the top rows of the list are shown.
    LaunchedEffect(Unit) {
        val hasPerm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        if (!hasPerm) {
            contactsPermLauncher.launch(Manifest.permission.READ_CONTACTS)
        } else {
            // Reading contacts goes to the IO dispatcher so the main thread is not blocked; the
            // assignment runs back in the effect's context.
            val list = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { loadPhoneContacts(context) }
            allContacts = list
        }
    }

    // فیلتر + مرتب‌سازی
    val sortedFiltered = remember(allContacts, query, sortByName) {
        (if (query.isBlank()) allContacts
        else allContacts.filter { it.name.contains(query, true) || it.phone.contains(query) || it.registeredPublicId?.contains(query, true) == true })
            .let { filtered -> if (sortByName) filtered.sortedWith(compareBy { it.name.lowercase() }) else filtered.sortedByDescending { it.registeredPublicId != null } }
    }

    // The header Row is declared after the LazyColumn, so it draws on top. The list's 86dp top
    // padding keeps its first rows from starting under the header.
    Box(modifier = Modifier.fillMaxSize().background(p.baseBg), contentAlignment = Alignment.TopStart) {
        // لیست مخاطبین — padding top برای هدر floating
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(top = 86.dp, bottom = 36.dp)
        ) {
            // CreateOptions
            item {
                CreateOptionsRow(p, onOpenCreateGroup, onOpenCreateChannel, onOpenMyBots, onOpenCreateSecret, context)
            }
            // جستجوی شناسه عضویت
            item {
                ContactSearchRow(p, query, searchingId, scope, context, session, onSessionUpdated, onOpenRoom)
            }
            // هدر مرتب‌سازی
            item { 
                // SortRow receives the list after filtering, so what it shows follows the current
                // query.
                SortRow(p, sortedFiltered, sortByName) 
            }
            // مخاطبین
            items(sortedFiltered, key = { contactKey(it) }) { contact ->
                ContactRow(contact, p, scope, context, session, onOpenRoom)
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
                // Two steps in search mode: the first press closes search and restores the full
                // list, and the next press leaves the screen.
                IconButton(
                    onClick = {
                        // در حالت جستجو ابتدا از جستجو خارج می‌شود
                        if (searchMode) {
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
                            // The hint and the field share one Box. The hint shows only while
                            // query is empty, so it never overlaps typed text.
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
                        // The clear button appears only when there is text, and clearing it keeps
                        // search mode open.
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
                    // Turning search off clears query, the same as the back arrow does.
                    IconButton(
                        onClick = {
                            searchMode = !searchMode
                            if (!searchMode) query = ""
                        },
                        modifier = Modifier.size(38.dp)
                    ) {
                        Icon(if (searchMode) Icons.Default.Close else Icons.Default.Search, null, tint = p.textPrimary)
                    }
                    // When this is off, contacts with a registeredPublicId come first. The sort is
                    // stable, so each group keeps its load order. When it is on, contacts are
                    // sorted by name, ignoring case.
                    IconButton(onClick = { sortByName = !sortByName }, modifier = Modifier.size(38.dp)) {
                        // The accent tint shows that name sorting is active.
                        Icon(Icons.Default.List, null, tint = if (sortByName) p.accentStart else p.textPrimary)
                    }
                }
            }
        }
    }
}
