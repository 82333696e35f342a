package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/** Preview card showing how the bot being created will look and greet users. */
@Composable
internal fun LazyItemScope.BotCreatorItem(
    palette: GlassPalette,
    botName: MutableState<String>,
    avatarLocalPath: MutableState<String>,
    handle: String,
    category: MutableState<String>,
    language: MutableState<String>,
    botDesc: MutableState<String>,
    welcomeMsg: MutableState<String>,
    startMsg: MutableState<String>,
    helpMsg: MutableState<String>,
    commands: MutableState<List<BotCommand>>
) {
    // The card reads each MutableState's value while composing, so editing any of these fields
    // elsewhere recomposes this preview with the new text. The handle parameter is a plain String
    // and only changes when the caller passes a new one.
    GlassCard(cornerSize = 22.dp, strongCurvature = true) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The avatar is always drawn as online, using the current bot name and the locally
            // stored image path from state.
            LiquidAvatar(
                name = botName.value,
                icon = Icons.Default.SmartToy,
                size = 56.dp,
                online = true,
                avatarLocalPath = avatarLocalPath.value
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = botName.value,
                    color = palette.textPrimary,
                    style = MaterialTheme.typography.titleLarge
                )
                // The subtitle joins the handle, category and language with bullet separators. For
                // example, handle "mybot", category "News" and language "fa" give "@mybot • News •
                // fa". Empty category or language still leave their separators in place.
                Text(
                    text = "@$handle • ${category.value} • ${language.value}",
                    color = palette.accentStart,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // The description and the spacer above it appear only when the description contains
        // non-whitespace characters, so a blank description leaves no gap.
        if (botDesc.value.isNotBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = botDesc.value,
                color = palette.textSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
        HorizontalDivider(
            color = palette.divider,
            modifier = Modifier.padding(vertical = 10.dp)
        )
        // A fixed label in Persian sits above the simulated chat bubble.
        Text(
            text = "پیش‌نمایش گفتگوی ربات:",
            color = palette.accentStart,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(6.dp))
        // The box is clipped to rounded corners before the background is painted, so the
        // incoming-bubble colour follows the rounded outline.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(palette.incomingBubble)
                .padding(10.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The bubble text is the welcome line prefixed with a robot emoji, then a blank line,
            // then the /start and /help replies on separate lines. Prefixes are always added, so
            // an empty reply still shows "/start: " with nothing after it.
            val msg = buildString {
                append("🤖 ").append(welcomeMsg.value)
                append("\n\n")
                append("/start: ").append(startMsg.value)
                append("\n/help: ").append(helpMsg.value)
            }
            Text(text = msg, color = palette.incomingText, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The horizontally scrolling row lets a long command list fit inside the card without
        // wrapping.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // One chip is shown per command, in list order. An empty list leaves the row with no
            // chips.
            items(commands.value) {
                // RoundedCornerShape(50) is a percentage, which rounds the ends into a pill shape.
                Surface(color = palette.glassSurface, shape = RoundedCornerShape(50)) {
                    // Only the command's title is shown, with a slash added in front, so a title
                    // "news" becomes "/news".
                    val cmdInfo = "/${it.title}"
                    Text(
                        text = cmdInfo,
                        color = palette.textPrimary,
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
            }
        }
    }
}
