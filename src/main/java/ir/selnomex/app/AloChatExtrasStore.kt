/*
 * Keeps per-room and per-bot chat extras in one private SharedPreferences file, building each key
 * from a fixed prefix plus the room or bot id, so rooms never share values. Getters return a
 * default when the key is absent, and setters write through apply(), which updates memory at once
 * and disk in the background. Room admin flags are spread over twelve keys that load and save must
 * name identically, or a saved flag reads back as its default.
 */
package ir.selnomex.app

import android.content.Context

object AloChatExtrasStore {
    /**
     * Renaming this file name orphans every stored note, flag and URL.
     */
    private const val PREFS_NAME = "alo_v467_chat_extras"

    private fun prefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    // ── Chat Private Notes ──
    fun getChatPrivateNote(context: Context, roomId: String): String =
        prefs(context).getString("note_$roomId", "") ?: ""
    fun saveChatPrivateNote(context: Context, roomId: String, note: String) {
        // Notes are trimmed, so "  hi " reads back as "hi"; a blank note is stored as an empty
        // string, indistinguishable from one never saved.
        prefs(context).edit().putString("note_$roomId", note.trim()).apply()
    }

    // ── Stealth Chat ──
    fun isStealthMode(context: Context, roomId: String): Boolean =
        prefs(context).getBoolean("stealth_$roomId", false)
    /**
     * The key is per room, so turning stealth on in one room leaves the others at false.
     */
    fun setStealthMode(context: Context, roomId: String, enabled: Boolean) {
        prefs(context).edit().putBoolean("stealth_$roomId", enabled).apply()
    }

    // ── New Device Login Alert ──
    fun isNewDeviceAlertEnabled(context: Context): Boolean =
        prefs(context).getBoolean("new_device_alert", true) // Default ON
    /**
     * This is a global key, not a per-room one; the getter treats a never-written key as enabled.
     */
    fun setNewDeviceAlertEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("new_device_alert", enabled).apply()
    }

    // ── Room Admin Permissions ──
    fun loadRoomAdminConfig(context: Context, roomId: String): RoomAdminConfig {
        val p = prefs(context)
        // A room with nothing saved gets sending of messages, media and files allowed and every
        // other flag off.
        return RoomAdminConfig(
            canSendMessages = p.getBoolean("adm_msg_$roomId", true),
            canSendMedia = p.getBoolean("adm_med_$roomId", true),
            canSendFiles = p.getBoolean("adm_fil_$roomId", true),
            canPinMessages = p.getBoolean("adm_pin_$roomId", false),
            canDeleteMessages = p.getBoolean("adm_del_$roomId", false),
            canAddAdmins = p.getBoolean("adm_add_$roomId", false),
            antiSpamEnabled = p.getBoolean("adm_spam_$roomId", false),
            needAdminApprovalForBan = p.getBoolean("adm_ban_appr_$roomId", false),
            needAdminApprovalForKick = p.getBoolean("adm_kick_appr_$roomId", false),
            canKickMember = p.getBoolean("adm_kick_$roomId", false),
            needAdminApprovalForPin = p.getBoolean("adm_pin_appr_$roomId", false),
            canInviteLink = p.getBoolean("adm_inv_$roomId", false)
        )
    }

    fun saveRoomAdminConfig(context: Context, roomId: String, cfg: RoomAdminConfig) {
        // All the flags go through one editor, so apply() writes them together.
        prefs(context).edit()
            .putBoolean("adm_msg_$roomId", cfg.canSendMessages)
            .putBoolean("adm_med_$roomId", cfg.canSendMedia)
            .putBoolean("adm_fil_$roomId", cfg.canSendFiles)
            .putBoolean("adm_pin_$roomId", cfg.canPinMessages)
            .putBoolean("adm_del_$roomId", cfg.canDeleteMessages)
            .putBoolean("adm_add_$roomId", cfg.canAddAdmins)
            .putBoolean("adm_spam_$roomId", cfg.antiSpamEnabled)
            .putBoolean("adm_ban_appr_$roomId", cfg.needAdminApprovalForBan)
            .putBoolean("adm_kick_appr_$roomId", cfg.needAdminApprovalForKick)
            .putBoolean("adm_kick_$roomId", cfg.canKickMember)
            .putBoolean("adm_pin_appr_$roomId", cfg.needAdminApprovalForPin)
            .putBoolean("adm_inv_$roomId", cfg.canInviteLink)
            .apply()
    }

    // ── Webhook API URL ──
    fun getBotWebhookUrl(context: Context, botId: String): String =
        prefs(context).getString("bot_api_$botId", "") ?: ""
    /**
     * The URL is only trimmed here; the string is stored without any format check.
     */
    fun saveBotWebhookUrl(context: Context, botId: String, url: String) {
        prefs(context).edit().putString("bot_api_$botId", url.trim()).apply()
    }
}
