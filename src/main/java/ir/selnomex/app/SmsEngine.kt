/*
 * Sends app messages as encrypted SMS, either privately to one contact or to every member of the
 * developer group. Both public senders first check SEND_SMS, then resolve phone numbers through
 * Directory. Each builds a pipe-separated payload, encrypts it with a key from Crypto, and adds a
 * prefix that marks it as private or group. The result goes to sendRawSms, which gets a manager
 * from getSmsManager. Only after a successful hand-off is a ChatMessage stored in Store.
 */
package ir.selnomex.app

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import androidx.core.content.ContextCompat
import java.util.UUID

object SmsEngine {
    /**
     * Added before the encrypted body of group sends, just as DM_PREFIX below marks private sends,
     * so the wire text shows which kind of payload it carries.
     */
    const val GRP_PREFIX = "BMZG:"
    const val DM_PREFIX = "BMZP:"

    /**
     * Prefers the default SMS subscription. A failed lookup is treated like no subscription (-1).
     * On API 31+ it scopes the system SmsManager to that subscription and keeps the unscoped one
     * if scoping throws. Older APIs use the deprecated static factories.
     */
    private fun getSmsManager(context: Context): SmsManager {
        val subId = runCatching { SubscriptionManager.getDefaultSmsSubscriptionId() }.getOrNull() ?: -1
        val manager = if (Build.VERSION.SDK_INT >= 31) {
            val sms = context.getSystemService(SmsManager::class.java)
            if (subId != -1) {
                runCatching { sms?.createForSubscriptionId(subId) }.getOrDefault(sms)
            } else sms
        } else {
            if (subId != -1) {
                @Suppress("DEPRECATION")
                runCatching { SmsManager.getSmsManagerForSubscriptionId(subId) }.getOrElse { SmsManager.getDefault() }
            } else {
                @Suppress("DEPRECATION")
                SmsManager.getDefault()
            }
        }
        // Throws if the API 31+ system service is null; sendRawSms catches this and returns a
        // failure.
        return manager!!
    }

    /**
     * بررسی وضعیت مجوز ارسال پیامک
     */
    fun hasSmsPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * ارسال مستقیم پیام خصوصی پیامکی به مخاطب (Direct Message)
     */
    fun sendDirectOfflineSms(context: Context, myPhone: String, senderPublicId: String, targetPublicId: String, messageText: String): Result<Unit> {
        // Checked before any Directory or Crypto work, so a missing permission has no side
        // effects.
        if (!hasSmsPermission(context)) {
            return Result.failure(SecurityException("مجوز ارسال پیامک (SEND_SMS) فعال نیست. لطفاً از راهنمای بالای صفحه مجوز را فعال کنید."))
        }

        // Leading "@" and whitespace are stripped; this cleaned value is also the chatId and the
        // directory key.
        val cleanTarget = targetPublicId.trim().removePrefix("@")
        val normalizedTarget = Directory.normalizePhone(cleanTarget)
        val internalPhone = Directory.resolvePhoneInternal(cleanTarget)

        // A stored phone for the id wins. Otherwise the input is used as a phone if its normalized
        // form has at least 10 characters. For example, an id with no directory entry whose
        // normalized form is shorter than 10 fails here.
        val targetPhone = when {
            internalPhone != null -> internalPhone
            normalizedTarget.length >= 10 -> normalizedTarget
            else -> return Result.failure(IllegalStateException("شماره یا آیدی مقصد در حافظه آفلاین ثبت نشده است. از دکمه افزودن مخاطب آفلاین شماره را ثبت کنید."))
        }

        // Remembers the id-to-phone pairing so later sends resolve through the directory.
        if (!Directory.hasOfflinePeer(cleanTarget) && targetPhone.length >= 10) {
            Directory.saveOfflineUser(context, cleanTarget, targetPhone)
        }

        // The key depends on both phones, so it falls back to the sender's stored phone, then to
        // blank, when myPhone normalizes to blank.
        val myValidPhone = Directory.normalizePhone(myPhone).ifBlank { Directory.resolvePhoneInternal(senderPublicId) ?: "" }
        val aesKey = Crypto.derivePairwiseKey(myValidPhone, targetPhone)

        val dmPayload = "DM|$senderPublicId|$messageText"

        val encrypted = Crypto.encryptSmsSafeWithKey(dmPayload, aesKey)
        val wire = DM_PREFIX + encrypted

        // SENT here means the manager accepted the message; no sent or delivery intents are
        // registered. On failure nothing is stored and the failure is returned unchanged.
        val sendResult = sendRawSms(context, targetPhone, wire)
        if (sendResult.isSuccess) {
            val msgId = UUID.randomUUID().toString()
            val ts = System.currentTimeMillis()
            val msg = ChatMessage(
                id = msgId,
                chatId = cleanTarget,
                senderPublicId = senderPublicId,
                text = messageText,
                timestamp = ts,
                isMine = true,
                channel = "SMS-PRIVATE",
                status = "SENT"
            )
            Store.appendMessage(context, msg)
        }
        return sendResult
    }

