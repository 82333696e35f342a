/*
 * Runs the offline part of the app: a list of SIM-SMS contacts that opens into a per-contact SMS
 * chat room, a nearby-device mesh section, and a static guide tab. OfflineHubScreen holds the
 * shared UI state: the chosen sub-tab, the open chat id, a refresh counter, the SMS permission
 * flag and the dialog flags. While a chat id is set it shows OfflineSmsChatRoom in place of the
 * tabs and reports that to its host through onOfflineChatOpenChange. A refresh counter, bumped by
 * the DataSmsReceiver hook and by the add-contact dialog, keys both the peer-list lookup and the
 * chat room's message load, so new data is read again. MeshOfflineSection keeps one MeshManager
 * for as long as it stays composed and stops it when it leaves.
 */
package ir.selnomex.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.SettingsApplications
import androidx.compose.material.icons.filled.Sms
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.IconButton
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Photo
import androidx.compose.material.icons.rounded.WifiTethering
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Switch
import androidx.compose.ui.unit.sp

/**
 * بخش مرکزی آفلاین‌هاب (ماژول پیامک سیم‌کارتی و شبکه مش).
 */
@Composable
fun OfflineHubScreen(
    session: UserSession,
    embeddedInChats: Boolean = false,
    onOfflineChatOpenChange: (Boolean) -> Unit = {}
) {
    // The context is used for permission checks, toasts, starting the settings Intent, and every
    // SimCallManager, Store and SmsEngine call below.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // One palette read at the top of the screen; every colour on this screen and in its dialogs
    // comes from it.
    val p = LocalGlassPalette.current

    // Index into the three tab labels built below: 0 is the SIM-SMS list, 1 the mesh section, 2
    // the guide. Each change re-runs the mesh permission effect.
    var subTab by remember { mutableIntStateOf(0) }
    // Null means the tab list is shown. Otherwise it holds either a peer's publicId or the literal
    // marker "GROUP_DEVELOPER", which switches the room to group mode and makes its call button
    // open the conference dialog.
    var activeSmsChatId by remember { mutableStateOf<String?>(null) }
    // Only its changes matter, never its value. Each increment recomputes the remembered peer list
    // and, because it is passed into OfflineSmsChatRoom, reloads that room's messages.
    var refreshTick by remember { mutableIntStateOf(0) }

    // Checked once, on first composition, and true only if both SEND_SMS and RECEIVE_SMS are held.
    // After that it is written again only in the smsPermLauncher callback.
    var hasSmsPerm by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
        )
    }

    // Starts true whenever either SMS permission is missing, so the setup guide opens on its own
    // the first time the screen is shown without them.
    var showRestrictedGuide by remember { mutableStateOf(!hasSmsPerm) }
    var showAddOfflinePeerDialog by remember { mutableStateOf(false) }
    var showSosDialog by remember { mutableStateOf(false) }
    var showConferenceDialog by remember { mutableStateOf(false) }

    // Launchers
    val smsPermLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { res ->
        val granted = (res[Manifest.permission.SEND_SMS] == true || ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) &&
            (res[Manifest.permission.RECEIVE_SMS] == true || ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)
        // Each permission counts as held if the result map marks it true or a fresh
        // checkSelfPermission reports it granted. Example: a result of {SEND_SMS=true,
        // RECEIVE_SMS=false} with RECEIVE_SMS still not held gives false, so the guide reopens.
        hasSmsPerm = granted
        if (granted) {
            showRestrictedGuide = false
            Toast.makeText(context, "مجوز پیامک آفلاین فعال شد ✓", Toast.LENGTH_SHORT).show()
        } else {
            showRestrictedGuide = true
        }
    }

    // Its result is not read here. The launch only prompts the user, and the mesh section goes on
    // whether or not anything was granted.
    val meshPermLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { }

    // Keyed on subTab, so it runs on entry and on every tab switch, but it only acts on the mesh
    // tab. Fine location is always listed, API 31+ adds the three Bluetooth runtime permissions,
    // and API 33+ adds NEARBY_WIFI_DEVICES. Only missing ones are requested: on API 33 with
    // location already held, four are asked for. If none are missing, no prompt appears.
    LaunchedEffect(subTab) {
        if (subTab == 1) {
            val perms = mutableListOf<String>(Manifest.permission.ACCESS_FINE_LOCATION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                perms.addAll(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                perms.add(Manifest.permission.NEARBY_WIFI_DEVICES)
            }
            val missing = perms.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
            if (missing.isNotEmpty()) meshPermLauncher.launch(missing.toTypedArray())
        }
    }

    // Also fires on first composition with null, so the host is told "false" straight away and
    // again every time a chat opens or closes.
    LaunchedEffect(activeSmsChatId) {
        onOfflineChatOpenChange(activeSmsChatId != null)
    }

    // Keyed on Unit, so the hook is set once for as long as the screen stays composed. The
    // assignment replaces whatever callback the property held before.
    DisposableEffect(Unit) {
        // An incoming data SMS bumps refreshTick, which reloads the peer list and, if a room is
        // open, its messages.
        DataSmsReceiver.onNewMessageArrived = {
            refreshTick++
        }
        // Clearing the hook stops the receiver from calling into a screen that has left. The
        // second call makes sure the host does not stay in chat-open mode after this screen is
        // gone.
        onDispose {
            DataSmsReceiver.onNewMessageArrived = null
            onOfflineChatOpenChange(false)
        }
    }

    // The room replaces the whole tab list, this screen's header included. The dialogs further
    // down are still composed after this branch, so they can appear over the room.
    if (activeSmsChatId != null) {
        OfflineSmsChatRoom(
            session,
            activeSmsChatId!!,
            activeSmsChatId == "GROUP_DEVELOPER",
            refreshTick,
            { activeSmsChatId = null },
            {
                // In group mode the call button opens the conference member dialog instead of
                // dialing. For a peer it dials the chat id itself, and a failed Result becomes a
                // long toast with its message or a fallback text.
                if (activeSmsChatId == "GROUP_DEVELOPER") {
                    showConferenceDialog = true
                } else {
                    val r = SimCallManager.placeDirectSimCall(context, activeSmsChatId!!)
                    r.onFailure { Toast.makeText(context, it.message ?: "خطای تماس", Toast.LENGTH_LONG).show() }
                }
            }
        )
    } else {
        // The Box stacks the optional glass header over the column. The column's top padding
        // leaves room for that header: 92 dp when this screen draws its own, 152 dp when embedded
        // and no own header is drawn.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Column(
                Modifier.fillMaxSize().padding(
                    start = 14.dp, end = 14.dp,
                    top = if (embeddedInChats) 152.dp else 92.dp,
                    bottom = 0.dp
                ),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {  }

                Spacer(Modifier.height(8.dp))

                // The label order must match the 0/1/2 branches of the when below.
                val tabs = listOf("پیامک سیم‌کارت", "شبکه مش", "راهنمای سیم‌کارت")
                GlassPillTabs(tabs, subTab, { subTab = it })

                Spacer(Modifier.height(10.dp))

                when (subTab) {
                    0 -> {
                        // Read again only when the user's publicId, developer flag or refreshTick
                        // changes; in between, the list is kept across recompositions. The
                        // developer flag is passed into the Directory lookup.
                        val peers = remember(session.publicId, session.isDeveloper, refreshTick) {
                            Directory.getPeerPublicProfiles(session.publicId, session.isDeveloper)
                        }
                        // The 140 dp bottom padding adds empty scroll space below the last item.
                        LazyColumn(contentPadding = PaddingValues(bottom = 140.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            item {
                                GlassCard(Modifier.fillMaxWidth()) {
                                    Text("پیامک و تماس آفلاین سیم‌کارت", color = p.textPrimary, style = MaterialTheme.typography.titleMedium)
                                    Spacer(Modifier.height(6.dp))
                                    Text("برای ارتباط در شرایط قطعی شبکه اینترنت، می‌توانید از پیامک دوگانه (Dual SMS) استفاده کنید و با سایر مخاطبان خود به صورت رایگان پیام تبادل کنید.", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                                    // Shown only while the permission flag is false. It just
                                    // reopens the guide dialog, whose buttons make the actual
                                    // request.
                                    if (!hasSmsPerm) {
                                        Spacer(Modifier.height(10.dp))
                                        LiquidButton("راه‌اندازی مجوز دسترسی پیامک", { showRestrictedGuide = true })
                                    }
                                    Spacer(Modifier.height(10.dp))
                                    LiquidButton("افزودن مخاطب آفلاین", { showAddOfflinePeerDialog = true })

                                    Spacer(Modifier.height(10.dp))
                                    LiquidButton("🚨 حالت اضطراری SOS", { showSosDialog = true })
                                }
                            }

                            // The group row appears only for developer sessions. Tapping it sets
                            // the group marker id, so OfflineSmsChatRoom opens with isGroup true.
                            if (session.isDeveloper) {
                                item {
                                    val isSelected = activeSmsChatId == "GROUP_DEVELOPER"
                                    Box(
                                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(if (isSelected) p.accentEnd.copy(alpha = 0.5f) else p.glassSurface.copy(alpha = 0.7f)).border(1.dp, p.borderLight, RoundedCornerShape(14.dp)).clickable { activeSmsChatId = "GROUP_DEVELOPER" }.padding(horizontal = 14.dp, vertical = 10.dp),
                                        contentAlignment = Alignment.CenterStart
                                    ) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            Box(modifier = Modifier.size(42.dp).clip(CircleShape).background(p.accentStart.copy(alpha = 0.18f)), contentAlignment = Alignment.Center) {
                                                Icon(Icons.Default.Groups, null, tint = p.accentStart)
                                            }
                                            Spacer(Modifier.width(10.dp))
                                            Column(Modifier.weight(1f)) {
                                                Text("توسعه‌دهندگان (آفلاین)", color = p.textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                                                Text("گفتگوی جمعی محرمانه هسته توسعه پلتفرم", color = p.textSecondary, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                            }
                                            Spacer(Modifier.width(6.dp))
                                            // The small circle opens the conference dialog
                                            // straight away, without entering the group chat. The
                                            // inner clickable takes the tap, so the row's own
                                            // click does not fire.
                                            Box(modifier = Modifier.size(32.dp).clip(CircleShape).background(p.accentStart.copy(alpha = 0.12f)).border(0.6.dp, p.accentStart.copy(alpha = 0.4f), CircleShape).clickable { showConferenceDialog = true }, contentAlignment = Alignment.Center) {
                                                Icon(Icons.Default.Call, null, tint = p.accentStart, modifier = Modifier.size(14.dp))
                                            }
                                        }
                                    }
                                }
                            }

                            // The empty-state card appears only when the directory gives no peers;
                            // the developer group row above still shows in that case.
                            if (peers.isEmpty()) {
                                item {
                                    GlassCard(Modifier.fillMaxWidth().padding(24.dp)) {
                                        Text("در شرایط قطعی اینترنت، مخاطبان خود را با شماره موبایل اضافه کنید. پیامک‌ها به صورت خودکار با رمزنگاری دیجیتالی ارسال می‌شوند.", color = p.textSecondary, style = MaterialTheme.typography.bodyMedium)
                                    }
                                }
                            } else {
                                // Each peer's publicId serves as the chat id, the Store
                                // conversation key inside the room and the target passed to
                                // SimCallManager.
                                items(peers) { peer ->
                                    val chatId = peer.publicId
                                    // The "selected" colours in these rows and in the group row
                                    // only come into play if activeSmsChatId matches that row's
                                    // id.
                                    val isSelected = activeSmsChatId == chatId
                                    Box(
                                        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(if (isSelected) p.accentEnd.copy(alpha = 0.5f) else p.glassSurface.copy(alpha = 0.7f)).border(1.dp, p.borderLight, RoundedCornerShape(14.dp)).clickable { activeSmsChatId = chatId }.padding(horizontal = 14.dp, vertical = 10.dp),
                                        contentAlignment = Alignment.CenterStart
                                    ) {
                                        Row(verticalAlignment = Alignment.CenterVertically) {
                                            // The decoded bitmap is cached per avatarDataUri, so
                                            // decoding runs again only when the avatar data
                                            // changes. A null result falls back to the
                                            // initial-letter circle.
                                            val bm = remember(peer.avatarDataUri) { AvatarUtils.decodeAvatarBitmap(peer.avatarDataUri) }
                                            if (bm != null) Image(bitmap = bm, contentDescription = null, modifier = Modifier.size(42.dp).clip(CircleShape), contentScale = ContentScale.Crop)
                                            else {
                                                // The name is trimmed, cut to its first character
                                                // and upper-cased; a blank name gives "?". Example:
                                                // "  ali" becomes "A".
                                                val init = peer.displayName.trim().take(1).uppercase().ifEmpty { "?" }
                                                Box(modifier = Modifier.size(42.dp).clip(CircleShape).background(p.accentStart.copy(alpha = 0.18f)), contentAlignment = Alignment.Center) { Text(init, color = p.accentStart, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold) }
                                            }
                                            Spacer(Modifier.width(10.dp))
                                            Column(Modifier.weight(1f)) {
                                                Text(peer.displayName, color = p.textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold)
                                                // Resolved from the publicId on every composition of
                                                // the row; it is not remembered like the avatar.
                                                Text("موبایل: ${Directory.resolvePhoneInternal(peer.publicId)}", color = p.textSecondary, style = MaterialTheme.typography.labelSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                            }
                                            Spacer(Modifier.width(6.dp))
                                            // Dials this peer directly from the list. The inner
                                            // clickable takes the tap, so the row does not also
                                            // open the chat, and a failure becomes a toast.
                                            Box(modifier = Modifier.size(32.dp).clip(CircleShape).background(p.accentStart.copy(alpha = 0.12f)).border(0.6.dp, p.accentStart.copy(alpha = 0.4f), CircleShape).clickable {
                                                val r = SimCallManager.placeDirectSimCall(context, chatId)
                                                r.onFailure { Toast.makeText(context, it.message ?: "خطای تماس", Toast.LENGTH_LONG).show() }
                                            }, contentAlignment = Alignment.Center) { Icon(Icons.Default.Phone, null, tint = p.accentStart, modifier = Modifier.size(14.dp)) }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Leaving this tab removes MeshOfflineSection from composition, and its
                    // dispose effect then calls stopMesh().
                    1 -> { MeshOfflineSection(session.publicId) }
                    2 -> {
                        // The guide tab is static text with no state or actions.
                        GlassCard(Modifier, 22.dp) {
                            Text("نحوه عملکرد بخش آفلاین امن نسخه ۴.۶.۰", color = p.textPrimary, style = MaterialTheme.typography.titleMedium)
                            Spacer(Modifier.height(8.dp))
                            Text("• هزینه پیامک و تماس تلفنی مستقیماً از شارژ سیم‌کارت اپراتور گوشی شما محاسبه می‌شود و نیازی به شارژ داخل برنامه ندارد.", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                            Spacer(Modifier.height(6.dp))
                            Text("• پیام‌های شخصی بین دو نفر با کلید اختصاصی جفتی (HKDF-AES-256-GCM) رمزنگاری می‌شوند و سایر شماره‌ها هیچ اطلاعی از آن نخواهند داشت.", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                            Spacer(Modifier.height(6.dp))
                            Text("• آیدی‌های دلوپر کاملاً محرمانه‌اند و در تمام صفحات فقط آیدی عمومی نمایش داده می‌شود.", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }

            // Own glass header, only when the screen is not embedded in the chats page
            if (!embeddedInChats) {
                // Drawn after the column in the Box, so it sits on top of the list as it scrolls
                // under.
                LiquidGlassSurface(Modifier.align(Alignment.TopCenter).fillMaxWidth(), 0.dp, false, PaddingValues(0.dp)) {
                    Column(Modifier.fillMaxWidth().statusBarsPadding()) {
                        Row(Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                            Spacer(Modifier.width(12.dp))
                            Column(Modifier.weight(1f)) {
                                Text("بخش آفلاین امن", color = p.textPrimary, style = MaterialTheme.typography.titleLarge)
                                // Developer sessions see their role title and public id in the
                                // header; everyone else sees a fixed tagline.
                                val subtitle = if (session.isDeveloper) "حساب ویژه (" + session.roleTitle + ") • @" + session.publicId
                                else "پیامک رمزنگاری جفتی و شبکه مش"
                                Text(subtitle, color = p.accentStart, style = MaterialTheme.typography.labelSmall)
                            }
                        }
                        HorizontalDivider(thickness = 0.6.dp, color = p.divider)
                    }
                }
            }
        }
    }

    // Dialogs
    if (showAddOfflinePeerDialog) {
        // These are remembered inside the if, so they are created when the dialog opens and
        // dropped when it closes. Each opening starts with empty fields in phone mode (addMode 0).
        var targetPid by remember { mutableStateOf("") }
        var directPhone by remember { mutableStateOf("") }
        var directLabel by remember { mutableStateOf("") }
        var addMode by remember { mutableIntStateOf(0) }
        var resolving by remember { mutableStateOf(false) }
        // Loaded once per dialog opening and capped at the first 25 entries the backend returns.
        val deviceContacts = remember { OnlineBackend.loadAllDeviceContacts(context).take(25) }

        AlertDialog(
            onDismissRequest = { showAddOfflinePeerDialog = false },
            containerColor = if (p.isDark) Color(0xFF171820) else Color.White,
            titleContentColor = p.textPrimary, textContentColor = p.textPrimary,
            title = { Text("افزودن مخاطب آفلاین", fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Mode 0 adds a contact by phone number and works offline. Mode 1 looks up a
                    // public id through OnlineBackend.
                    GlassPillTabs(listOf("بدون اینترنت (شماره)", "با آیدی (@)"), addMode, { addMode = it })
                    if (addMode == 0) {
                        Text("حتی بدون اینترنت می‌توانید شماره یا یکی از مخاطبین گوشی را انتخاب کنید تا پیامک رمزنگاری‌شده سیم‌کارتی ارسال شود.", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                        GlassTextField(directLabel, { directLabel = it }, "نام مخاطب (دلخواه)", Modifier, Icons.Default.Person)
                        GlassTextField(directPhone, { directPhone = it }, "شماره موبایل (مثلاً 09123456789)", Modifier, Icons.Default.Phone)
                        if (deviceContacts.isNotEmpty()) {
                            Text("انتخاب سریع از مخاطبین گوشی:", color = p.accentStart, style = MaterialTheme.typography.labelSmall)
                            LazyColumn(Modifier.heightIn(max = 140.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                // Tapping a contact fills both the name and phone fields, which
                                // stay editable before confirming.
                                items(deviceContacts) { contact ->
                                    Text(
                                        contact.name, color = p.textPrimary, style = MaterialTheme.typography.bodySmall,
                                        modifier = Modifier.fillMaxWidth().clickable { directLabel = contact.name; directPhone = contact.phone }.padding(vertical = 6.dp)
                                    )
                                }
                            }
                        }
                    } else {
                        Text("آیدی عمومی مخاطب را وارد کنید. مسیریابی محرمانه از سرور انجام می‌شود و شماره تلفن نمایش داده نمی‌شود.", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                        GlassTextField(targetPid, { targetPid = it }, "آیدی عمومی مخاطب (مثلاً IDpublic1)", Modifier, Icons.Default.AlternateEmail)
                    }
                }
            },
            confirmButton = {
                LiquidButton(if (resolving) "در حال ثبت..." else "شروع گفتگو", {
                    // Phone mode needs a non-blank number. Both fields are trimmed before they are
                    // stored, the dialog closes, and refreshTick is bumped so the new peer appears
                    // in the list. A blank number only shows a toast and keeps the dialog open.
                    if (addMode == 0) {
                        if (directPhone.isNotBlank()) {
                            OfflineSmsManager.addDirectPeerContact(context, directPhone.trim(), directLabel.trim())
                            showAddOfflinePeerDialog = false
                            refreshTick++
                        } else Toast.makeText(context, "لطفاً ابتدا تلفن همراه مخاطب را وارد کنید.", Toast.LENGTH_SHORT).show()
                    } else if (targetPid.isNotBlank()) {
                        // Id mode with a blank id does nothing. Otherwise the lookup runs in the
                        // screen's coroutine scope. While resolving is true, the button shows its
                        // pending label and is disabled through the last argument, so it cannot be
                        // sent twice.
                        scope.launch {
                            resolving = true
                            // When this fails the dialog stays open and the error is shown as a
                            // toast.
                            val result = OnlineBackend.resolveOfflineRouteOnline(context, session, targetPid.trim())
                            // Only Result success matters here; any value inside the Result is not
                            // read.
                            val added = result.isSuccess
                            resolving = false
                            // On success the chat opens straight away under the trimmed id, which
                            // replaces the list with OfflineSmsChatRoom.
                            if (added) {
                                showAddOfflinePeerDialog = false
                                refreshTick++
                                activeSmsChatId = targetPid.trim()
                            } else {
                                Toast.makeText(context, result.exceptionOrNull()?.message ?: "خطا در یافتن مسیر مخاطب", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }, Modifier, null, !resolving)
            },
            dismissButton = { TextButton(onClick = { showAddOfflinePeerDialog = false }) { Text("انصراف") } }
        )
    }

    // The SOS dialog gets only a close callback; clearing the flag removes it from composition.
    if (showSosDialog) { SosEmergencyDialog({ showSosDialog = false }) }

    // Guide & Restricted settings instruction dialog
    if (showRestrictedGuide) {
        // The guide's three actions are: open the system app-info page, run the SMS permission
        // request, or just close.
        AlertDialog(
            onDismissRequest = { showRestrictedGuide = false }, containerColor = LocalDesignSystem.current.dialogContainerBg, titleContentColor = p.textPrimary, textContentColor = p.textPrimary,
            title = { Text("تنظیم مجوز پیامک و محدودیت مخابراتی", fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("چون در حالت عادی اندروید اجازه ارسال و خواندن پیامک را به برنامه‌های خارج از گوگل‌پلی نمی‌دهد، برای کار کردن بخش آفلاین این مراحل را انجام دهید:", color = p.textPrimary, style = MaterialTheme.typography.bodySmall)
                    Text("۱) روی آیکون برنامه الو در صفحه گوشی نگه دارید و وارد «اطلاعات اپلیکیشن (App Info)» شوید (یا دکمه زیر را بزنید).\n۲) در گوشی‌های شیائومی در «آخر صفحه» و در گوشی‌های سامسونگ در «بخش سه‌نقطه بالای صفحه»، گزینه «اجازه دادن مجوزهای حساس (Allow restricted settings)» را فعال کنید.\n۳) سپس به برنامه برگردید و دکمه «درخواست مجوز پیامک» را بزنید.", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color(0x1810B981)).padding(10.dp)) {
                        Text("🔒 ما هیچ اطلاعاتی را دریافت نمی‌کنیم و به رفتار و اطلاعات شما در هیچ جای برنامه دسترسی نداریم. شماره تلفن شما نیز در چت‌های آفلاین نمایش داده نمی‌شود.", color = Color(0xFF10B981), style = MaterialTheme.typography.labelSmall)
                    }
                }
            },
            confirmButton = {
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    LiquidButton("باز کردن اطلاعات اپلیکیشن (App Info)", {
                        // Opens this package's app-details settings page. NEW_TASK allows the
                        // start from a non-activity context, and runCatching drops any exception,
                        // for example when no activity can handle the Intent.
                        runCatching { val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}")); intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); context.startActivity(intent) }
                    }, Modifier.fillMaxWidth(), Icons.Default.SettingsApplications)
                    LiquidButton("درخواست مجوز پیامک آفلاین", {
                        // Asks for both permissions at once; the smsPermLauncher callback above
                        // decides whether the guide closes or stays open.
                        smsPermLauncher.launch(arrayOf(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS))
                    }, Modifier.fillMaxWidth(), Icons.Default.Sms, true, true)
                    OutlinedButton(onClick = { showRestrictedGuide = false }, modifier = Modifier.fillMaxWidth().height(42.dp), shape = RoundedCornerShape(14.dp)) {
                        Text("بستن راهنما", color = p.textSecondary)
                    }
                }
            }
        )
    }

    if (showConferenceDialog) {
        // Remembered inside the if, so the member list is fetched again each time the dialog
        // opens.
        val members = remember(session.publicId) { SimCallManager.getConferenceMembers(session.publicId) }

        AlertDialog(
            onDismissRequest = { showConferenceDialog = false },
            containerColor = if (p.isDark) Color(0xFF171820) else Color.White,
            titleContentColor = p.textPrimary, textContentColor = p.textPrimary,
            title = { Text("تماس کنفرانسی گروه توسعه‌دهندگان", fontWeight = FontWeight.Bold) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("برای برقراری کنفرانس تلفنی عادی سیم‌کارتی، ابتدا عضو اول را شماره‌گیری کنید و سپس در صفحه تماس گوشی با گزینه «افزودن تماس / Merge» سایر اعضا را اضافه نمایید:", color = p.textSecondary, style = MaterialTheme.typography.bodySmall)
                    for (profile in members) {
                        // One call button per member, labelled with the member's publicId and role
                        // title. It dials by publicId, the same as every other call path on this
                        // screen.
                        LiquidButton("تماس سیم‌کارتی با " + profile.publicId + " (" + profile.role.persianTitle + ")", {
                            val r = SimCallManager.placeDirectSimCall(context, profile.publicId)
                            r.onFailure { Toast.makeText(context, it.message ?: "خطای تماس", Toast.LENGTH_LONG).show() }
                        }, Modifier.fillMaxWidth(), Icons.Default.Call)
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showConferenceDialog = false }) { Text("بستن") } }
        )
    }
}

// Small state accessors used by the OfflineHubScreen lambdas to read and write
// its Int, String and Boolean state.
private fun MutableIntState.readIntValue() = intValue
private fun MutableState<String>.readStringValue() = value
private fun MutableIntState.readIntState() = intValue
private fun MutableState<Boolean>.readFlagState() = value
private fun MutableState<Boolean>.writeFlagState(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.readFlag() = value
private fun MutableState<Boolean>.writeFlag(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.readFlagDownloadAll() = value
private fun MutableState<Boolean>.writeFlagDownloadAll(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.readFlagYoutube() = value
private fun MutableState<Boolean>.writeFlagYoutube(value: Boolean) { this.value = value }
private fun MutableState<Boolean>.readFlagOption() = value
private fun MutableState<Boolean>.writeFlagOption(value: Boolean) { this.value = value }
private fun MutableState<String>.readStringAll() = value
private fun MutableState<String>.readStringFiltered() = value
private fun MutableState<String>.readStringPeers() = value
private fun MutableIntState.readIntPrefs() = intValue
private fun MutableState<Boolean>.readFlagAdvertising() = value
private fun MutableState<Boolean>.writeFlagAdvertising(value: Boolean) { this.value = value }

/**
 * Shows one SMS conversation, either with a single peer or, when isGroup is true, the developer
 * group. Messages come from Store under chatId and are read again whenever the chat id, the
 * caller's refreshTick or the local refresh counter changes. Sending goes through SmsEngine: the
 * group path or the direct path, chosen by isGroup. A successful send clears the input and bumps
 * the local counter, so the list is read again. The header's call button and the system back key
 * are handed to the caller through onSimCall and onBack.
 */
@Composable
fun OfflineSmsChatRoom(session: UserSession, chatId: String, isGroup: Boolean, refreshTick: Int, onBack: () -> Unit, onSimCall: () -> Unit) {
    val context = androidx.compose.ui.platform.LocalContext.current; val palette = LocalGlassPalette.current
    // Catches system back while the room is composed; in the hub, onBack clears activeSmsChatId
    // and the list returns.
    androidx.activity.compose.BackHandler(onBack = onBack)

    var inputText by remember { mutableStateOf("") }
    // Local counter bumped after each successful send, so the room reloads its own outgoing
    // message without waiting for the caller's refreshTick.
    var refresh by remember { mutableIntStateOf(0) }

    // Reloaded when the chat changes, on an external refresh, or after a local send
    val messages = remember(chatId, refreshTick, refresh) {
        // Runs during composition whenever one of the three keys changes, and returns the full
        // message list for this chat id.
        Store.getMessages(context, chatId)
    }

    Box(modifier = Modifier.fillMaxSize().imePadding()) {
        TelegramChatWallpaper()

        // The top and bottom padding keep the first and last messages out from under the header
        // and the input bar. Both are drawn later in the same Box, over the list.
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), contentPadding = PaddingValues(top = 94.dp, bottom = 92.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Items are keyed by chatMessageKey, so each row keeps its identity across reloads;
            // LazyColumn needs these keys to be unique within the list. OfflineMessageItem returns
            // a lambda that is called here with the item scope and the index.
            items(messages.size, key = { chatMessageKey(messages[it]) }) { OfflineMessageItem(messages, palette, isGroup)(this, it) }
        }

        LiquidGlassSurface(Modifier.align(Alignment.TopCenter).fillMaxWidth(), cornerRadius=0.dp, borderVisible=false, contentPadding=PaddingValues(0.dp)) {
            Column(Modifier.fillMaxWidth().statusBarsPadding()) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBack) { BackIcon(palette)() }
                    // The group avatar uses the fixed seed "DV" and a groups icon; a direct chat
                    // seeds its avatar from the chat id.
                    LiquidAvatar(seed=if(isGroup) "DV" else chatId, icon=if(isGroup) Icons.Default.Groups else null, size=40.dp, isGroupAvatar = isGroup)
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        Text(text = if (isGroup) "گروه دولوپر" else chatId, color = palette.textPrimary, style = MaterialTheme.typography.titleMedium)
                        // In direct chats the subtitle shows the role the directory reports for
                        // chatId.
                        Text(text = if (isGroup) "کنفرانس پیامکی سیم\u200cکارتی • اعضای ویژه" else Directory.getRoleForPublicId(chatId).persianTitle + " • رمزنگاری اختصاصی دو نفره 🔒", color = palette.accentStart, style = MaterialTheme.typography.labelSmall)
                    }
                    IconButton(onClick = onSimCall) { OfflineSmsCallIcon(isGroup, palette)() }
                }
                HorizontalDivider(thickness = 0.6.dp, color = palette.divider)
            }
        }

        // The gradient fades from transparent into chatBg (88% alpha at the 30% stop), so messages
        // scrolling under the input bar fade out.
        Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().background(Brush.verticalGradient(0f to Color.Transparent, 0.3f to palette.chatBg.copy(alpha=0.88f), 1f to palette.chatBg))) {
            Row(modifier = Modifier.navigationBarsPadding().padding(start = 10.dp, end = 10.dp, top = 18.dp, bottom = 10.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                LiquidGlassSurface(modifier = Modifier.weight(1f), cornerRadius = 26.dp, contentPadding = PaddingValues(horizontal = 14.dp, vertical = 11.dp)) {
                    // A hint Text is layered under the BasicTextField and shown only while the
                    // input is empty, standing in for a placeholder.
                    if (inputText.isEmpty()) Text(text = if (isGroup) "پیام به گروه دولوپر (سیم\u200cکارت)..." else "پیام خصوصی امن (سیم\u200cکارت)...", color = palette.textSecondary, style = MaterialTheme.typography.bodyMedium)
                    BasicTextField(value = inputText, onValueChange = { inputText = it }, modifier = Modifier.fillMaxWidth(), textStyle = MaterialTheme.typography.bodyLarge.copy(color = palette.textPrimary), cursorBrush = SolidColor(palette.accentStart))
                }
                Spacer(Modifier.width(8.dp))
                
                Box(
                    modifier = Modifier.size(46.dp).clip(CircleShape).background(palette.accentStart).clickable {
                        // Input is trimmed before it is sent; a blank or whitespace-only input
                        // does nothing.
                        val content = inputText.trim()
                        if (content.isNotBlank()) {
                            // Group messages go out under the sender's publicId alone. Direct
                            // messages also pass the session phone and the recipient chat id to
                            // SmsEngine.
                            val sendResult = if (isGroup) {
                                SmsEngine.sendDeveloperGroupSms(context, session.publicId, content)
                            } else {
                                SmsEngine.sendDirectOfflineSms(context, session.phone, session.publicId, chatId, content)
                            }
                            
                            // Input is cleared and the list reloaded only on success. On failure
                            // the typed text is kept and the error toast below is shown.
                            if (sendResult.isSuccess) {
                                inputText = ""
                                refresh++
                            }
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

/**
 * ═══════════════════════════════════════════════════════════════════
 *  حالت آفلاین — شبکهٔ مش
 *  ارسال پیام و عکس بدون اینترنت بین گوشی‌های اطراف
 * ═══════════════════════════════════════════════════════════════════
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MeshOfflineSection(myPublicId: String) {
    // Runs the mesh tab. It keeps one MeshManager for as long as it stays composed, and the
    // manager's callbacks write straight into the peers and log state shown below. The switch
    // starts and stops the radios, and the dispose effect stops them when the tab or screen goes
    // away.
    val context = LocalContext.current
    val palette = LocalGlassPalette.current

    // Starts false, so the radios stay off until the switch is turned on. The dispose effect still
    // calls stopMesh() even if they were never started.
    var active by remember { mutableStateOf(false) }
    // True only after startVoiceRecord reported success; it decides whether the voice button
    // starts or stops a recording.
    var recording by remember { mutableStateOf(false) }
    // Replaced as a whole each time the manager calls onPeersChanged.
    var peers by remember { mutableStateOf<List<String>>(emptyList()) }
    // "ALL" means broadcast. The text field edits this same value, so typing an id deselects the
    // "ALL" chip.
    var targetId by remember { mutableStateOf("ALL") }
    var msgText by remember { mutableStateOf("") }
    // Holds a single line. Every status log or incoming mesh message overwrites it, so only the
    // latest one is shown.
    var log by remember { mutableStateOf("بلوتوث و GPS را روشن کنید و رادار مش امن را بزنید.") }

    // Created once, with no remember keys, so it keeps the context and myPublicId of the first
    // composition even if the parameter changes later.
    val manager = remember {
        MeshManager(
            context = context,
            myPublicId = myPublicId,
            onPeersChanged = { list -> peers = list },
            onMeshMessage = { from, body -> log = "از $from: $body" },
            onStatusLog = { log = it }
        )
    }

    // GetContent gives null when the user cancels; only a real URI is handed to sendMeshPhoto.
    val photoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) manager.sendMeshPhoto(uri)
    }

    // پس از خروج از صفحه، رادیوها قطع شوند
    DisposableEffect(Unit) { onDispose { manager.stopMesh() } }

    LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(bottom = 140.dp)) {
        item {
            GlassCard {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    Icon(Icons.Rounded.WifiTethering, null, tint = palette.accentStart, modifier = Modifier.size(22.dp))
                    Spacer(Modifier.width(10.dp))
                    Text("شبکهٔ مش امن — آفلاین کامل", fontWeight = FontWeight.Black, color = palette.textPrimary, modifier = Modifier.weight(1f))
                    // The switch state and the radio state change together: turning it on calls
                    // startMesh(), turning it off calls stopMesh().
                    Switch(
                        checked = active,
                        onCheckedChange = { on -> active = on; if (on) manager.startMesh() else manager.stopMesh() }
                    )
                }
                Spacer(Modifier.height(6.dp))
                Text(
                    "پیام‌ها و عکس‌ها با بلوتوث و Wi‑Fi Direct (بدون اینترنت، تا ۱۰۰ متر) بین گوشی‌های اطراف رد و بدل می‌شوند. در مسیرهای طولانی‌تر، هر گوشی مش پیام را رله می‌کند.",
                    fontSize = 11.sp, color = palette.textSecondary
                )
            }
            Spacer(Modifier.height(12.dp))
            GlassCard {
                Text(
                    "همسایگان اطراف (${peers.size})",
                    fontWeight = FontWeight.Bold, color = palette.textPrimary, fontSize = 13.sp
                )
                Spacer(Modifier.height(6.dp))
                // With no peers reported, a fixed note is shown in place of the list.
                if (peers.isEmpty()) Text("هنوز گوشی بیمجزی در محدوده پیدا نشده.", color = palette.textSecondary, fontSize = 11.sp)
                else peers.forEach { node ->
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(vertical = 3.dp)) {
                        Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(Color(0xFF10B981)))
                        Spacer(Modifier.width(8.dp))
                        Text(node, color = palette.textPrimary, fontSize = 12.sp)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Both scan buttons call the same startMesh() and differ only in label. They
                    // are enabled only while the switch is on.
                    Button(
                        onClick = { manager.startMesh() },
                        enabled = active,
                        shape = RoundedCornerShape(12.dp)
                    ) { Text("جستجوی وای‌فای") }
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = { manager.startMesh() },
                        enabled = active,
                        shape = RoundedCornerShape(12.dp)
                    ) { Text("جستجوی بلوتوث") }
                }
            }
            Spacer(Modifier.height(12.dp))
            GlassCard {
                Text(log, color = palette.textSecondary, fontSize = 11.sp)
            }
        }

        item {
            GlassCard {
                Text("مقصد پیام", fontWeight = FontWeight.Bold, color = palette.textPrimary, fontSize = 13.sp)
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                    // The chip is selected only when targetId is exactly "ALL"; tapping it puts
                    // "ALL" back after a typed id.
                    FilterChip(
                        selected = targetId == "ALL",
                        onClick = { targetId = "ALL" },
                        label = { Text("همه (پخش عمومی)") }
                    )
                    Spacer(Modifier.width(8.dp))
                    // Typing here writes targetId directly, so a cleared field gives an empty
                    // target, which the send and voice paths treat as "ALL".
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
                    // A blank target is sent as "ALL". The message text is passed as typed, and
                    // the field is cleared right after queuing.
                    Button(
                        onClick = {
                            manager.sendMeshMessage(targetId.ifBlank { "ALL" }, msgText)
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
                // Enabled for a specific recipient, or while recording so it can be stopped. A
                // target typed literally as "ALL" or a blank one counts as broadcast.
                Button(
                    onClick = {
                        if (!recording) {
                            // recording follows the returned flag, so a failed start leaves the
                            // button in its start state and shows the microphone-permission toast.
                            // Example: targetId "" gives liveTo "ALL", so the button is disabled;
                            // "BMJ-7" enables it.
                            val ok = manager.startVoiceRecord()
                            recording = ok
                            Toast.makeText(
                                context,
                                if (ok) "در حال ضبط ویس زنده برای «$liveTo» …" else "ضبط ویس ممکن نشد (مجوز میکروفن).",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // The flag is cleared without checking the result of stopAndSendVoice.
                            manager.stopAndSendVoice()
                            recording = false
                            Toast.makeText(context, "ضبط پایان یافت؛ پیام صوتی برای «$liveTo» ارسال شد.", Toast.LENGTH_SHORT).show()
                        }
                    },
                    enabled = liveTo != "ALL" || recording,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Rounded.Mic, null, modifier = Modifier.size(16.dp))
                        Spacer(Modifier.width(6.dp))
                        // The "ALL" case is checked before recording, so its text wins whenever
                        // the effective target is broadcast.
                        Text(when {
                            liveTo == "ALL" -> "ضبط ویس زنده (یک مقصد مشخص انتخاب کنید)"
                            recording -> "پایان ضبط و ارسال «$liveTo»"
                            else -> "شروع ضبط ویس زنده → «$liveTo»"
                        })
                    }
                }
                // Static note shown under the voice button.
                Text("ضبط و ارسال، ویس را همزمان خط‌به‌خط روی بلوتوث پخش می‌کند تا گیرنده همزمان بشنود.",
                    color = palette.textSecondary, fontSize = 10.sp)
            }
        }
    }
}
