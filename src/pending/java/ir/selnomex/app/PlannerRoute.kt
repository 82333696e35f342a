package ir.selnomex.app

// ─── Planner routes ────────────────────────────────────────────────────────────
private enum class PlannerRoute {
    /**
     * File-private enum, so only code in this file can use these routes.
     */
    HUB,
    NORMAL,
    PRO
}
