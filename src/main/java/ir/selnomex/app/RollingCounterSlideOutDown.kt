package ir.selnomex.app

internal object RollingCounterSlideOutDown : ((Int) -> Int) {
    /**
     * A positive full-height offset moves the outgoing content out below.
     */
    override fun invoke(p1: Int): Int = p1
}
