package ir.selnomex.app

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class AuthPhoneLabel(
    private val palette: GlassPalette,
    private val phone: androidx.compose.runtime.MutableState<String>,
) {
    @Composable
    operator fun invoke(visibilityScope: AnimatedVisibilityScope) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "شماره ویژه شناسایی شد (${Directory.getRoleForPhone(phone.value).persianTitle}) • تب دولوپر فعال شد",
                color = palette.accentStart,
                style = MaterialTheme.typography.labelMedium
            )
        }
    }
}
