package ir.selnomex.app

// Negates the given offset.
internal object AloInAppSnackbarBanner2 : Function1<Int, Int> {
    /**
     * Example: 24 becomes -24; Int.MIN_VALUE overflows and stays itself.
     */
    override fun invoke(offset: Int): Int = -offset
}
