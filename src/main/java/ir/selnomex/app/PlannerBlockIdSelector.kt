/*
 * Maps each PlannerBlock to its id, returned as Any?.
 */
package ir.selnomex.app

private object PlannerBlockIdSelector : kotlin.jvm.functions.Function1<PlannerBlock, Any?> {
    override operator fun invoke(it: PlannerBlock): Any? = it.id
}
