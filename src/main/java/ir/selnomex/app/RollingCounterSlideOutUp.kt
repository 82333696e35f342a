package ir.selnomex.app

internal object RollingCounterSlideOutUp : ((Int) -> Int) {
    /**
     * A negative full-height offset moves the outgoing content out above.
     */
    override fun invoke(p1: Int): Int = -p1
}
