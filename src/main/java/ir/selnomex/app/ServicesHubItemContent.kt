/*
 * Renders one lazy-list row of three evenly spaced service tiles for education, finance and
 * government, each wired to its own action object. Labels come from the shared strings. The
 * actions receive the shared Compose states, namely the selected province, city, grade and major
 * and the sub screen, so that a click can change what the hub shows.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.School
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ServicesHubItemContent(
    private val strings: AloStrings,
    private val context: Context,
    private val selectedProvince: MutableState<String>,
    private val selectedCity: MutableState<String>,
    private val selectedGrade: MutableState<String>,
    private val selectedMajor: MutableState<String>,
    private val subScreen: MutableState<ServiceSubScreen>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // The school action gets all four selection states plus the sub screen, and it is
            // built anew on every recomposition.
            LiquidSquareServiceTile(strings.education, Icons.Default.School, onClick = ServicesHubSchoolAction(context, selectedProvince, selectedCity, selectedGrade, selectedMajor, subScreen))
            // A remember call with no keys keeps the first action instance, so it holds the
            // subScreen state passed at first composition.
            LiquidSquareServiceTile(strings.finance, Icons.Default.AccountBalanceWallet, onClick = remember { ServicesHubFinancialAction(subScreen) })
            // Only this tile gets strings.comingSoon as an extra argument, and its action receives
            // the context and strings rather than the sub screen.
            LiquidSquareServiceTile(strings.gov, Icons.Default.AccountBalance, strings.comingSoon, onClick = ServicesHubGovernmentToast(context, strings))
        }
    }
}
