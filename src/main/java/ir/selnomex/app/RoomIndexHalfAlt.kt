/*
 * Halves an index by integer division; indices 6 and 7 both give 3.
 */
package ir.selnomex.app

private object RoomIndexHalfAlt : (Int) -> Int {
    override fun invoke(idx: Int): Int = idx / 2
}
