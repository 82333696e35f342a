/*
 * Defines three fixed route values, visible only within this module.
 */
package ir.selnomex.app

internal enum class UtilityRoute {
    HUB,
    SCHOOL_FORM,
    SCHOOL_SPACE
}
