package ir.selnomex.app

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun FullCreateChannelScreen(
    session: UserSession,
    onBack: () -> Unit,
    onCreated: (OnlineRoom) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    // System back calls the same onBack as the top-bar button.
    BackHandler(onBack = onBack)

    // Rooms are read once, on first composition, because remember has no keys. Rooms added while
    // this screen is open are not reflected in the count or the group list.
    val allRooms = remember { Store.getOnlineRooms(context) }
    // This is a count of channel rooms, not a list. It is passed to both the settings and the
    // create button.
    val myChannels = remember(allRooms) { allRooms.filter { it.type == "CHANNEL" }.size }
    val availableGroups = remember(allRooms) { allRooms.filter { it.type == "GROUP" } }

    val avatarLocalPath = remember { mutableStateOf("") }
    val title = remember { mutableStateOf("") }
    val chId = remember { mutableStateOf("") }
    val chBio = remember { mutableStateOf("") }
    val autoDeleteSec = remember { mutableIntStateOf(0) }

    val enableComments = remember { mutableStateOf(true) }
    val selectedLinkedGroupId = remember { mutableStateOf("AUTO_NEW") }
    val isCreating = remember { mutableStateOf(false) }

    // Copy the picked image to app storage; fall back to the raw URI if the copy fails.
    val avatarPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // A blank result from the copy counts as failure, so the path holds either a copied
            // file path or the picked URI's string. An empty value means no avatar has been
            // picked.
            avatarLocalPath.value = Store.copyUriToPermanentFile(context, uri, "ch_av", "jpg").ifBlank { uri.toString() }
        }
    }

    // The Row is drawn after the LazyColumn, so it floats on top of the list. The list's 86dp top
    // padding keeps its first item clear of the bar.
    Box(modifier = Modifier.fillMaxSize().background(palette.baseBg)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                ChannelAvatarHeader(palette, avatarPickerLauncher, avatarLocalPath, title, chId, chBio)
            }

            item {
                ChannelSettings(palette, myChannels, autoDeleteSec, enableComments, availableGroups, selectedLinkedGroupId)
            }

            item {
                ChannelFormCreateButton(isCreating, session, myChannels, context, scope, title, availableGroups, onCreated, chId, enableComments, selectedLinkedGroupId, chBio, autoDeleteSec, avatarLocalPath)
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
                    ChannelBackIcon(palette)
                }
            }
            Text("ساخت کانال جدید", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = palette.textPrimary)
        }
    }
}
