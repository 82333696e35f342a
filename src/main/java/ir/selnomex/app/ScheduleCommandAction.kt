/*
 * Overwrites the shared bot log with a fixed two-block study plan under a school-bot prefix,
 * replacing any earlier output.
 */
package ir.selnomex.app

internal class ScheduleCommandAction(
    private val botLog: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        botLog.value =
            "📚 @SchoolBot:\n" +
            "بلوک ۱ (۹۰ دقیقه): مرور درس اصلی + ۱۵ دقیقه استراحت\n" +
            "بلوک ۲ (۹۰ دقیقه): تست‌زنی زمان‌دار + رفع اشکال"
    }
}
