/*
 * Orders (key, message) pairs newest first by message timestamp.
 */
package ir.selnomex.app

class TimestampDescendingComparator<T> : Comparator<Pair<T, ChatMessage>> {
    override fun compare(
        a: Pair<T, ChatMessage>,
        b: Pair<T, ChatMessage>
    ): Int = compareValues(b.second.timestamp, a.second.timestamp)
}
