package ir.selnomex.app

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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private fun myBotsDashboardBots(state: MutableState<List<CustomBot>>): List<CustomBot> = state.value

private fun dashboardSelectedBot(state: MutableState<CustomBot?>): CustomBot? = state.value

@Composable
private fun BotManagementHubScreen(bot: CustomBot, onUpdateBot: (CustomBot) -> Unit, onDeleteBot: () -> Unit, onEditAppearance: () -> Unit, onOpenChat: () -> Unit, onBack: () -> Unit) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current
    // Plain remember, so the chosen tab goes back to 0 whenever this screen leaves composition.
    // Tab 0 holds keywords and broadcast, 1 the block list and 2 the raffle.
    var tab by remember { mutableIntStateOf(0) }
    // These inputs are held at screen level, not inside the tab items, so text typed in one tab
    // survives a switch to another. A hidden tab's items leave the list and would drop any state
    // remembered inside them.
    val kwTrigger = remember { mutableStateOf("") }
    val kwReply = remember { mutableStateOf("") }
    val broadcastText = remember { mutableStateOf("") }
    val blockIdInput = remember { mutableStateOf("") }
    val raffleWinner = remember { mutableStateOf("") }
    Box(Modifier.fillMaxSize().background(palette.baseBg)) {
        // The 86dp top padding keeps the first item clear of the header row, which floats over the
        // list instead of pushing it down.
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp), contentPadding = PaddingValues(top = 86.dp, bottom = 40.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                BotHubProfileSection(bot, palette, onUpdateBot, context, onEditAppearance, onDeleteBot)
            }
            item {
                BotHubTabSelector(tab, onSelect = { idx -> tab = idx })
            }
            // A tab value outside 0..2 shows only the profile and the tab selector.
            when (tab) {
                0 -> {
                    item {
                        BotHubKeywordSection(palette, bot, kwTrigger, kwReply, onUpdateBot, context)
                    }
                    item {
                        BotHubBroadcastSection(palette, bot, broadcastText, context, onUpdateBot)
                    }
                }
                1 -> {
                    item {
                        BotHubBlockSection(bot, palette, onUpdateBot, blockIdInput, context)
                    }
                }
                2 -> {
                    item {
                        BotHubRaffleSection(palette, bot, onOpenChat, onUpdateBot, context, raffleWinner)
                    }
                }
            }
        }
        // Declared after the list so it draws on top of the scrolling content. statusBarsPadding
        // keeps the back button below the system bar.
        Row(Modifier.align(Alignment.TopCenter).fillMaxWidth().statusBarsPadding().padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FloatingFrostedGlassPill(modifier = Modifier.size(44.dp), radius = 24.dp, contentPadding = PaddingValues(0.dp)) {
                IconButton(onClick = onBack, modifier = Modifier.fillMaxSize()) {
                    BotHubBackIcon(palette)
                }
            }
            Text("مدیریت ${bot.name}", color = palette.textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        }
    }
}

private fun hubTab(state: MutableIntState): Int = state.intValue

private fun hubKeywordTrigger(state: MutableState<String>): String = state.value

private fun hubKeywordReply(state: MutableState<String>): String = state.value

private fun hubBroadcastText(state: MutableState<String>): String = state.value

private fun hubBlockIdInput(state: MutableState<String>): String = state.value

private fun hubRaffleWinner(state: MutableState<String>): String = state.value
