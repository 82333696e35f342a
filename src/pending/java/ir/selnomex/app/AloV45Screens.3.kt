package ir.selnomex.app

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.rememberCoroutineScope

/**
 * Form for a new group. The room is built locally and handed to onCreated; nothing here talks to a
 * server. It needs a name, a handle and at least one selected member.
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

    // The system back gesture goes through the same onBack as the header button, so both exits
    // behave alike.
    BackHandler { onBack() }

    // This is counted once when the screen enters composition. It is not recomputed while the
    // screen is open, so the "group number" label stays fixed.
    val existingGroups = remember {
        Store.getOnlineRooms(context).count { it.type == "GROUP" }
    }

    var name by remember { mutableStateOf("") }
    var handle by remember { mutableStateOf("") }
    var bio by remember { mutableStateOf("") }
    var avatarLocalPath by remember { mutableStateOf("") }
    var autoDeleteSec by remember { mutableIntStateOf(0) }
    var topicsOn by remember { mutableStateOf(false) }
    var selectedMembers by remember { mutableStateOf<Set<String>>(emptySet()) }
    var creating by remember { mutableStateOf(false) }

    // Load all contacts for selection
    val contacts = remember { OnlineBackend.loadAllDeviceContacts(context) }

    val photoPicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let {
            val saved = Store.copyUriToPermanentFile(context, it, "grp_av", "jpg")
            // If copying to app storage yields a blank path, the raw content URI string is kept so
            // the preview still has something to load.
            avatarLocalPath = saved.ifBlank { it.toString() }
        }
    }

    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg)) {
        // The 86dp top padding keeps the first card clear of the header row, which is drawn later
        // in the same Box and so sits on top of the list.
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
                        if (avatarLocalPath.isNotBlank()) {
                            // When the name is blank, a default label is used for the avatar
                            // fallback, so the preview never gets an empty name.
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
                    LocalMixerTextField(
                        value = name,
                        onValueChange = { name = it },
                        label = "نام گروه",
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // The handle is normalized on every keystroke: leading '@' characters are
                    // stripped, all spaces are removed and the text is lowercased. For example,
                    // "@My Group" becomes "mygroup".
                    LocalMixerTextField(
                        value = handle,
                        onValueChange = { handle = it.trimStart('@').replace(" ", "").lowercase() },
                        label = "آیدی گروه",
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    LocalMixerTextField(
                        value = bio,
                        onValueChange = { bio = it },
                        label = "توضیحات گروه",
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }

            // Group settings
            item {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .localMixerLooseFrostedSurface(palette, 26.dp)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    FullSectionTitle("تنظیمات گروه")
                    Text("گروه شماره ${existingGroups + 1}", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
                    LocalMixerTextField(
                        value = autoDeleteSec.toString(),
                        onValueChange = { autoDeleteSec = it.filter(Char::isDigit).toIntOrNull() ?: 0 },
                        label = "حذف خودکار پیام‌ها (ثانیه)",
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    SwitchRow("فعال‌سازی تاپیک‌ها", topicsOn) { topicsOn = it }
                }
            }

            // Members
            item {
                FullSectionTitle("انتخاب اعضا (${selectedMembers.size})", modifier = Modifier.padding(start = 4.dp))
            }
            // Only the first 40 contacts are offered. Each row key joins phone and name.
            items(contacts.take(40), key = { "${it.phone}_${it.name}" }) { c ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .localMixerLooseFrostedSurface(palette, 22.dp)
                        .clickable {
                            // Selection is keyed by phone alone, so contacts sharing a phone
                            // number toggle together and count once.
                            selectedMembers = if (c.phone in selectedMembers)
                                selectedMembers - c.phone else selectedMembers + c.phone
                        }
                        .padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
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
                // Enabling only checks the name. The click also needs a non-blank handle and at
                // least one selected member, and otherwise does nothing. For example, a name with
                // no members selected leaves the screen unchanged.
                LiquidGlassButton(
                    text = if (creating) "در حال ساخت..." else "ساخت گروه",
                    enabled = !creating && name.isNotBlank(),
                    inProgress = creating,
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        val cleanName = name.trim()
                        val cleanId = handle.trim().lowercase()
                        if (cleanName.isNotEmpty() && cleanId.isNotBlank() && selectedMembers.isNotEmpty()) {
                            creating = true
                            // The id comes from the "GROUP" type plus a millisecond timestamp, so
                            // two creations in different milliseconds get different seeds.
                            // serverRoomId starts empty. memberCount counts the selected contacts
                            // plus one, so 3 picked contacts give 4.
                            val room = OnlineRoom(
                                id = OnlineBackend.buildRoomStableId("GROUP", "UPG${System.currentTimeMillis()}"),
                                serverRoomId = "",
                                name = cleanName,
                                identifier = cleanId,
                                type = "GROUP",
                                avatarUri = avatarLocalPath,
                                memberCount = selectedMembers.size + 1
                            )
                            creating = false
                            onCreated(room)
                        }
                    }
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
