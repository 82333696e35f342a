/*
 * Callback that clears the cache through Store, reloads the storage breakdown into shared state,
 * then shows a short confirmation toast.
 */
package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class ClearCacheAction(
    private val context: Context,
    private val breakdownState: MutableState<Triple<Long, Long, Long>>
) : Function0<Unit> {

    override operator fun invoke() {
        Store.clearCache(context)
        // The sizes are read again after clearing, so observers of this state recompose with the
        // new values.
        breakdownState.value = Store.getMessengerStorageBreakdownKb(context)
        Toast.makeText(context, "حافظه کش پاک شد ✓", Toast.LENGTH_SHORT).show()
    }

}
