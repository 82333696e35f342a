/*
 * Pieces of the login and lock screens: a header for adding another account, the intro above the
 * login card, the animated PIN dot row and fingerprint unlock. The composables only draw and
 * report taps through callbacks. triggerBiometric runs outside composition and needs its context
 * to be a FragmentActivity, since BiometricPrompt is attached to one. Its result reaches the
 * caller only through onUnlocked.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

/**
 * Header shown above the login card while a second account is being added: the title and a
 * cancel button that returns to the current account.
 */
@Composable
internal fun authCancelHeader(onCancelAddAccount: () -> Unit, palette: GlassPalette) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            "افزودن حساب جدید",
            modifier = Modifier.weight(1f),
            color = palette.textPrimary,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        // onCancelAddAccount is called as is; returning to the current account is up to the
        // caller.
        TextButton(onClick = onCancelAddAccount) {
            Icon(Icons.Default.Close, null, tint = palette.textSecondary)
            Text("انصراف", color = palette.textSecondary)
        }
    }
}

/** The app's mark and a one-line welcome above the login card. */
@Composable
internal fun authIntro(palette: GlassPalette) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        LiquidAvatar(letter = "الو", size = 72.dp, isMe = true, vector = Icons.Default.Forum)
        Spacer(Modifier.height(12.dp))
        Text("ورود به الو", style = MaterialTheme.typography.headlineSmall, color = palette.textPrimary, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text("با شماره موبایل، ایمیل یا کد پیامکی وارد شوید", style = MaterialTheme.typography.bodySmall, color = palette.textSecondary)
    }
}

/**
 * The PIN's dots: one slot per digit, filled ones pop in with a spring, and the row shakes
 * (PinDotsBounceKeyframes) each time shakeTrigger changes after a wrong PIN.
 */
@Composable
internal fun PinDotsBounceAndShake(visibleCount: Int, totalSlots: Int, shakeTrigger: Int) {
    val palette = LocalGlassPalette.current
    val shake = remember { Animatable(0f) }
    // Keyed on shakeTrigger, so each new value restarts the effect, cancelling a running shake and
    // starting again from the current offset. The initial 0 is skipped, so the row does not shake
    // when first shown.
    LaunchedEffect(shakeTrigger) {
        if (shakeTrigger > 0) shake.animateTo(0f, keyframes(PinDotsBounceKeyframes))
    }
    Row(
        modifier = Modifier.offset { androidx.compose.ui.unit.IntOffset(shake.value.dp.roundToPx(), 0) },
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        repeat(totalSlots) { i ->
            val filled = i < visibleCount
            // Each slot animates its own scale. A damping ratio below 1 overshoots, so a dot
            // bounces when it fills or empties.
            val dotScale by animateFloatAsState(if (filled) 1f else 0.7f, spring(dampingRatio = 0.4f), label = "pinDot")
            Box(
                Modifier
                    .size(14.dp)
                    .scale(dotScale)
                    .border(1.5.dp, palette.accentStart, CircleShape)
                    .background(if (filled) palette.accentStart else palette.glassSurface, CircleShape)
            )
        }
    }
}

/**
 * Opens the system fingerprint prompt and calls onUnlocked when it succeeds. A device with no
 * enrolled fingerprint (or no sensor) says so in a toast and leaves the PIN as the way in.
 */
internal fun triggerBiometric(context: Context, onUnlocked: () -> Unit) {
    // Any context that is not a FragmentActivity returns silently, with neither a prompt nor a
    // toast.
    val activity = context as? FragmentActivity ?: return
    // BIOMETRIC_WEAK accepts any biometric class the device offers. Any status other than success,
    // such as no enrolment, no hardware or an update being required, shows the toast and stops.
    if (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
        Toast.makeText(context, "اثر انگشتی روی این دستگاه ثبت نشده است؛ با پین وارد شوید.", Toast.LENGTH_SHORT).show()
        return
    }
    val prompt = BiometricPrompt(
        activity,
        ContextCompat.getMainExecutor(context),
        object : BiometricPrompt.AuthenticationCallback() {
            // Only success is handled. Errors, cancels and the negative button close the prompt
            // without any callback, leaving the user on the PIN screen.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                onUnlocked()
            }
        }
    )
    val promptInfo = BiometricPrompt.PromptInfo.Builder()
        .setTitle("بازگشایی الو با اثر انگشت")
        .setSubtitle("برای ورود سریع انگشت خود را قرار دهید")
        .setNegativeButtonText("ورود با پین")
        .build()
    prompt.authenticate(promptInfo)
}
