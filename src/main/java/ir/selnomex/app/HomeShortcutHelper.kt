package ir.selnomex.app

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat

/** Launcher shortcuts that open a chat. */
object HomeShortcutHelper {
    /**
     * Asks the launcher to pin a shortcut for [room]; tapping it opens MainActivity with the
     * room's id in the open_room_id extra. False when the launcher cannot pin shortcuts.
     */
    fun pinChatShortcut(context: Context, room: OnlineRoom): Boolean {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) return false
        val intent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("open_room_id", room.id)
        }
        val label = room.title.ifBlank { room.id }
        val info = ShortcutInfoCompat.Builder(context, "chat_${room.id}")
            .setShortLabel(label)
            .setLongLabel(label)
            .setIcon(IconCompat.createWithResource(context, R.drawable.ic_selnomex))
            .setIntent(intent)
            .build()
        return ShortcutManagerCompat.requestPinShortcut(context, info, null)
    }
}
