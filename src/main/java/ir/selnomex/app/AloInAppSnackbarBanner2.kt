package ir.selnomex.app

// Negates the given offset.
internal object AloInAppSnackbarBannerContent0 : Function1<Int, Int> {
    /**
     * A shift of 40 yields -40; zero comes back unchanged.
     */
    override fun invoke(offset: Int): Int = -offset
}
