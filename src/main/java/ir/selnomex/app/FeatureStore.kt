/*
 * Stores feature switches and several small per-user collections in one private SharedPreferences
 * file, and every method reaches that file through the prefs helper. load and save map a
 * FeaturesConfig to individual keys, and the defaults in load apply only when a key is absent; a
 * few setters write single keys without touching the rest. Per-message and per-room values use key
 * prefixes or string sets. Reminders, the offline queue, the shop catalog and stickers are each
 * kept as one JSON array string that is read in full, changed in memory and written back whole
 * with apply.
 */
package ir.selnomex.app

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

object FeatureStore {
    /**
     * Every public and private method goes through this helper, so all keys below live in the same
     * preferences file and must not collide across sections.
     */
    private fun FeatureStore.prefs(context: android.content.Context): SharedPreferences =
    context.getSharedPreferences("alo_v43_features_prefs", Context.MODE_PRIVATE)

    // ----- Load & Save Feature Configurations -----
    fun load(context: Context): FeaturesConfig {
    // Each default here is used only while its key has never been written, so a changed default
    // affects only users who have never saved. The elvis fallbacks cover getString's nullable
    // return, and sosEmergencyText and awayMessageText fall back to an empty string there rather
    // than to their default text.
    val p = prefs(context)
    return FeaturesConfig(
    voiceToTextEnabled = p.getBoolean("f_v2t", true),
    undoSendEnabled = p.getBoolean("f_undo", false),
    remindMeEnabled = p.getBoolean("f_rem", true),
    smartSavedFoldersEnabled = p.getBoolean("f_saved_cat", true),
    groupSummarizerEnabled = p.getBoolean("f_sum", true),
    scheduleTimerEnabled = p.getBoolean("f_sched", true),
    cleanModeDefault = p.getBoolean("f_clean", false),
    folderBundleEnabled = p.getBoolean("f_bundle", true),
    finglishConverterEnabled = p.getBoolean("f_finglish", true),
    mediaQualityMode = p.getString("f_media_q", "ORIGINAL") ?: "ORIGINAL",
    callConfirmEnabled = p.getBoolean("f_call_conf", true),
    antiSpamGateEnabled = p.getBoolean("f_spam", true),
    antiPhishingEnabled = p.getBoolean("f_phish", true),
    viewOnceEnabled = p.getBoolean("f_vonce", true),
    antiScreenshotEnabled = p.getBoolean("f_antiscreen", false),
    exifStripperEnabled = p.getBoolean("f_exif", true),
    unifiedThreadEnabled = p.getBoolean("f_unified", true),
    smartOfflineQueueEnabled = p.getBoolean("f_queue", true),
    meshWalkieTalkieEnabled = p.getBoolean("f_ptt", true),
    sosEmergencyEnabled = p.getBoolean("f_sos", true),
    sosEmergencyPhone = p.getString("f_sos_phone", "") ?: "",
    sosEmergencyText = p.getString("f_sos_txt", "نیاز فوری به کمک دارم! موقعیت مکانی من:") ?: "",
    resumeDownloadEnabled = p.getBoolean("f_res_dl", true),
    resumeAudioEnabled = p.getBoolean("f_res_aud", true),
    voicePausePreviewEnabled = p.getBoolean("f_v_pause", true),
    globalMiniPlayerEnabled = p.getBoolean("f_mini_p", true),
    whiteboardEnabled = p.getBoolean("f_wb", true),
    textFormatBarEnabled = p.getBoolean("f_fmt", true),
    jalaliSearchFilterEnabled = p.getBoolean("f_jsearch", true),
    directReplyNotifEnabled = p.getBoolean("f_dreply", true),
    focusModeEnabled = p.getBoolean("f_focus", false),
    miniFormsEnabled = p.getBoolean("f_mform", true),
    miniShopEnabled = p.getBoolean("f_mshop", true),
    jalaliCalendarEnabled = p.getBoolean("f_jalali", true),
    birthdayReminderEnabled = p.getBoolean("f_bday", true),
    customStickerMakerEnabled = p.getBoolean("f_cstick", true),
    awayAutoReplyEnabled = p.getBoolean("f_away", false),
    awayHoursRange = p.getString("f_away_hrs", "23:00-07:30") ?: "23:00-07:30",
    awayMessageText = p.getString("f_away_msg", "الان در دسترس نیستم، به\u200cزودی پاسخ می\u200cدهم.") ?: "",
    schedulePollEnabled = p.getBoolean("f_spoll", true),
    pdfExportEnabled = p.getBoolean("f_pdf", true),
    connectionDiagnosticsEnabled = p.getBoolean("f_diag", true),
    pomodoroEnabled = p.getBoolean("f_pomo", false)
    )
    }

