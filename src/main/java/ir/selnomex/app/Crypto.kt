package ir.selnomex.app

import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Hashes, key derivation and AES-GCM for SMS, mesh and online end-to-end messages, built only on
 * the JDK providers. Every derived key depends only on its inputs (order-free where two ends pass
 * them in opposite order), so two devices given the same inputs agree on it.
 */
object Crypto {
    private const val GCM_IV_BYTES = 12
    private const val GCM_TAG_BITS = 128
    private const val PBKDF2_ITERATIONS = 20_000
    private val random = SecureRandom()

    private fun b64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
    private fun unb64(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)

    /** Lowercase hex SHA-256 of the UTF-8 bytes of [input]. */
    fun sha256(input: String): String =
        MessageDigest.getInstance("SHA-256").digest(input.toByteArray()).joinToString("") { "%02x".format(it) }

    // HKDF-SHA256 (RFC 5869), one 32-byte output block.
    private fun hkdf(ikm: ByteArray, salt: String, info: String): SecretKey {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(salt.toByteArray(), "HmacSHA256"))
        val prk = mac.doFinal(ikm)
        mac.init(SecretKeySpec(prk, "HmacSHA256"))
        val okm = mac.doFinal(info.toByteArray() + byteArrayOf(1))
        return SecretKeySpec(okm, "AES")
    }

    // PBKDF2-HMAC-SHA256 (RFC 8018), one 32-byte block; written out because the JDK factory for it
    // is missing before Android 8.
    private fun pbkdf2(secret: String, salt: ByteArray, iterations: Int): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret.toByteArray(), "HmacSHA256"))
        var u = mac.doFinal(salt + byteArrayOf(0, 0, 0, 1))
        val out = u.copyOf()
        repeat(iterations - 1) {
            u = mac.doFinal(u)
            for (i in out.indices) out[i] = (out[i].toInt() xor u[i].toInt()).toByte()
        }
        return out
    }

    /** Key of an SMS conversation between two phones; either end may pass them in either order. */
    fun derivePairwiseKey(phoneA: String, phoneB: String): SecretKey {
        val (low, high) = listOf(Directory.normalizePhone(phoneA), Directory.normalizePhone(phoneB)).sorted()
        return hkdf("$low|$high".toByteArray(), "selnomex-sms-pair", "pairwise")
    }

    /** Shared key of the offline developer SMS group. */
    fun deriveDeveloperGroupKey(): SecretKey =
        hkdf(Directory.DEV_GROUP_ID.toByteArray(), "selnomex-sms-group", "developer-group")

    /** Key of a mesh link between two public ids, case-insensitive and order-free. */
    fun deriveMeshSessionKey(myPublicId: String, peerName: String): SecretKey {
        val (low, high) = listOf(myPublicId.trim().lowercase(), peerName.trim().lowercase()).sorted()
        return hkdf("$low|$high".toByteArray(), "selnomex-mesh", "mesh-session")
    }

    // Each message of a secret chat is decrypted with the same key, so it is derived once per room and passphrase.
    private val secretChatKeys = java.util.concurrent.ConcurrentHashMap<Pair<String, String>, SecretKey>()

    /** Key of a secret chat from the passphrase both members typed, salted by the room id. */
    fun deriveSecretChatKey(roomId: String, passphrase: String): SecretKey = secretChatKeys.getOrPut(roomId to passphrase) {
        SecretKeySpec(pbkdf2(passphrase, "selnomex-room:$roomId".toByteArray(), PBKDF2_ITERATIONS), "AES")
    }

    /** A fresh P-256 key pair as Base64 (PKCS#8 private key, X.509 public key). */
    fun generateEcdhKeyPair(): Pair<String, String> {
        val gen = KeyPairGenerator.getInstance("EC")
        gen.initialize(ECGenParameterSpec("secp256r1"), random)
        val kp = gen.generateKeyPair()
        return b64(kp.private.encoded) to b64(kp.public.encoded)
    }

    /** ECDH of my private and the peer's public key, bound to [roomId]; null if a key is unreadable. */
    fun deriveEcdhRoomKey(myPrivateKeyB64: String, peerPublicKeyB64: String, roomId: String): SecretKey? = runCatching {
        val kf = KeyFactory.getInstance("EC")
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(kf.generatePrivate(PKCS8EncodedKeySpec(unb64(myPrivateKeyB64))))
        agreement.doPhase(kf.generatePublic(X509EncodedKeySpec(unb64(peerPublicKeyB64))), true)
        hkdf(agreement.generateSecret(), "selnomex-room:$roomId", "ecdh-room")
    }.getOrNull()

    /** Digits that both members see alike, to compare the two public keys out of band. */
    fun computeSafetyNumber(myPublicKeyB64: String, peerPublicKeyB64: String): String {
        val (low, high) = listOf(myPublicKeyB64.trim(), peerPublicKeyB64.trim()).sorted()
        val digest = MessageDigest.getInstance("SHA-256").digest("$low|$high".toByteArray())
        return (0 until 6).joinToString(" ") { i ->
            val v = ((digest[i * 4].toLong() and 0xff) shl 24) or ((digest[i * 4 + 1].toLong() and 0xff) shl 16) or
                ((digest[i * 4 + 2].toLong() and 0xff) shl 8) or (digest[i * 4 + 3].toLong() and 0xff)
            "%05d".format(v % 100_000)
        }
    }

    /** AES-GCM: a random IV followed by the ciphertext and tag. */
    fun encryptWithKey(plainText: String, key: SecretKey): ByteArray {
        val iv = ByteArray(GCM_IV_BYTES).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, iv))
        return iv + cipher.doFinal(plainText.toByteArray())
    }

    /** Null when the bytes are too short, were made with another key or were altered. */
    fun decryptWithKey(data: ByteArray, key: SecretKey): String? = runCatching {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(GCM_TAG_BITS, data, 0, GCM_IV_BYTES))
        String(cipher.doFinal(data, GCM_IV_BYTES, data.size - GCM_IV_BYTES))
    }.getOrNull()

    /** [encryptWithKey] as Base64 text, whose characters all travel in a plain SMS. */
    fun encryptSmsSafeWithKey(plainText: String, key: SecretKey): String =
        b64(encryptWithKey(plainText, key))

    fun decryptSmsSafeWithKey(blob: String, key: SecretKey): String? =
        runCatching { unb64(blob.trim()) }.getOrNull()?.let { decryptWithKey(it, key) }

    /** Salted PBKDF2 hash as "iterations:salt:hash"; the salt travels inside, so any device can verify it. */
    fun hashSecret(secret: String): String {
        val salt = ByteArray(16).also { random.nextBytes(it) }
        return "$PBKDF2_ITERATIONS:${b64(salt)}:${b64(pbkdf2(secret, salt, PBKDF2_ITERATIONS))}"
    }

    /** False for a stored value that is not in the [hashSecret] form. */
    fun verifySecret(entered: String, storedHash: String): Boolean = runCatching {
        val (iterations, salt, hash) = storedHash.split(":").also { require(it.size == 3) }
        MessageDigest.isEqual(pbkdf2(entered, unb64(salt), iterations.toInt()), unb64(hash))
    }.getOrDefault(false)

    fun hashPin(pin: String): String = hashSecret(pin)

    fun verifyPin(entered: String, storedHash: String): Boolean = verifySecret(entered, storedHash)
}
