package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Opens the device music player sub-screen. */
internal class OpenMusicSubScreenAction(private val subScreen: MutableState<ServiceSubScreen>) : () -> Unit {
    override fun invoke() { subScreen.value = ServiceSubScreen.MUSIC_PLAYER }
}

/** Opens the smart planner sub-screen. */
internal class OpenCalendarSubScreenAction(private val subScreen: MutableState<ServiceSubScreen>) : () -> Unit {
    override fun invoke() { subScreen.value = ServiceSubScreen.PLANNER }
}

/** Opens the weather sub-screen. */
internal class OpenWeatherSubScreenAction(private val subScreen: MutableState<ServiceSubScreen>) : () -> Unit {
    override fun invoke() { subScreen.value = ServiceSubScreen.WEATHER }
}

/** Opens the stores sub-screen. */
internal class StoresRowAction(private val subScreen: MutableState<ServiceSubScreen>) : () -> Unit {
    override fun invoke() { subScreen.value = ServiceSubScreen.STORES }
}