    /**
     * ارسال پیام به گروه دولوپرهای آفلاین
     */
    fun sendDeveloperGroupSms(context: Context, senderPublicId: String, messageText: String): Result<Unit> {
        if (!hasSmsPermission(context)) {
            return Result.failure(SecurityException("مجوز ارسال پیامک (SEND_SMS) فعال نیست."))
        }

        // The sender is excluded, so an empty result means no other member has a phone.
        val devPhones = Directory.getAllDeveloperPhonesExcept(senderPublicId)
        if (devPhones.isEmpty()) {
            return Result.failure(IllegalStateException("عضو دیگری در گروه دولوپر نیست."))
        }

        // One shared group key is used, so the payload is encrypted once and the same wire text
        // goes to every member.
        val aesKey = Crypto.deriveDeveloperGroupKey()
        var successCount = 0
        var lastError: Throwable? = null

        val payloadText = "GRP|GROUP_DEVELOPER|$senderPublicId|$messageText"
        val encrypted = Crypto.encryptSmsSafeWithKey(payloadText, aesKey)
        val wire = GRP_PREFIX + encrypted

        // Every target is tried even after failures; lastError keeps only the most recent one.
        for (target in devPhones) {
            val res = sendRawSms(context, target, wire)
            if (res.isSuccess) {
                successCount++
            } else {
                lastError = res.exceptionOrNull()
            }
        }

        // One success is enough. For example, with 3 targets where 1 fails, success is returned,
        // that error is dropped, and the message is stored once.
        if (successCount > 0) {
            val msgId = UUID.randomUUID().toString()
            val ts = System.currentTimeMillis()
            val msg = ChatMessage(
                id = msgId,
                chatId = "GROUP_DEVELOPER",
                senderPublicId = senderPublicId,
                text = messageText,
                timestamp = ts,
                isMine = true,
                channel = "SMS-GROUP",
                status = "SENT"
            )
            Store.appendMessage(context, msg)
            return Result.success(Unit)
        }
        return Result.failure(lastError ?: IllegalStateException("خطا در ارسال پیامک گروهی از سیم‌کارت"))
    }

    /**
     * Every exception, including an invalid number, a null manager or an SmsManager error, becomes
     * a failure. Text too long for one SMS is sent as multipart from the parts that divideMessage
     * returns.
     */
    private fun sendRawSms(context: Context, destPhone: String, text: String): Result<Unit> {
        return try {
            val cleanPhone = Directory.normalizePhone(destPhone)
            if (cleanPhone.length < 10) throw IllegalArgumentException("شماره مقصد نامعتبر است.")
            val smsManager = getSmsManager(context)
            val parts = smsManager.divideMessage(text)
            if (parts.size > 1) {
                smsManager.sendMultipartTextMessage(cleanPhone, null, parts, null, null)
            } else {
                smsManager.sendTextMessage(cleanPhone, null, text, null, null)
            }
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
