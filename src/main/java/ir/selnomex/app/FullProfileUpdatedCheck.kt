/*
 * Checks that a new primary handle, and an optional second handle, are free on the backend before
 * saving them into the session. Each handle is checked in turn. The first one found taken clears
 * checkingId, shows a long toast naming what holds it, and returns without saving. Only when both
 * pass does it clear checkingId and pass onSave a copy of the session.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

@Suppress("SameParameterValue")
internal suspend fun fullProfileUpdatedCheck(
    context: Context,
    session: UserSession,
    clean: String,
    clean2: String,
    onSave: (UserSession) -> Unit,
    checkingId: MutableState<Boolean>
) {
    // The session's current publicId is ignored, so keeping the existing handle is not reported as
    // taken.
    var idTaken = OnlineBackend.isHandleTakenGlobally(
        context = context,
        session = session,
        rawHandle = clean,
        ignoreOwnCurrentId = session.publicId
    )
    if (idTaken.first) {
        checkingId.value = false
        Toast.makeText(
            context,
            "آیدی @$clean قبلاً توسط یک ${idTaken.second ?: "بخش دیگر"} اشغال شده است.",
            Toast.LENGTH_LONG
        ).show()
        return
    }
    if (clean2.isNotBlank()) {
        // The second handle is checked against the first existing extra id, or an empty string
        // when there is none.
        idTaken = OnlineBackend.isHandleTakenGlobally(
            context = context,
            session = session,
            rawHandle = clean2,
            ignoreOwnCurrentId = session.extraIds.firstOrNull().orEmpty()
        )
        if (idTaken.first) {
            checkingId.value = false
            Toast.makeText(
                context,
                "آیدی دوم @$clean2 قبلاً توسط یک ${idTaken.second ?: "بخش دیگر"} اشغال شده است.",
                Toast.LENGTH_LONG
            ).show()
            return
        }
    }
    checkingId.value = false
    // A blank second handle replaces extraIds with an empty list, which drops any earlier second
    // id.
    onSave(
        session.copy(
            publicId = clean,
            extraIds = if (clean2.isNotBlank()) listOf(clean2) else emptyList()
        )
    )
}
