package ir.selnomex.app

// Stable key for the visual world list items.
private object VisualWorldNameMapper : Function1<VisualWorld, Any> {
    /**
     * List keys are world names, so names must be unique.
     */
    override fun invoke(world: VisualWorld): Any = world.name
}
