package ir.selnomex.app

// ─── Planner routes ────────────────────────────────────────────────────────────
internal enum class PlannerRoute {
    /**
     * The sub-screens of the planner hub in AloPlannerScreen.kt.
     */
    HUB,
    NORMAL,
    PRO
}
