/*
 * Click handler for the school entry that loads the saved school profile and picks the screen to
 * open. A complete profile fills the four shared selection states before switching to the school
 * space, and any other profile opens the form screen.
 */
package ir.selnomex.app

internal class ServicesHubSchoolAction(
    private val context: android.content.Context,
    private val selectedProvince: androidx.compose.runtime.MutableState<kotlin.String>,
    private val selectedCity: androidx.compose.runtime.MutableState<kotlin.String>,
    private val selectedGrade: androidx.compose.runtime.MutableState<kotlin.String>,
    private val selectedMajor: androidx.compose.runtime.MutableState<kotlin.String>,
    private val subScreen: androidx.compose.runtime.MutableState<ir.selnomex.app.ServiceSubScreen>
) : () -> kotlin.Unit {

    override fun invoke() {
        val profile = Store.loadSchoolProfile(context)
        // Only a complete profile is copied, and an incomplete one leaves the current selections
        // unchanged.
        if (profile.isComplete) {
            selectedProvince.value = profile.province
            selectedCity.value = profile.city
            selectedGrade.value = profile.grade
            selectedMajor.value = profile.major
            subScreen.value = ServiceSubScreen.SCHOOL_SPACE
        } else {
            subScreen.value = ServiceSubScreen.SCHOOL_FORM
        }
    }
}
