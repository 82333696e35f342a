package ir.selnomex.app

// کلید هر ردیف هدف در فهرست.
internal fun goalKey(goal: PlannerGoalItem): Any = goal.id
