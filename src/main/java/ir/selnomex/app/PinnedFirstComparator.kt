/*
 * Sorts pinned rooms before unpinned ones by comparing b against a.
 */
package ir.selnomex.app

class PinnedFirstComparator<T> : Comparator<OnlineRoom> {
    override fun compare(a: OnlineRoom, b: OnlineRoom): Int =
        // سنجاق‌شده‌ها بالاتر
        compareValues(b.isPinned, a.isPinned)
}