    /**
     * All fields go into one editor batch, so the whole config is committed together. Each key
     * must match the one in load exactly, or the saved value would be read back as load's default.
     */
    fun save(context: Context, c: FeaturesConfig) {
    prefs(context).edit()
    .putBoolean("f_v2t", c.voiceToTextEnabled)
    .putBoolean("f_undo", c.undoSendEnabled)
    .putBoolean("f_rem", c.remindMeEnabled)
    .putBoolean("f_saved_cat", c.smartSavedFoldersEnabled)
    .putBoolean("f_sum", c.groupSummarizerEnabled)
    .putBoolean("f_sched", c.scheduleTimerEnabled)
    .putBoolean("f_clean", c.cleanModeDefault)
    .putBoolean("f_bundle", c.folderBundleEnabled)
    .putBoolean("f_finglish", c.finglishConverterEnabled)
    .putString("f_media_q", c.mediaQualityMode)
    .putBoolean("f_call_conf", c.callConfirmEnabled)
    .putBoolean("f_spam", c.antiSpamGateEnabled)
    .putBoolean("f_phish", c.antiPhishingEnabled)
    .putBoolean("f_vonce", c.viewOnceEnabled)
    .putBoolean("f_antiscreen", c.antiScreenshotEnabled)
    .putBoolean("f_exif", c.exifStripperEnabled)
    .putBoolean("f_unified", c.unifiedThreadEnabled)
    .putBoolean("f_queue", c.smartOfflineQueueEnabled)
    .putBoolean("f_ptt", c.meshWalkieTalkieEnabled)
    .putBoolean("f_sos", c.sosEmergencyEnabled)
    .putString("f_sos_phone", c.sosEmergencyPhone)
    .putString("f_sos_txt", c.sosEmergencyText)
    .putBoolean("f_res_dl", c.resumeDownloadEnabled)
    .putBoolean("f_res_aud", c.resumeAudioEnabled)
    .putBoolean("f_v_pause", c.voicePausePreviewEnabled)
    .putBoolean("f_mini_p", c.globalMiniPlayerEnabled)
    .putBoolean("f_wb", c.whiteboardEnabled)
    .putBoolean("f_fmt", c.textFormatBarEnabled)
    .putBoolean("f_jsearch", c.jalaliSearchFilterEnabled)
    .putBoolean("f_dreply", c.directReplyNotifEnabled)
    .putBoolean("f_focus", c.focusModeEnabled)
    .putBoolean("f_mform", c.miniFormsEnabled)
    .putBoolean("f_mshop", c.miniShopEnabled)
    .putBoolean("f_jalali", c.jalaliCalendarEnabled)
    .putBoolean("f_bday", c.birthdayReminderEnabled)
    .putBoolean("f_cstick", c.customStickerMakerEnabled)
    .putBoolean("f_away", c.awayAutoReplyEnabled)
    .putString("f_away_hrs", c.awayHoursRange)
    .putString("f_away_msg", c.awayMessageText)
    .putBoolean("f_spoll", c.schedulePollEnabled)
    .putBoolean("f_pdf", c.pdfExportEnabled)
    .putBoolean("f_diag", c.connectionDiagnosticsEnabled)
    .putBoolean("f_pomo", c.pomodoroEnabled)
    .apply()
    }

    /**
     * Writes only the away switch, so callers can toggle it without loading and re-saving the
     * whole FeaturesConfig; other keys are left as they are.
     */
    fun setAwayAutoReplyEnabled(context: Context, enabled: Boolean) {
    prefs(context).edit().putBoolean("f_away", enabled).apply()
    }

    fun setAwayMessageText(context: Context, text: String) {
    prefs(context).edit().putString("f_away_msg", text).apply()
    }

    // ----- Resumable Audio Helper Storage -----
    fun saveAudioPosition(context: Context, msgId: String, posMs: Int) {
    // Uses one key per message id, and no method here deletes these keys. getAudioPosition returns
    // 0 for an id that was never saved, which means playback starts at the beginning.
    prefs(context).edit().putInt("aud_pos_$msgId", posMs).apply()
    }
    fun getAudioPosition(context: Context, msgId: String): Int {
    return prefs(context).getInt("aud_pos_$msgId", 0)
    }

