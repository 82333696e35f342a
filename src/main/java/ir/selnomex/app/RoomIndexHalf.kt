/*
 * Halves an index by integer division, so 5 maps to 2.
 */
package ir.selnomex.app

private object RoomIndexHalf : (Int) -> Int {
    override fun invoke(idx: Int): Int = idx / 2
}
