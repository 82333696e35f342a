package ir.selnomex.app

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

private class ClearMediaAction(
    private val context: Context,
    private val breakdownState: MutableState<Triple<Long, Long, Long>>
) : Function0<Unit> {

    override operator fun invoke() {
        Store.clearAllDownloadedMediaFiles(context)
        // Re-reads all three sizes, not just the media figure, so the whole breakdown stays
        // consistent after deletion.
        breakdownState.value = Store.getMessengerStorageBreakdownKb(context)
        Toast.makeText(context, "تمام فایل‌های دانلودشده پیام‌رسان حذف شدند ✓", Toast.LENGTH_SHORT).show()
    }

}