    // ----- View-Once State -----
    fun markViewOnceConsumed(context: Context, msgId: String) {
    // The set from getStringSet is copied into a new mutable set before adding, because the
    // preferences API does not allow the returned instance to be modified. orEmpty covers a null
    // result, and adding an id that is already present leaves the set unchanged.
    val set = prefs(context).getStringSet("vonce_used", emptySet()).orEmpty().toMutableSet()
    set.add(msgId)
    prefs(context).edit().putStringSet("vonce_used", set).apply()
    }
    fun isViewOnceConsumed(context: Context, msgId: String): Boolean {
    // Returns true only after markViewOnceConsumed has stored this exact id; ids are only ever
    // added in this file.
    return prefs(context).getStringSet("vonce_used", emptySet()).orEmpty().contains(msgId)
    }

    // ----- Approved Contact Store -----
    fun approveContact(context: Context, roomId: String) {
    // Follows the same copy, add and write pattern as the view-once set, so approving the same
    // room twice stores it once.
    val set = prefs(context).getStringSet("approved_rooms", emptySet()).orEmpty().toMutableSet()
    set.add(roomId)
    prefs(context).edit().putStringSet("approved_rooms", set).apply()
    }
    fun isRoomApproved(context: Context, roomId: String): Boolean {
    return prefs(context).getStringSet("approved_rooms", emptySet()).orEmpty().contains(roomId)
    }

    // ----- Anti-Screenshot Per Room Config -----
    fun setRoomAntiScreenshot(context: Context, roomId: String, enabled: Boolean) {
    // Stores a per-room override that takes precedence over the global anti-screenshot switch in
    // isRoomAntiScreenshot.
    prefs(context).edit().putBoolean("antiscreen_$roomId", enabled).apply()
    }
    fun isRoomAntiScreenshot(context: Context, roomId: String): Boolean {
    // When the room has no override, the global antiScreenshotEnabled is the fallback, and it is
    // read through a full load on every call. Example: global false with no room key gives false;
    // after setRoomAntiScreenshot(room, true) it gives true whatever the global value is.
    return prefs(context).getBoolean("antiscreen_$roomId", load(context).antiScreenshotEnabled)
    }

    // ----- Message Reminders Storage -----
    fun saveReminder(context: Context, item: MessageReminderItem) {
    // The new item goes in at index 0 and take(50) keeps the 50 newest. Example: with 50 stored,
    // the new one becomes first and the previous 50th entry is dropped. Ids are not checked for
    // duplicates.
    val list = getReminders(context).toMutableList()
    list.add(0, item)
    val arr = JSONArray()
    list.take(50).forEach { r ->
    arr.put(JSONObject().apply {
    // These short JSON keys must match the ones read in getReminders and written in
    // deleteReminder.
    put("id", r.id); put("rid", r.roomId); put("rt", r.roomTitle)
    put("txt", r.text); put("lbl", r.remindAtLabel); put("ts", r.createdAt)
    })
    }
    prefs(context).edit().putString("msg_reminders_v43", arr.toString()).apply()
    }

