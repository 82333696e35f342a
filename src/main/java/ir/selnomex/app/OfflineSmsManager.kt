package ir.selnomex.app

import android.content.Context

/** Offline (SIM SMS) contacts that the user adds by hand. */
object OfflineSmsManager {
    /**
     * Saves a peer reached by [phone] for encrypted SMS. The [label] becomes the peer's id in the
     * offline list; a blank label uses the normalized number instead. Returns that id.
     */
    fun addDirectPeerContact(context: Context, phone: String, label: String): String {
        val id = label.trim().ifBlank { Directory.normalizePhone(phone) }
        Directory.saveOfflineUser(context, id, phone)
        return id
    }
}
