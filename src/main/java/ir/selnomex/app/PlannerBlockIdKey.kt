package ir.selnomex.app

// Item key for the planner block list.
internal object PlannerBlockIdKey : (PlannerBlock) -> Any {
    /**
     * Lazy list keys must be unique, so block ids must not repeat.
     */
    override fun invoke(it: PlannerBlock): Any = it.id
}
