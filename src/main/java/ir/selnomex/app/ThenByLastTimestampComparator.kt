/*
 * Wraps another room comparator and breaks its ties by lastTimestamp, larger values first; the
 * base result wins whenever nonzero.
 */
package ir.selnomex.app

class ThenByLastTimestampComparator<T>(
    private val baseComparator: Comparator<OnlineRoom>
) : Comparator<OnlineRoom> {
    override fun compare(a: OnlineRoom, b: OnlineRoom): Int {
        val primary = baseComparator.compare(a, b)
        return if (primary != 0) primary
        // در صورت یکسان بودن سنجاق‌بودن، جدیدترین بالا
        else compareValues(b.lastTimestamp, a.lastTimestamp)
    }
}
