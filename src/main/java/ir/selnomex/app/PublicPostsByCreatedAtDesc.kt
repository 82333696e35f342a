/*
 * Swapping a and b in compareValues reverses createdAt order to descending.
 */
package ir.selnomex.app

/** پست‌های عمومی: جدیدترین اول. */
class PublicPostsByCreatedAtDesc<T> : Comparator<PublicPost> {
    override fun compare(a: PublicPost, b: PublicPost): Int =
        compareValues(b.createdAt, a.createdAt)
}