    fun getReminders(context: Context): List<MessageReminderItem> {
    // A missing key or text that does not parse as JSON gives an empty list instead of an
    // exception. Non-object entries are skipped, and absent fields read as an empty string or 0.
    val raw = prefs(context).getString("msg_reminders_v43", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = ArrayList<MessageReminderItem>()
    for (i in 0 until arr.length()) {
    val o = arr.optJSONObject(i) ?: continue
    out.add(MessageReminderItem(
    id = o.optString("id"),
    roomId = o.optString("rid"),
    roomTitle = o.optString("rt"),
    text = o.optString("txt"),
    remindAtLabel = o.optString("lbl"),
    createdAt = o.optLong("ts")
    ))
    }
    return out
    }

    /**
     * Removes every entry with this id. An unknown id rewrites the same list unchanged; the list
     * never grows here, so the 50-entry cap still holds.
     */
    fun deleteReminder(context: Context, id: String) {
    val list = getReminders(context).filter { it.id != id }
    val arr = JSONArray()
    list.forEach { r ->
    arr.put(JSONObject().apply {
    put("id", r.id); put("rid", r.roomId); put("rt", r.roomTitle)
    put("txt", r.text); put("lbl", r.remindAtLabel); put("ts", r.createdAt)
    })
    }
    prefs(context).edit().putString("msg_reminders_v43", arr.toString()).apply()
    }

    // ----- Smart Offline Message Queue -----
    fun enqueueOfflineMsg(context: Context, item: QueuedOutboundMsg) {
    // Appends at the end, so the stored order stays oldest first. Unlike reminders, this list has
    // no size cap.
    val list = getQueuedMsgs(context).toMutableList()
    list.add(item)
    saveQueuedMsgs(context, list)
    }
    /**
     * Parses the queue the same way as getReminders: a missing or unreadable value gives an empty
     * list, and non-object entries are skipped.
     */
    fun getQueuedMsgs(context: Context): List<QueuedOutboundMsg> {
    val raw = prefs(context).getString("offline_queue_v43", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = ArrayList<QueuedOutboundMsg>()
    for (i in 0 until arr.length()) {
    val o = arr.optJSONObject(i) ?: continue
    out.add(QueuedOutboundMsg(
    id = o.optString("id"),
    roomId = o.optString("rid"),
    peerHandle = o.optString("ph"),
    text = o.optString("txt"),
    createdAt = o.optLong("ts")
    ))
    }
    return out
    }
    /**
     * Drops every queued message with this id and rewrites the rest in their existing order.
     */
    fun removeQueuedMsg(context: Context, id: String) {
    val list = getQueuedMsgs(context).filter { it.id != id }
    saveQueuedMsgs(context, list)
    }
    /**
     * This is the only writer of the queue key, and its JSON keys must match the ones read in
     * getQueuedMsgs.
     */
    private fun saveQueuedMsgs(context: Context, list: List<QueuedOutboundMsg>) {
    val arr = JSONArray()
    list.forEach { q ->
    arr.put(JSONObject().apply {
    put("id", q.id); put("rid", q.roomId); put("ph", q.peerHandle)
    put("txt", q.text); put("ts", q.createdAt)
    })
    }
    prefs(context).edit().putString("offline_queue_v43", arr.toString()).apply()
    }

    // ----- Mini Shop Catalog -----
    fun getShopProducts(context: Context): List<ShopProductItem> {
    // The optional fields have explicit defaults: an entry without "disc" reads as 0 percent, and
    // an entry without "stk" reads as a stock of 1 rather than 0.
    val raw = prefs(context).getString("shop_catalog_v43", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = ArrayList<ShopProductItem>()
    for (i in 0 until arr.length()) {
    val o = arr.optJSONObject(i) ?: continue
    out.add(ShopProductItem(
    id = o.optString("id"),
    title = o.optString("t"),
    priceToman = o.optString("p"),
    description = o.optString("d"),
    localImagePath = o.optString("img"),
    discountPercent = o.optInt("disc", 0),
    productCode = o.optString("code", ""),
    sizes = o.optString("sz", ""),
    colors = o.optString("col", ""),
    stockCount = o.optInt("stk", 1),
    sellerPublicId = o.optString("spid", ""),
    sellerName = o.optString("snm", "")
    ))
    }
    return out
    }

    /**
     * Replaces the whole stored catalog with the given list, so callers must pass every product
     * they want to keep; an empty list clears it.
     */
    fun saveShopProducts(context: Context, list: List<ShopProductItem>) {
    val arr = JSONArray()
    list.forEach { p ->
    arr.put(JSONObject().apply {
    put("id", p.id); put("t", p.title); put("p", p.priceToman)
    put("d", p.description); put("img", p.localImagePath)
    put("disc", p.discountPercent); put("code", p.productCode)
    put("sz", p.sizes); put("col", p.colors); put("stk", p.stockCount)
    put("spid", p.sellerPublicId); put("snm", p.sellerName)
    })
    }
    prefs(context).edit().putString("shop_catalog_v43", arr.toString()).apply()
    }

    // ----- Custom Sticker Library -----
    fun getCustomStickers(context: Context): List<CustomStickerItem> {
    // Like the other readers, returns an empty list on a missing or unparsable value; fields that
    // are absent become empty strings.
    val raw = prefs(context).getString("custom_stickers_v43", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = ArrayList<CustomStickerItem>()
    for (i in 0 until arr.length()) {
    val o = arr.optJSONObject(i) ?: continue
    out.add(CustomStickerItem(
    id = o.optString("id"),
    label = o.optString("lbl"),
    localPngPath = o.optString("path")
    ))
    }
    return out
    }

    /**
     * Puts the new sticker first and keeps only the 30 newest, so adding a 31st drops the oldest;
     * duplicate ids are not checked.
     */
    fun addCustomSticker(context: Context, item: CustomStickerItem) {
    val list = getCustomStickers(context).toMutableList()
    list.add(0, item)
    val arr = JSONArray()
    list.take(30).forEach { s ->
    arr.put(JSONObject().apply {
    put("id", s.id); put("lbl", s.label); put("path", s.localPngPath)
    })
    }
    prefs(context).edit().putString("custom_stickers_v43", arr.toString()).apply()
    }
}
