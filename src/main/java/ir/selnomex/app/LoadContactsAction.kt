/*
 * Loads every device contact through the backend as a suspend action run inside a coroutine scope.
 */
package ir.selnomex.app

import android.content.Context
import kotlinx.coroutines.CoroutineScope

internal class LoadContactsAction(private val context: Context) : suspend (CoroutineScope) -> List<PhoneContactItem> {
    override suspend fun invoke(scope: CoroutineScope): List<PhoneContactItem> {
        return OnlineBackend.loadAllDeviceContacts(context)
    }
}
