/*
 * Receives incoming text SMS, joins multipart messages per sender, and decrypts those with a BMZP
 * prefix using a pairwise key or a BMZG prefix using the developer group key. The decrypted text
 * is a pipe-separated record whose first field picks a direct or a group message. Either kind
 * becomes a ChatMessage stored through Store, then a notification and a main-thread call to the
 * static onNewMessageArrived listener. Notifications follow the stored notification config and
 * feature flags, and may carry reply and mark-read actions aimed at DirectReplyReceiver. SMS
 * without either prefix are ignored.
 */
package ir.selnomex.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Telephony
import android.telephony.SmsMessage

import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput

import java.util.LinkedHashMap
import java.util.UUID

class DataSmsReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Static listener shared by all receiver instances; it is invoked on the main looper after
         * each stored message and does nothing while null.
         */
        var onNewMessageArrived: (() -> Unit)? = null
        /**
         * Two channel ids exist because re-creating an Android channel cannot change its
         * importance or sound, so the sound setting picks a channel instead.
         */
        private const val CHANNEL_SILENT_ID = "selnomex_msg_silent_v40"
        private const val CHANNEL_SOUND_ID = "selnomex_msg_sound_v40"
        private val mainHandler = Handler(Looper.getMainLooper())
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Telephony.Sms.Intents.SMS_RECEIVED_ACTION) {
            handleTextSms(context, intent)
        }
    }

    private fun handleTextSms(context: Context, intent: Intent) {
        // A null or empty PDU set ends handling.
        val smsMessages = Telephony.Sms.Intents.getMessagesFromIntent(intent) ?: return
        if (smsMessages.isEmpty()) return

        // Multipart SMS: concatenate the parts per sender
        val sender = LinkedHashMap<String, StringBuilder>()
        // Parts lacking an address or body are skipped; the rest are appended in delivery order,
        // and LinkedHashMap keeps senders in first-seen order, so two parts from one number become
        // one text.
        for (smsMessage: SmsMessage in smsMessages) {
            val address = smsMessage.originatingAddress ?: continue
            val messageBody = smsMessage.messageBody ?: continue
            sender.getOrPut(address) { StringBuilder() }.append(messageBody)
        }
        val session = Store.getSession(context)
        // The local phone comes from the session, or, when blank, from resolving the session's
        // publicId through Directory; with the sender's number it forms the pairwise key input.
        val localSenderPhone = session?.phone?.takeIf { it.isNotBlank() } ?: session?.publicId?.let { Directory.resolvePhoneInternal(it) } ?: ""

        sender.forEach { (senderPhone, contentBuilder) ->
            val fullText = contentBuilder.toString().trim()
            // The text is trimmed before the prefix test, and a null decrypt result drops the
            // message silently.
            if (fullText.startsWith("BMZP:")) {
                val blob = fullText.removePrefix("BMZP:")
                val key = Crypto.derivePairwiseKey(localSenderPhone, senderPhone)
                Crypto.decryptSmsSafeWithKey(blob, key)?.let { plainJson ->
                    processPlainPayload(context, senderPhone, plainJson)
                }
            } else if (fullText.startsWith("BMZG:")) {
                // Group messages are decrypted only when a session exists and is marked developer;
                // otherwise they are dropped unread.
                if (session != null && session.isDeveloper) {
                    val blob = fullText.removePrefix("BMZG:")
                    val key = Crypto.deriveDeveloperGroupKey()
                    Crypto.decryptSmsSafeWithKey(blob, key)?.let { plainJson ->
                        processPlainPayload(context, senderPhone, plainJson)
                    }
                }
            }
        }
    }

    private fun processPlainPayload(context: Context, senderPhone: String, plain: String) {
        // Splitting on every pipe turns DM|abc|hi|there into [DM, abc, hi, there]; a record whose
        // type is neither DM nor GRP is dropped.
        val parts = plain.split("|")
        if (parts.isEmpty()) return

        val type = parts[0]
        if (type == "DM") {
            // [DM | senderPublicId | text]
            val senderPublicId = Directory.resolvePublicIdByPhone(senderPhone) ?: parts.getOrNull(1)?.also {
                if (Directory.hasOfflinePeer(it) || Directory.resolvePhoneInternal(it) != null) return
            } ?: "کاربر"
            
            if (!Directory.hasOfflinePeer(senderPublicId)) {
                Directory.saveOfflineUser(context, senderPublicId, senderPhone)
            }
            
            // Rejoining the remaining fields keeps pipes inside the text: DM|abc|hi|there gives
            // the body hi|there, and a record with no third field gives an empty body.
            val body = parts.drop(2).joinToString("|")
            val chatMessage = ChatMessage(
                id = UUID.randomUUID().toString(),
                chatId = senderPublicId,
                senderPublicId = senderPublicId,
                text = body,
                timestamp = System.currentTimeMillis(),
                isMine = false,
                channel = "SMS-PRIVATE"
            )
            // The message is stored before sound and notification, so a notification failure,
            // swallowed below, never loses it.
            Store.appendMessage(context, chatMessage)
            AloSoundEngine.playMessageReceive(context)
            showPrivateNotification(context, senderPublicId, body)
            mainHandler.post { onNewMessageArrived?.invoke() }
        } else if (type == "GRP") {
            // [GRP | groupName | senderPublicId | text]
            val groupName = parts.getOrNull(1) ?: "GROUP_DEVELOPER"
            val senderPublicId = Directory.resolvePublicIdByPhone(senderPhone) ?: parts.getOrNull(2) ?: "عضو گروه"
            val body = parts.drop(3).joinToString("|")
            val chatMessage = ChatMessage(
                id = UUID.randomUUID().toString(),
                chatId = groupName,
                senderPublicId = senderPublicId,
                text = body,
                timestamp = System.currentTimeMillis(),
                isMine = false,
                channel = "SMS-GROUP"
            )
            Store.appendMessage(context, chatMessage)
            // Unlike DM, no receive sound is played and no offline peer is saved; the title joins
            // a fixed label with the sender id.
            showPrivateNotification(context, "گروه دولوپر ($senderPublicId)", body, groupName)
            mainHandler.post { onNewMessageArrived?.invoke() }
        }
    }

    private fun showPrivateNotification(context: Context, titlePublicId: String, body: String, chatId: String = titlePublicId) {
        try {
            val n = Store.loadNotificationConfig(context)
            val feat = FeatureStore.load(context)
            // Nothing is shown when notifications are disabled or focus mode is on; the message is
            // already stored either way.
            if (!n.enabled || feat.focusModeEnabled) return

            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channelId = if (n.soundEnabled) CHANNEL_SOUND_ID else CHANNEL_SILENT_ID

            // Channels exist only from API 26; the silent channel also clears its sound
            // explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = if (n.soundEnabled) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
                val channel = NotificationChannel(channelId, if (n.soundEnabled) "اعلان پیام‌ها (با صدا)" else "اعلان پیام‌ها (سایلنت)", importance).apply {
                    enableVibration(n.vibrateEnabled)
                    if (!n.soundEnabled) setSound(null, null)
                }
                nm.createNotificationChannel(channel)
            }

            // Masking to 15 bits and adding 5000 keeps the id in 5000..37767; a hash of 0x12345
            // masks to 9029, giving 14029, and one title always maps to the same notification.
            val notificationId = (titlePublicId.hashCode() and 0x7FFF) + 5000
            val contentIntent = Intent(context, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP }
            // The id doubles as request code, so each title gets its own PendingIntent rather than
            // FLAG_UPDATE_CURRENT overwriting another title's.
            val pendingContent = PendingIntent.getActivity(context, notificationId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

            val displayBody = if (!n.previewEnabled) "پیام جدید در الو" else body

            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_selnomex)
                .setContentTitle(titlePublicId)
                .setContentText(displayBody)
                .setPriority(if (n.soundEnabled) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_LOW)
                .setSilent(!n.soundEnabled)
                .setAutoCancel(true)
                .setContentIntent(pendingContent)

            if (feat.directReplyNotifEnabled) {
                val remoteInput = RemoteInput.Builder("key_direct_reply")
                    .setLabel("پاسخ سریع در الو...")
                    .build()

                val replyIntent = Intent(context, DirectReplyReceiver::class.java).apply {
                    action = "ir.selnomex.app.ACTION_DIRECT_REPLY"
                    // The chat id and notification id tell DirectReplyReceiver which chat and
                    // notification the action came from.
                    putExtra("chat_id", chatId)
                    putExtra("notif_id", notificationId)
                }
                // RemoteInput needs a mutable PendingIntent so the system can add the typed reply;
                // from API 31 mutability must be stated explicitly.
                val replyFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
                // Request codes id+1 and id+2 keep the reply and read intents distinct from the
                // content intent and from each other.
                val replyPendingIntent = PendingIntent.getBroadcast(context, notificationId + 1, replyIntent, replyFlags)
                
                val replyAction = NotificationCompat.Action.Builder(
                    R.drawable.ic_selnomex,
                    "پاسخ سریع",
                    replyPendingIntent
                ).addRemoteInput(remoteInput).build()

                val readIntent = Intent(context, DirectReplyReceiver::class.java).apply {
                    action = "ir.selnomex.app.ACTION_MARK_READ"
                    putExtra("chat_id", chatId)
                    putExtra("notif_id", notificationId)
                }
                val readPendingIntent = PendingIntent.getBroadcast(context, notificationId + 2, readIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                val readAction = NotificationCompat.Action.Builder(
                    R.drawable.ic_selnomex,
                    "خوانده شد ✓",
                    readPendingIntent
                ).build()

                builder.addAction(replyAction).addAction(readAction)
            }

            nm.notify(notificationId, builder.build())
        } catch (_: Exception) {}
    }
}
