package ir.selnomex.app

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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

@Composable
fun OfflineSmsChatRoom(session: UserSession, chatId: String, isGroup: Boolean, refreshTick: Int, onBack: () -> Unit, onSimCall: () -> Unit) {
    val context = androidx.compose.ui.platform.LocalContext.current; val palette = LocalGlassPalette.current
    // The system back gesture goes to the same callback as the toolbar back button.
    androidx.activity.compose.BackHandler(onBack = onBack)

    var inputText by remember { mutableStateOf("") }
    // Local counter whose only job is to change the remember key below, forcing the message list
    // to reload after a successful send.
    var refresh by remember { mutableIntStateOf(0) }

    // Reloaded when the chat changes, on an external refresh, or after a local send
    val messages = remember(chatId, refreshTick, refresh) {
        // Read synchronously during composition; it runs again whenever one of the three keys
        // changes.
        Store.getMessages(context, chatId)
    }

    Box(modifier = Modifier.fillMaxSize().imePadding()) {
        TelegramChatWallpaper()

        // Header and input bar are later children of the Box and draw over this list; the top and
        // bottom padding keeps the first and last messages from sitting under them.
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), contentPadding = PaddingValues(top = 94.dp, bottom = 92.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Keying by chatMessageKey keeps each row's identity when the list is reloaded after a
            // send or refresh.
            items(messages.size, key = { chatMessageKey(messages[it]) }) { ChatMessageItem(messages[it], palette, isGroup) }
        }

        LiquidGlassSurface(Modifier.align(Alignment.TopCenter).fillMaxWidth(), cornerRadius=0.dp, borderVisible=false, contentPadding=PaddingValues(0.dp)) {
            Column(Modifier.fillMaxWidth().statusBarsPadding()) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack) { offlineSmsBackIcon(palette) }
                    LiquidAvatar(seed=if(isGroup) "DV" else chatId, icon=if(isGroup) Icons.Default.Groups else null, size=40.dp, isGroupAvatar = isGroup)
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(text = if (isGroup) "گروه دولوپر" else chatId, color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
                        Text(text = if (isGroup) "کنفرانس پیامکی سیم\u200cکارتی • اعضای ویژه" else Directory.getRoleForPublicId(chatId).persianTitle + " • رمزنگاری اختصاصی دو نفره 🔒", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
                    }
                    IconButton(onClick = onSimCall) { offlineSmsSimIcon(isGroup, palette) }
                }
                HorizontalDivider(thickness = 0.6.dp, color = palette.divider)
            }
        }

        // The gradient runs from transparent to an opaque chat background, so messages fade out
        // behind the input bar.
        Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Brush.verticalGradient(0f to Color.Transparent, 0.3f to palette.chatBg.copy(alpha=0.88f), 1f to palette.chatBg))) {
            Row(modifier = Modifier.navigationBarsPadding().padding(start = 10.dp, end = 10.dp, top = 18.dp, bottom = 10.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                LiquidGlassSurface(modifier = Modifier.weight(1f), cornerRadius = 26.dp, contentPadding = PaddingValues(horizontal = 14.dp, vertical = 11.dp)) {
                    // The hint is shown only while the field is empty.
                    if (inputText.isEmpty()) Text(text = if (isGroup) "پیام به گروه دولوپر (سیم\u200cکارت)..." else "پیام خصوصی امن (سیم\u200cکارت)...", color = palette.textSecondary, style = MaterialTheme.typography.bodyMedium)
                    BasicTextField(value = inputText, onValueChange = { inputText = it }, modifier = Modifier.fillMaxWidth(), textStyle = MaterialTheme.typography.bodyLarge.copy(color = palette.textPrimary), cursorBrush = SolidColor(palette.accentStart))
                }
                Spacer(Modifier.width(8.dp))
                
                Box(
                    modifier = Modifier.size(46.dp).clip(CircleShape).background(palette.accentStart).clickable {
                        // Surrounding whitespace is never sent; blank input does nothing and shows
                        // no error.
                        val content = inputText.trim()
                        if (content.isNotBlank()) {
                            // The group send identifies the sender by public id only, while the
                            // direct send also passes the user's phone and uses chatId as the
                            // recipient.
                            val sendResult = if (isGroup) {
                                SmsEngine.sendDeveloperGroupSms(context, session.publicId, content)
                            } else {
                                SmsEngine.sendDirectOfflineSms(context, session.phone, session.publicId, chatId, content)
                            }
                            
                            // Input is cleared and the list reloaded only on success, so after a
                            // failed send the typed text stays in the field for another try.
                            if (sendResult.isSuccess) {
                                inputText = ""
                                refresh++
                            }
                            // Only a failed Result carries an exception, so the toast appears just
                            // on failure.
                            sendResult.exceptionOrNull()?.let { error ->
                                android.widget.Toast.makeText(
                                    context,
                                    "خطای ارسال: ${error.localizedMessage}",
                                    android.widget.Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Default.Send, null, modifier = Modifier.size(20.dp), tint = Color.White)
                }
            }
        }
    }
}
