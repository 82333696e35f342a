/*
 * Defines user roles, each with a Persian display title.
 */
package ir.selnomex.app

enum class SpecialRole(val persianTitle: String) {
    OWNER("مالک"),
    OWNER_2("مالک ۲"),
    TEACHER("دبیر"),
    STUDENT("دانش‌آموز"),
    TESTER("تستر و دولوپر"),
    REGULAR("کاربر")
}
