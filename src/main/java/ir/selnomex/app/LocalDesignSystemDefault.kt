package ir.selnomex.app

// Default value of LocalDesignSystem, built from an all-defaults ThemeConfig.
internal object LocalDesignSystemDefault : () -> AloDesignSystem {
    /**
     * Builds a fresh design system on every call; nothing is cached here.
     */
    override operator fun invoke(): AloDesignSystem = buildDesignSystem(ThemeConfig())
}
