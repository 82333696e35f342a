/*
 * A student's school profile, complete when province, city and grade are non-blank, and major too
 * whenever IranSchoolData.needsMajor(grade) holds.
 */
package ir.selnomex.app

data class SchoolProfileData(
    val province: String = "",
    val city: String = "",
    val grade: String = "",
    val major: String = ""
) {
    val isComplete: Boolean
        get() = province.isNotBlank() && city.isNotBlank() && grade.isNotBlank() &&
            (!IranSchoolData.needsMajor(grade) || major.isNotBlank())
}
