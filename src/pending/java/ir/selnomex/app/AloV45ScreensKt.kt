package ir.selnomex.app

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Shows the user's bots, or a single bot's management hub instead. The hub's deploy and edit
 * callbacks read managingBot before clearing it, because clearing first would make the `!!` read
 * fail.
 */
@Composable fun MyBotsDashboardScreen(
    session: UserSession,
    onBack: () -> Unit,
    onCreateNewBot: () -> Unit,
    onEditBot: (CustomBot) -> Unit,
    onOpenBotChat: (OnlineRoom) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    // Starts from the locally stored bots so the list appears at once; the online fetch below then
    // replaces it.
    val bots = remember { mutableStateOf(Store.getCustomBots(context)) }
    val managingBot = remember { mutableStateOf<CustomBot?>(null) }
    // Keyed on supabaseUid, so the fetch reruns when the signed-in account changes and its result
    // overwrites any local list.
    LaunchedEffect(session.supabaseUid) { bots.value = OnlineBackend.fetchMyBotsOnline(context, session) }
    // Back closes the open hub first; it leaves the screen only when no hub is open.
    BackHandler { if (managingBot.value != null) managingBot.value = null else onBack() }
    // While a bot is being managed, its hub replaces the dashboard.
    managingBot.value?.let { activeBot ->
        BotManagementHubScreen(activeBot, { updated -> Store.saveCustomBot(context, updated); bots.value = Store.getCustomBots(context); managingBot.value = updated; coroutineScope.launch { syncBotOnline(context, session, updated) } }, { val bot = managingBot.value!!; managingBot.value = null; coroutineScope.launch { deployBot(context, session, bot, bots) } }, { val bot = managingBot.value!!; managingBot.value = null; onEditBot(bot) }, { val room = OnlineBackend.botToRoom(managingBot.value!!); Store.saveOnlineRoom(context, room); onOpenBotChat(room) }, { managingBot.value = null })
        // Returning here skips the dashboard, so the hub and the list are never composed together.
        return
    }
    Box(
        modifier = Modifier.fillMaxSize().background(palette.baseBg),
        contentAlignment = Alignment.TopStart
    ) {
        // An empty list shows the create prompt instead. This can appear briefly before the online
        // fetch fills the list.
        if (bots.value.isEmpty()) Column(
            modifier = Modifier.fillMaxSize().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Box(modifier = Modifier.size(86.dp).clip(CircleShape).background(palette.accentStart.copy(alpha = 0.14f)), contentAlignment = Alignment.Center) { Icon(imageVector = Icons.Filled.SmartToy, contentDescription = null, modifier = Modifier.size(44.dp), tint = palette.accentStart) }
            Spacer(Modifier.height(16.dp)); Text(text = "ابتدا ربات خود را ایجاد و مدیریت کنید", color = palette.textPrimary, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleLarge); Spacer(Modifier.height(8.dp)); Text(text = "می\u200cتوانید در نسخه رایگان تا ۳ ربات با منوی چندسطحی، آمار بازدید و ابزارهای تعاملی بسازید.", color = palette.textSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall); Spacer(Modifier.height(20.dp))
            LiquidButton("ایجاد ربات جدید", onCreateNewBot, icon = Icons.Default.Add)
        } else LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp),
            contentPadding = PaddingValues(top = 86.dp, bottom = 96.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item { BotsIntro(palette, bots) }
            // Stable id keys keep row state tied to its bot across reloads; a duplicate id would
            // make LazyColumn throw.
            items(bots.value, key = { it.id }) { bot -> BotListItem(bot, palette, context, session, onOpenBotChat, managingBot) }
        }
        // Drawn after the content in the same Box, so this header floats above it; the list's 86dp
        // top padding keeps the first item clear of it.
        Row(
            modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp), 
            verticalAlignment = Alignment.CenterVertically, 
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) { IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) { BackArrowIcon(palette) } }
            Text(text = "ربات\u200cهای من", modifier = Modifier.weight(1f), color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            FloatingFrostedGlassPill(Modifier.size(44.dp), 24.dp, PaddingValues(0.dp)) { IconButton(onClick = { createBotFromPill(session, context, onCreateNewBot, bots) }, modifier = Modifier.fillMaxSize()) { AddIcon(palette) } }
        }
    }
}
