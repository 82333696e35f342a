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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

internal fun notificationsSubScreenLambda106(state: MutableState<NotificationConfig>): NotificationConfig {
    return state.value
}

@Composable
private fun StorageAndCacheSubScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    // Read once when the screen enters composition and kept by remember. It is not reloaded after
    // a chat is cleared below.
    val breakdown = remember { mutableStateOf(Store.getMessengerStorageBreakdownKb(context)) }
    val perChatUsage = remember { mutableStateOf<List<ChatStorageEntry>>(emptyList()) }
    val autoDownload = remember { mutableStateOf(AloSystemPrefs.loadAutoDownload(context)) }
    val proxy = remember { mutableStateOf(AloProxyStore.load(context)) }
    // The host and port fields are draft copies seeded from the loaded config. Typing changes only
    // these drafts, and proxy changes only when the save button builds a new config.
    val proxyHost = remember { mutableStateOf(proxy.value.host) }
    val proxyPort = remember { mutableStateOf(proxy.value.port.toString()) }

    // Runs once per entry into composition. Until it returns, the list is empty and the per-chat
    // group is hidden.
    LaunchedEffect(Unit) {
        perChatUsage.value = AloFastDb.getPerChatStorageBreakdown(context)
    }

    Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SettingsSubHeader("داده\u200cها، حافظه و پروکسی", onBack)
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 14.dp), contentPadding = PaddingValues(top = 12.dp, bottom = 138.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            item {
                SettingsGroup(palette) {
                    Text("مصرف حافظه", color = palette.text, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(14.dp, 14.dp, 14.dp, 8.dp))
                    val bd = breakdown.value
                    listOf(
                        "دیتابیس" to bd.first,
                        "رسانه‌ها" to bd.second,
                        "کش" to bd.third,
                    ).forEach { (label, kb) ->
                        Row(Modifier.fillMaxWidth().padding(14.dp, 4.dp, 14.dp, 4.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(label, color = palette.textDim, fontSize = 12.8.sp)
                            // Integer division rounds down, so 1500 KB shows as 1 and anything
                            // under 1024 KB shows as 0.
                            Text("${kb / 1024} مگابایت", color = palette.text, fontSize = 12.8.sp)
                        }
                    }
                    Text(
                        "برای پاک کردن کش و رسانه‌های بزرگ از تنظیمات سیستم اندروید اقدام کنید.",
                        color = palette.textDim,
                        fontSize = 11.8.sp,
                        modifier = Modifier.padding(14.dp),
                    )
                }
            }
            if (perChatUsage.value.isNotEmpty()) item {
                SettingsGroup(palette) {
                    Text("حافظه به تفکیک چت", color = palette.text, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(14.dp, 14.dp, 14.dp, 6.dp))
                    // Only the first ten entries are listed, in the order the breakdown returns
                    // them.
                    perChatUsage.value.take(10).forEach { entry ->
                        val name = when (entry.chatId) { "saved" -> "ذخیره پیام"; "system" -> "اطلاعیه‌ها"; "star" -> "ستاره‌ها"; else -> entry.chatId }
                        Row(Modifier.fillMaxWidth().padding(14.dp, 8.dp, 14.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(name, color = palette.text, fontSize = 12.8.sp, fontWeight = FontWeight.SemiBold)
                                Text("${entry.messageCount} پیام", color = palette.textDim, fontSize = 11.2.sp)
                            }
                            Text("${entry.estimatedSizeKb / 1024} مگابایت", color = palette.textDim, fontSize = 11.2.sp)
                            Spacer(Modifier.width(8.dp))
                            Box(Modifier.clip(CircleShape).background(palette.danger.copy(0.12f)).clickable {
                                // The list is reloaded only when clearing reports success, and the
                                // cleared chat is filtered out even if the reload still lists it.
                                // On failure the list stays as it was.
                                scope.launch { if (AloFastDb.clearStorageForChat(context, entry.chatId)) { perChatUsage.value = AloFastDb.getPerChatStorageBreakdown(context).filter { it.chatId != entry.chatId } } }
                            }.padding(horizontal = 8.dp, vertical = 4.dp)) {
                                Text("پاک کن", color = palette.danger, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                            }
                        }
                        AloDivider(palette)
                    }
                }
            }
            item {
                SettingsGroup(palette) {
                    Text("دانلود خودکار", color = palette.text, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(14.dp, 14.dp, 14.dp, 6.dp))
                    // Each entry nests as ((label, key), status text). In the loop, kb holds the
                    // status text, not a size.
                    listOf(
                        "عکس" to "images" to if (autoDownload.value.images) "خودکار" else "غیرفعال",
                        "ویدیو" to "videos" to if (autoDownload.value.videos) "خودکار" else "غیرفعال",
                        "فایل" to "files" to if (autoDownload.value.files) "خودکار" else "غیرفعال",
                    ).forEach { (label, kb) ->
                        val (labels, key) = label
                        Row(Modifier.fillMaxWidth().clickable {
                            // Any key other than "images" or "videos" toggles files.
                            val next = when (key) { "images" -> autoDownload.value.copy(images = !autoDownload.value.images); "videos" -> autoDownload.value.copy(videos = !autoDownload.value.videos); else -> autoDownload.value.copy(files = !autoDownload.value.files) }
                            // Each toggle is saved immediately. There is no separate save step for
                            // auto-download.
                            autoDownload.value = next; AloSystemPrefs.saveAutoDownload(context, next); Store.flagToast("تنظیمات ذخیره شد", Cmd.ok)
                        }.padding(14.dp, 10.dp, 14.dp, 10.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                            Text(labels, color = palette.text, fontSize = 12.8.sp)
                            // The highlight depends on matching the exact "on" wording used in the
                            // list above, so both strings must change together.
                            Text(kb, color = if (kb == "خودکار") palette.accent else palette.textDim, fontSize = 12.8.sp)
                        }
                        AloDivider(palette)
                    }
                }
            }
            item {
                SettingsGroup(palette) {
                    // This saves the current proxy.value with only enabled flipped. Unsaved host
                    // or port drafts are not included.
                    SettingsRowCompact(palette, title = "فعال‌سازی پروکسی", subtitle = if (proxy.value.enabled) "روشن" else "خاموش", onClick = {
                        val next = proxy.value.copy(enabled = !proxy.value.enabled); proxy.value = next; AloProxyStore.save(context, next); Store.flagToast("تنظیمات ذخیره شد", Cmd.ok)
                    })
                    AloDivider(palette)
                    Text("میزبان پروکسی", color = palette.textDim, fontSize = 12.sp, modifier = Modifier.padding(14.dp, 10.dp, 14.dp, 4.dp))
                    AloLabeledField(palette, value = proxyHost.value, onValue = { proxyHost.value = it }, hint = "آدرس میزبان", keyboardType = Keyboard.Text)
                    Text("پورت", color = palette.textDim, fontSize = 12.sp, modifier = Modifier.padding(14.dp, 8.dp, 14.dp, 4.dp))
                    // Input is reduced to digits and cut to at most five characters.
                    AloLabeledField(palette, value = proxyPort.value, onValue = { proxyPort.value = it.filter(Char::isDigit).take(5) }, hint = "پورت", keyboardType = Keyboard.Text)
                    Text("تعداد خطا", color = palette.textDim, fontSize = 12.sp, modifier = Modifier.padding(14.dp, 8.dp, 14.dp, 4.dp))
                    Row(Modifier.padding(horizontal = 14.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        listOf(1, 2, 3, 5).forEach { retry ->
                            Box(
                                Modifier.clip(RoundedCornerShape(12.dp)).background(if (proxy.value.retryLimit == retry) palette.accent else palette.rowAlt).clickable {
                                    // The retry choice is saved at once, without a toast and
                                    // without the host or port drafts.
                                    val next = proxy.value.copy(retryLimit = retry); proxy.value = next; AloProxyStore.save(context, next)
                                }.padding(horizontal = 12.dp, vertical = 6.dp),
                            ) {
                                Text("$retry", color = if (proxy.value.retryLimit == retry) Tint.White else palette.text, fontSize = 11.sp)
                            }
                        }
                    }
                    Row(Modifier.fillMaxWidth().padding(14.dp, 10.dp, 14.dp, 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Box(
                            Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(palette.rowAlt).clickable {
                                // Clears the drafts to empty strings and replaces proxy with
                                // whatever load returns once the stored config is gone.
                                proxyHost.value = ""; proxyPort.value = ""; AloProxyStore.clear(context); proxy.value = AloProxyStore.load(context); Store.flagToast("نقص پروکسی حذف شد", Cmd.ok)
                            }.padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center,
                        ) { Text("پاک کردن", color = palette.danger, fontSize = 11.sp) }
                        Box(
                            Modifier.weight(1f).clip(RoundedCornerShape(14.dp)).background(palette.accent).clickable {
                                // The host is trimmed, and an empty or non-numeric port becomes 0.
                                // Username and password are carried over unchanged from the
                                // current config, because this screen has no fields for them.
                                val next = AloProxyConfig(enabled = proxy.value.enabled, host = proxyHost.value.trim(), port = proxyPort.value.toIntOrNull() ?: 0, username = proxy.value.username, password = proxy.value.password, retryLimit = proxy.value.retryLimit)
                                proxy.value = next; AloProxyStore.save(context, next); Store.flagToast("تنظیمات ذخیره شد", Cmd.ok)
                            }.padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center,
                        ) { Text("ذخیره", color = Tint.White, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) }
                    }
                }
            }
        }
    }
}

internal fun storageAndCacheSubScreenLambda110(state: MutableState<Triple<Long, Long, Long>>): Triple<Long, Long, Long> {
    return state.value
}

internal fun storageAndCacheSubScreenLambda113(state: MutableState<List<ChatStorageEntry>>): List<ChatStorageEntry> {
    return state.value
}

internal fun storageAndCacheSubScreenLambda116(state: MutableState<AutoDownloadConfig>): AutoDownloadConfig {
    return state.value
}

internal fun storageAndCacheSubScreenLambda119(state: MutableState<AloProxyConfig>): AloProxyConfig {
    return state.value
}

internal fun storageAndCacheSubScreenLambda122(state: MutableState<String>): String {
    return state.value
}

internal fun storageAndCacheSubScreenLambda125(state: MutableState<String>): String {
    return state.value
}
