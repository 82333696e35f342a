package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
internal fun BotCardContent(bot: CustomBot, palette: GlassPalette, context: Context, session: UserSession, onOpenBotChat: (OnlineRoom) -> Unit, managingBot: MutableState<CustomBot?>) {
    var displayInfo by remember {
        mutableStateOf(false)
    }
    // Starts as online with ping 0 until something updates these values.
    var isOnline by remember {
        mutableStateOf(true)
    }
    var ping by remember {
        mutableStateOf(0)
    }
    // Stats are read once on first composition; later Store changes are not picked up here.
    var stats by remember {
        mutableStateOf(Store.getBotActivityStats(context))
    }
}
