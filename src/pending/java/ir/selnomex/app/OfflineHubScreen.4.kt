package ir.selnomex.app

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Photo
import androidx.compose.material.icons.rounded.WifiTethering
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * ═══════════════════════════════════════════════════════════════════
 *  حالت آفلاین — شبکهٔ مش
 *  ارسال پیام و عکس بدون اینترنت بین گوشی‌های اطراف
 * ═══════════════════════════════════════════════════════════════════
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MeshOfflineSection(myPublicId: String) {
    val context = LocalContext.current
    val palette = LocalGlassPalette.current

    // Starts false, so the radios stay off until the switch is turned on. The dispose effect still
    // calls stop() even if they were never started.
    var active by remember { mutableStateOf(false) }
    var recording by remember { mutableStateOf(false) }
    // Replaced as a whole list on each onPeersChanged call, so the count and rows always match the
    // manager's latest report.
    var peers by remember { mutableStateOf<List<String>>(emptyList()) }
    // "ALL" is the broadcast marker. The chip, the text send and the voice button all test for
    // this exact string, and the text field edits the same value, so the field shows "ALL" while
    // the chip is selected.
    var targetId by remember { mutableStateOf("ALL") }
    var msgText by remember { mutableStateOf("") }
    // Holds only the latest line. Every manager log or received message replaces it rather than
    // adding to it.
    var log by remember { mutableStateOf("بلوتوث و GPS را روشن کنید و رادار مش امن را بزنید.") }

    // Built once per composition and not keyed, so it keeps the context and myPublicId of the
    // first composition. Its callbacks write straight into the state above, so peer, receive and
    // log events recompose this screen.
    val manager = remember {
        MeshManager(
            context = context,
            localId = myPublicId,
            onPeersChanged = { list -> peers = list },
            onReceived = { from, body -> log = "از $from: $body" },
            onLog = { log = it }
        )
    }

    // A null uri means the picker was dismissed, so nothing is sent.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) manager.sendMeshPhoto(uri)
    }

    // پس از خروج از صفحه، رادیوها قطع شوند
    DisposableEffect(Unit) { onDispose { manager.stop() } }

    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(bottom = 140.dp)) {
        item {
            GlassCard {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    Icon(Icons.Rounded.WifiTethering, null, tint = palette.primary, modifier = Modifier.size(22.dp))
                    Spacer(Modifier.width(10.dp))
                    Text("شبکهٔ مش امن — آفلاین کامل", fontWeight = FontWeight.Black, color = palette.textMain, modifier = Modifier.weight(1f))
                    // The switch state and the manager are toggled together. Both rescan buttons
                    // read this flag for their enabled state.
                    Switch(
                        checked = active,
                        onCheckedChange = { on -> active = on; if (on) manager.start() else manager.stop() }
                    )
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    "پیام‌ها و عکس‌ها با بلوتوث و Wi‑Fi Direct (بدون اینترنت، تا ۱۰۰ متر) بین گوشی‌های اطراف رد و بدل می‌شوند. در مسیرهای طولانی‌تر، هر گوشی مش پیام را رله می‌کند.",
                    fontSize = 11.sp, color = palette.textDim
                )
            }
            Spacer(Modifier.height(12.dp))
            GlassCard {
                Text(
                    "همسایگان اطراف (${peers.size})",
                    fontWeight = FontWeight.Bold, color = palette.textMain, fontSize = 13.sp
                )
                Spacer(Modifier.height(6.dp))
                if (peers.isEmpty()) Text("هنوز گوشی بیمجزی در محدوده پیدا نشده.", color = palette.textDim, fontSize = 11.sp)
                else peers.forEach { node ->
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 3.dp)) {
                        Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(Color(0xFF10B981)))
                        Spacer(Modifier.width(8.dp))
                        Text(node, color = palette.textMain, fontSize = 12.sp)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Button(
                        onClick = { manager.refreshPeers() },
                        enabled = active,
                        shape = RoundedCornerShape(12.dp)
                    ) { Text("جستجوی وای‌فای") }
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = { manager.rediscoverBluetooth() },
                        enabled = active,
                        shape = RoundedCornerShape(12.dp)
                    ) { Text("جستجوی بلوتوث") }
                }
            }
            Spacer(Modifier.height(12.dp))
            GlassCard {
                Text(log, color = palette.textDim, fontSize = 11.sp)
            }
        }

        item {
            GlassCard {
                Text("مقصد پیام", fontWeight = FontWeight.Bold, color = palette.textMain, fontSize = 13.sp)
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    // Selected only when the target text is exactly "ALL". Typing any other id
                    // deselects it.
                    FilterChip(
                        selected = targetId == "ALL",
                        onClick = { targetId = "ALL" },
                        label = { Text("همه (پخش عمومی)") }
                    )
                    Spacer(Modifier.width(8.dp))
                    SelnomexTextField(
                        value = targetId,
                        onValueChange = { targetId = it },
                        placeholder = "یا شناسهٔ گیرنده (BMJ-...)",
                        modifier = Modifier.weight(1f)
                    )
                }
                Spacer(Modifier.height(8.dp))
                SelnomexTextField(value = msgText, onValueChange = { msgText = it }, placeholder = "پیام شما...")
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A blank target falls back to broadcast. The toast and the field clear always
                    // follow the call, whatever it did with the text, including an empty message.
                    Button(
                        onClick = {
                            manager.sendMeshText(targetId.ifBlank { "ALL" }, msgText)
                            Toast.makeText(context, "پیام در صف مش قرار گرفت.", Toast.LENGTH_SHORT).show()
                            msgText = ""
                        },
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier.weight(1f)
                    ) { Text("ارسال پیام") }
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = { photoPicker.launch("image/*") },
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier.weight(1f)
                    ) { Row(verticalAlignment = Alignment.CenterVertically) { Icon(Icons.Rounded.Photo, null, modifier = Modifier.size(16.dp)); Spacer(Modifier.width(4.dp)); Text("ارسال عکس") } }
                }
                Spacer(Modifier.height(8.dp))
                // ضبط ویس زنده در مش — فقط وقتی مقصد یک شناسه مشخص باشد
                val liveTo = targetId.ifBlank { "ALL" }
                // Enabled only for a specific recipient. This covers a target typed literally as
                // "ALL" as well as a blank one.
                Button(
                    onClick = {
                        if (!recording) {
                            // recording follows the return value. On false it stays off, so the
                            // next tap tries to start again rather than stop.
                            val ok = manager.startLiveVoice(liveTo)
                            recording = ok
                            Toast.makeText(
                                context,
                                if (ok) "در حال ضبط ویس زنده برای «$liveTo» …" else "ضبط ویس ممکن نشد (مجوز میکروفن).",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // The flag is cleared without checking the result of stopLiveVoice.
                            manager.stopLiveVoice()
                            recording = false
                            Toast.makeText(context, "ضبط پایان یافت؛ پیام صوتی برای «$liveTo» ارسال شد.", Toast.LENGTH_SHORT).show()
                        }
                    },
                    enabled = liveTo != "ALL",
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Rounded.Mic, null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        // The broadcast check comes first, so the hint wins over the recording
                        // label whenever the target is "ALL".
                        Text(when {
                            liveTo == "ALL" -> "ضبط ویس زنده (یک مقصد مشخص انتخاب کنید)"
                            recording -> "پایان ضبط و ارسال «$liveTo»"
                            else -> "شروع ضبط ویس زنده → «$liveTo»"
                        })
                    }
                }
                Text("ضبط و ارسال، ویس را همزمان خط‌به‌خط روی بلوتوث پخش می‌کند تا گیرنده همزمان بشنود.",
                    color = palette.textDim, fontSize = 10.sp)
            }
        }
    }
}
