/*
 * Posts a notification for an incoming chat message, at most once per message id.
 * showIncomingMessage first records the id in the shared notifiedIds set. It then reads the
 * notification settings and feature flags, checks the posting permission and picks a channel from
 * the sound and vibration choice. The notification opens MainActivity on the room, and when direct
 * reply is enabled it also gets reply and mark-read actions sent to DirectReplyReceiver. Any
 * exception after deduplication is swallowed by runCatching, and then no notification appears.
 */
package ir.selnomex.app

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat

/**
 * اعلان پیام جدید؛ پیام‌های تکراری با [notifiedIds] کنار گذاشته می‌شوند
 * و تنظیمات اعلان از [Store.loadNotificationConfig] خوانده می‌شود.
 */
object AloMessageNotifier {
    private const val CH_SOUND = "alo_online_msg_sound_v495"
    private const val CH_SILENT = "alo_online_msg_silent_v495"
    /**
     * An insertion-ordered set of message ids that were already handled. It is guarded by
     * synchronizing on itself and is capped at 300 entries by dropping the oldest.
     */
    private val notifiedIds = LinkedHashSet<String>()

    /**
     * The base channels' defaults are CH_SOUND with vibration and CH_SILENT with neither sound nor
     * vibration, which matches how showIncomingMessage picks channels.
     */
    fun ensureChannels(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        runCatching {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(
                NotificationChannel(
                    CH_SOUND,
                    "پیام‌های جدید الو (با صدا)",
                    NotificationManager.IMPORTANCE_HIGH,
                ).apply { enableVibration(true) },
            )
            nm.createNotificationChannel(
                NotificationChannel(
                    CH_SILENT,
                    "پیام‌های جدید الو (سایلنت)",
                    NotificationManager.IMPORTANCE_LOW,
                ).apply { setSound(null, null); enableVibration(false) },
            )
        }
    }

    fun showIncomingMessage(
        context: Context,
        roomId: String,
        messageId: String,
        senderTitle: String,
        messageText: String,
    ) {
        if (messageId.isBlank()) return
        synchronized(notifiedIds) {
            // The id is recorded before settings are read. A message skipped because notifications
            // are off or focus mode is on is still marked, so a later call with that id shows
            // nothing. The 301st id evicts the first one inserted.
            if (!notifiedIds.add(messageId)) return
            if (notifiedIds.size > 300) {
                val it = notifiedIds.iterator()
                if (it.hasNext()) { it.next(); it.remove() }
            }
        }
        runCatching {
            val pref = Store.loadNotificationConfig(context)
            val feat = FeatureStore.load(context)
            // runCatching is inline, so this return leaves showIncomingMessage itself, not only
            // the lambda.
            if (!pref.enabled || feat.focusModeEnabled) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        context, Manifest.permission.POST_NOTIFICATIONS,
                    ) != PackageManager.PERMISSION_GRANTED
                ) return
            }
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val soundOn = pref.soundEnabled
            // A channel's vibration cannot be changed once it exists, so a vibration choice that
            // differs from the base channel's default gets its own channel.
            val channelId = when {
                // Sound with vibration uses CH_SOUND, sound alone uses its _novib variant, silence
                // without vibration uses CH_SILENT, and silence with vibration uses its _vib
                // variant.
                soundOn && pref.vibrateEnabled -> CH_SOUND
                soundOn -> CH_SOUND + "_novib"
                !pref.vibrateEnabled -> CH_SILENT
                else -> CH_SILENT + "_vib"
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = if (soundOn) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
                val ch = NotificationChannel(channelId, if (soundOn) "پیام‌های جدید الو (با صدا)" else "پیام‌های جدید الو (سایلنت)", importance).apply {
                    enableVibration(pref.vibrateEnabled)
                    if (!soundOn) setSound(null, null)
                }
                nm.createNotificationChannel(ch)
            }
            // Masking keeps the low 15 bits (0..32767), and the offset moves the id into
            // 1000..33767. Each room maps to one id, so a newer message in the same room replaces
            // the earlier notification, and two rooms whose masked hashes match share one.
            val rawNotifId = roomId.hashCode() and 0x7fff
            val notifId = rawNotifId + 1000
            val open = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra("open_room_id", roomId)
            }
            // The per-room request code keeps a separate PendingIntent for each room, so
            // FLAG_UPDATE_CURRENT refreshes this room's open_room_id extra instead of another
            // room's.
            val pi = PendingIntent.getActivity(
                context, notifId, open,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            // With preview off, the message text is never shown. With preview on, a blank text
            // falls back to a generic line.
            val body = if (pref.previewEnabled) {
                if (messageText.isBlank()) "پیام جدید" else messageText
            } else {
                "یک پیام جدید دریافت شد"
            }
            // Priority and setSilent carry the sound choice below API 26, where channels do not
            // exist.
            val b = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_selnomex)
                .setContentTitle(senderTitle.ifBlank { "الو" })
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setColor(0xFF7C3AED.toInt())
                .setPriority(if (soundOn) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_LOW)
                .setSilent(!soundOn)
                .setAutoCancel(true)
                .setContentIntent(pi)
            
            // Direct Reply Actions
            if (feat.directReplyNotifEnabled) {
                // Typed reply text arrives in the broadcast's RemoteInput results under
                // key_direct_reply.
                val remoteInput = RemoteInput.Builder("key_direct_reply")
                    .setLabel("پاسخ سریع در الو...")
                    .build()

                val replyIntent = Intent(context, DirectReplyReceiver::class.java).apply {
                    action = "ir.selnomex.app.ACTION_DIRECT_REPLY"
                    putExtra("chat_id", roomId)
                    putExtra("notif_id", notifId)
                }
                // Offsets 1001 and 1002 give the reply and mark-read broadcasts per-room request
                // codes, so rooms do not overwrite each other's chat_id extra.
                val replyPendingIntent = PendingIntent.getBroadcast(
                    context, rawNotifId + 1001, replyIntent,
                    // برای پاسخ مستقیم (RemoteInput) Android **۱۲+** حتماً MUTABLE.
                    if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    else PendingIntent.FLAG_UPDATE_CURRENT,
                )
                
                val replyAction = NotificationCompat.Action.Builder(R.drawable.ic_selnomex, "پاسخ سریع", replyPendingIntent)
                    .addRemoteInput(remoteInput)
                    .build()
                
                b.addAction(replyAction)

                // Mark as Read Action
                val readIntent = Intent(context, DirectReplyReceiver::class.java).apply {
                    action = "ir.selnomex.app.ACTION_MARK_READ"
                    putExtra("chat_id", roomId)
                    putExtra("notif_id", notifId)
                }
                val readPendingIntent = PendingIntent.getBroadcast(
                    context, rawNotifId + 1002, readIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                )
                b.addAction(R.drawable.ic_selnomex, "خوانده شد ✓", readPendingIntent)
            }

            nm.notify(notifId, b.build())
        }
    }

}
