/*
 * Edits one profile field through two text states, first and second, seeded from the session for
 * the current mode and reseeded when fieldType changes. The Save button checks the text by mode
 * and, for the name, bio and birth date, hands onSave a session copy straight away. For the ID
 * mode it cleans both ids, rejects a short first id, then sets checkingId and starts
 * fullProfileUpdatedCheck in the screen's coroutine scope. checkingId dims the button and changes
 * its label while it is true.
 */
package ir.selnomex.app

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Cake
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Full-screen editor for one profile field, chosen by the editor mode the profile rows set:
 * "NAME", "BIO", "ID" or "BIRTH". [onSave] gets the edited copy of the session; the caller stores
 * and publishes it. The @id and the second id change only for a VIP session
 * ([Directory.isVipSession]); their availability is checked online first
 * ([fullProfileUpdatedCheck]).
 */
@Composable
internal fun FullProfileFieldEditorScreen(
    fieldType: String,
    session: UserSession,
    onSave: (UserSession) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val palette = LocalGlassPalette.current
    // Read on each composition; it decides both whether the ID fields accept typing and whether
    // Save is enabled in ID mode.
    val isVip = Directory.isVipSession(session)
    // Keyed on fieldType, so switching mode throws away unsaved text and reloads it from session.
    // Any mode other than "NAME", "BIO" or "ID" edits birthDate.
    val first = remember(fieldType) {
        mutableStateOf(
            when (fieldType) {
                "NAME" -> session.firstName
                "BIO" -> session.bio
                "ID" -> session.publicId
                else -> session.birthDate
            }
        )
    }
    // Holds the last name in NAME mode and the first extra id (empty when extraIds is empty) in ID
    // mode. In the other modes it is seeded but never shown or saved.
    val second = remember(fieldType) {
        mutableStateOf(if (fieldType == "NAME") session.lastName else session.extraIds.firstOrNull().orEmpty())
    }
    // Not keyed, so a check still running keeps the button disabled even if fieldType changes.
    val checkingId = remember { mutableStateOf(false) }
    val title = when (fieldType) {
        "NAME" -> "ویرایش نام"
        "BIO" -> "بیوگرافی"
        "ID" -> "آیدی عمومی"
        else -> "تاریخ تولد"
    }

    // The system back gesture takes the same exit as the arrow button.
    BackHandler { onBack() }

    Column(
        modifier = Modifier.fillMaxSize().statusBarsPadding().padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { FullProfileArrowIcon(palette) }
            Text(title, color = palette.textPrimary, style = MaterialTheme.typography.titleLarge)
        }
        GlassCard(cornerRadius = 22.dp) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                when (fieldType) {
                    "NAME" -> {
                        GlassTextField(first.value, { first.value = it }, "نام", leadingIcon = Icons.Default.Person)
                        GlassTextField(second.value, { second.value = it }, "نام خانوادگی (اختیاری)", leadingIcon = Icons.Default.Person)
                    }
                    "BIO" -> GlassTextField(first.value, { first.value = it }, "درباره من...", leadingIcon = Icons.Default.Info, singleLine = false)
                    "ID" -> {
                        if (!isVip) {
                            Text("تغییر آیدی مخصوص الو پلاس است.", color = palette.textSecondary, style = MaterialTheme.typography.bodySmall)
                        }
                        // Without VIP the change callback drops every edit, so the field shows the
                        // stored id but typing changes nothing.
                        GlassTextField(first.value, { if (isVip) first.value = it }, "آیدی عمومی", leadingIcon = Icons.Default.AlternateEmail)
                        GlassTextField(second.value, { if (isVip) second.value = it }, "آیدی دوم (اختیاری)", leadingIcon = Icons.Default.AlternateEmail)
                    }
                    else -> GlassTextField(first.value, { first.value = it }, "مثلاً 1370/05/12", leadingIcon = Icons.Default.Cake)
                }
                // Disabled while an id check runs, and always disabled in ID mode for a non-VIP
                // session.
                LiquidButton(
                    text = if (checkingId.value) "در حال بررسی..." else "ذخیره",
                    enabled = !checkingId.value && (fieldType != "ID" || isVip),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        when (fieldType) {
                            "NAME" -> {
                                // Only the first name is required; the last name is saved trimmed
                                // and may be empty.
                                if (first.value.isBlank()) {
                                    Toast.makeText(context, "نام را وارد کنید.", Toast.LENGTH_SHORT).show()
                                } else {
                                    onSave(session.copy(firstName = first.value.trim(), lastName = second.value.trim()))
                                }
                            }
                            "BIO" -> onSave(session.copy(bio = first.value.trim()))
                            "ID" -> {
                                // Example: " @Ali.Reza_1 " trims to "@Ali.Reza_1", loses the
                                // leading "@" and then the dot, giving "AliReza_1".
                                // isLetterOrDigit also accepts non-Latin letters and digits.
                                val clean = first.value.trim().removePrefix("@").filter { it.isLetterOrDigit() || it == '_' }
                                val clean2 = second.value.trim().removePrefix("@").filter { it.isLetterOrDigit() || it == '_' }
                                // Only the first id is length-checked; clean2 may be empty or
                                // shorter than 3. Example: "a@b" cleans to "ab", length 2, so the
                                // toast shows and nothing is sent.
                                if (clean.length < 3) {
                                    Toast.makeText(context, "آیدی حداقل ۳ حرف انگلیسی باشد.", Toast.LENGTH_SHORT).show()
                                } else {
                                    // Set before the launch so the button is disabled on the next
                                    // frame, before the online check has returned.
                                    checkingId.value = true
                                    scope.launch { fullProfileUpdatedCheck(context, session, clean, clean2, onSave, checkingId) }
                                }
                            }
                            else -> onSave(session.copy(birthDate = first.value.trim()))
                        }
                    }
                )
            }
        }
    }
}
