/*
 * Names the sixteen sub-screens that one value can select, the first being HUB.
 */
package ir.selnomex.app

enum class ServiceSubScreen {
    HUB,
    SCHOOL_FORM,
    SCHOOL_SPACE,
    FINANCIAL,
    GOVERNMENT,
    STORES,
    INAPP_MARKET,
    PRO_SHOP,
    MOVIES,
    WEATHER,
    GAMES_LIST,
    AI_DEV,
    MINI_APP,
    WEBVIEW,
    MUSIC_PLAYER,
    PLANNER
}
