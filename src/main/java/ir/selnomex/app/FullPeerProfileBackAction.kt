package ir.selnomex.app

/**
 * Function-value wrapper; each invoke calls onBack once.
 */
private class FullPeerProfileBackAction(
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onBack()
    }
}
