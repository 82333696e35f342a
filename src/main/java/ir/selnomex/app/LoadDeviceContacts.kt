/*
 * Fetches every device contact on the IO dispatcher and, once that returns, writes the list into
 * the given Compose state on the caller's context.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadDeviceContacts(context: Context, allContacts: MutableState<List<PhoneContactItem>>) {
    allContacts.value = withContext(Dispatchers.IO) { OnlineBackend.loadAllDeviceContacts(context) }
}
