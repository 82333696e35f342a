/*
 * Screens an avatar image the user picked and, if it passes, returns a re-encoded copy. The checks
 * run in order: the URI's last path segment against a word list, then reading and decoding the
 * bytes, then a pixel scan of a 180×180 scaled copy that counts skin-tone pixels overall and in a
 * border band. Each failing check returns early with a decision and a Persian message, and only
 * the success result carries the JPEG bytes and their Base64 text.
 */
package ir.selnomex.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException

object AvatarModerator {
    /**
     * Checks the file name for blocked words, runs a skin-tone heuristic on a
     * downscaled copy of the image and returns it encoded as JPEG and Base64.
     */
    fun inspectAndEncodeAvatar(context: Context, uri: Uri): ModerationResult {
        // A URI without a last path segment skips the name check.
        val path = uri.lastPathSegment?.lowercase() ?: ""
        val suspiciousPromises = listOf("nsfw", "nude", "porn", "xxx", "hentai", "explicit_18")
        // This is a substring match, so a name like "nsfw_cat.png" returns CONFIRMED_BAN before
        // any bytes are read.
        for (pattern in suspiciousPromises) {
            if (path.contains(pattern)) {
                return ModerationResult(
                    decision = ModerationDecision.CONFIRMED_BAN,
                    message = "تصویر دارای محتوای غیرمجاز شناسایی شد."
                )
            }
        }

        // An IOException and a null stream both end in the Elvis branch, which returns
        // REJECTED_WARNING; any other exception propagates to the caller.
        val rawBytes = try {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: IOException) {
            null
        } ?: return ModerationResult(
                decision = ModerationDecision.REJECTED_WARNING,
                message = "خطا در خواندن فایل تصویر."
            )
        // decodeByteArray returns null for data it cannot decode, which gives the invalid-format
        // warning.
        val bitmap = android.graphics.BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size)
            ?: return ModerationResult(
                decision = ModerationDecision.REJECTED_WARNING,
                message = "فرمت تصویر معتبر نیست."
            )

        // Downscale to a fixed size for the heuristic
        val scaleSize = 180
        // The aspect ratio is not kept, so every image is stretched to a square of 32,400 pixels.
        val compressed = android.graphics.Bitmap.createScaledBitmap(bitmap, scaleSize, scaleSize, true)

        var skinPixelsCount = 0
        var borderNonSkinCount = 0
        var borderTotalCount = 0

        for (y in 0 until scaleSize) {
            for (x in 0 until scaleSize) {
                val pixel = compressed.getPixel(x, y)
                // The channels are unpacked from the ARGB int, and alpha is ignored.
                val r = (pixel shr 16) and 0xFF
                val g = (pixel shr 8) and 0xFF
                val b = pixel and 0xFF

                // RGB skin-tone rule
                val isSkin = r > 105 && g > 45 && b > 25 &&
                             (kotlin.math.max(r, kotlin.math.max(g, b)) - kotlin.math.min(r, kotlin.math.min(g, b)) > 18) &&
                             (kotlin.math.abs(r - g) > 16) && (r > g) && (r > b)

                if (isSkin) {
                    skinPixelsCount++
                }

                // Bottom and side border region
                if (y > 125 || x < 28 || x > 152) {
                    // The band covers rows 126–179 plus columns 0–27 and 153–179: 54×180 + 126×55
                    // = 16,650 pixels.
                    borderTotalCount++
                    if (!isSkin) borderNonSkinCount++
                }
            }
        }

        val totalPixels = scaleSize * scaleSize
        val skinDensity = skinPixelsCount.toFloat() / totalPixels
        val borderSkinRatio = if (borderTotalCount > 0) (borderTotalCount - borderNonSkinCount).toFloat() / borderTotalCount else 0f

        // Reject images dominated by skin tones, border included
        if (skinDensity > 0.86f && borderSkinRatio > 0.84f) {
            // Both limits must be exceeded; for example, 28,000 skin pixels gives a density of
            // about 0.864, but the image still passes if 84% or less of the band is skin.
            return ModerationResult(
                decision = ModerationDecision.REJECTED_WARNING,
                message = "این تصویر توسط فیلتر ایمنی تأیید نشد. لطفاً تصویر مناسب\u200cتری انتخاب کنید."
            )
        }

        // Encode the scaled avatar as JPEG and Base64
        val outputStream = ByteArrayOutputStream()
        // The scaled bitmap, not the original, is encoded, at JPEG quality 84.
        compressed.compress(android.graphics.Bitmap.CompressFormat.JPEG, 84, outputStream)
        val jpegBytes = outputStream.toByteArray()
        // NO_WRAP keeps the Base64 text on a single line with no newline characters.
        val base64 = Base64.encodeToString(jpegBytes, Base64.NO_WRAP)

        return ModerationResult(
            decision = ModerationDecision.ALLOWED,
            message = "OK",
            base64 = base64,
            jpegBytes = jpegBytes
        )
    }
}
