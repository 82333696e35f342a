/*
 * Tests the planner's actions against AloPlannerStore. Each action is built from a Context,
 * Compose state holders and an item, then invoked like a function. Each is expected to update both
 * the state holder and the store, and the store is then read back fresh. One test renders
 * AloPlannerHubScreen through PlainHost to check that a non-developer account sees the
 * subscription card instead of the daily planner's save button.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The planner; its data lives in AloPlannerStore. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PlannerTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * PlainHost wraps the compose rule so a single composable can be shown without launching the
     * app.
     */
    @get:Rule val host = AppHarness.PlainHost(compose)
    private val context: Context get() = AppHarness.context

    @Test
    fun aGoalMarkedDoneIsReadBackAndADeletedOneIsGone() {
        // Both goals are written in one save, so the order is WEEKLY first and then DAILY.
        AloPlannerStore.saveGoals(context, listOf(PlannerGoalItem(horizon = "WEEKLY", title = "ورزش"), PlannerGoalItem(horizon = "DAILY", title = "مطالعه")))
        val goals = mutableStateOf(AloPlannerStore.getGoals(context))
        // After the first goal is marked done and the second deleted, exactly one goal must
        // remain, and it must still be done.
        toggleGoalDone(context, goals, goals.value[0], true)
        deleteGoal(context, goals, goals.value[1])
        val back = AloPlannerStore.getGoals(context).single()
        assertEquals("ورزش" to "WEEKLY", back.title to back.horizon)
        assertTrue(back.done)
    }

    @Test
    fun theHourlyDayPlanShowsTheSubscriptionCardToAFreeAccount() {
        val free = UserSession(publicId = "plan1", phone = "09120000000", firstName = "A", lastName = "B", isDeveloper = false)
        var subscriptionOpened = false
        host.show { AloPlannerHubScreen(free, onOpenSubscription = { subscriptionOpened = true }, onBack = {}) }
        compose.mainClock.advanceTimeBy(500)
        // Each click is followed by a 500 ms clock step so the next screen is composed before it
        // is searched.
        compose.onNodeWithText("ورود به برنامه‌ریزی عادی").performClick(); compose.mainClock.advanceTimeBy(500)
        compose.onNodeWithText("روزانه (پلاس)").performClick(); compose.mainClock.advanceTimeBy(500)
        // For this account the hourly plan's save button must be absent.
        compose.onNodeWithText("ثبت در برنامه روزانه").assertDoesNotExist()
        // performScrollTo is used because the card may sit below the first screen.
        compose.onNodeWithText("مشاهده اشتراک الو پلاس ✨").performScrollTo().performClick(); compose.mainClock.advanceTimeBy(500)
        assertTrue(subscriptionOpened)
    }

    @Test
    fun aTimedBlockIsSavedAndABlankOneIsNot() {
        val blocks = mutableStateOf(AloPlannerStore.getBlocks(context))
        // Surrounding spaces must be trimmed on save, and a title of a single space counts as
        // blank and saves nothing.
        val title = mutableStateOf(" تمرین ")
        val time = mutableStateOf("07:30")
        val tag = mutableStateOf(Triple("ورزش", "#22C55E", androidx.compose.ui.graphics.Color.Green))
        // The second call reuses the same time and tag with a blank title; only one block may be
        // stored afterwards.
        SaveBlockAction(context, title, time, tag, blocks)()
        SaveBlockAction(context, mutableStateOf(" "), time, tag, blocks)()
        val b = AloPlannerStore.getBlocks(context).single()
        assertEquals(listOf("تمرین", "07:30", "ورزش", "#22C55E"), listOf(b.title, b.timeLabel, b.category, b.colorHex))
        // A successful save clears the title input.
        assertEquals("", title.value)
    }

    @Test
    fun waterGlassesAreCountedForTodayWithinTheLimit() {
        assertEquals(0, AloPlannerStore.getWaterGlasses(context))
        AloPlannerStore.setWaterGlasses(context, 3)
        assertEquals(3, AloPlannerStore.getWaterGlasses(context))
        // Asking for 15 glasses stores 12, so the count is capped at 12.
        AloPlannerStore.setWaterGlasses(context, 15)
        assertEquals(12, AloPlannerStore.getWaterGlasses(context))
        // Counts are keyed by today's short Jalali date under water_<date> in the alo_v490_planner
        // prefs, so a new day starts again from 0.
        val day = JalaliCalendar.todayShortJalali()
        assertEquals(12, context.getSharedPreferences("alo_v490_planner", Context.MODE_PRIVATE).getInt("water_$day", -1))
    }

    @Test
    fun theShoppingListAddsTicksAndRemovesItems() {
        val list = mutableStateOf(AloPlannerStore.getShopping(context))
        val input = mutableStateOf(" شیر ")
        // The input is trimmed on add; the test then sets the input again for the second item.
        AddShopItemAction(context, input, list)()
        input.value = "نان"
        AddShopItemAction(context, input, list)()
        // The expected result requires new items to go to the front: after two adds the list is
        // [نان, شیر], so last() is شیر, which gets ticked, and first() is نان, which gets removed.
        ToggleShopItemDone(context, list, list.value.last())(true)
        RemoveShopItemAction(context, list, list.value.first())()
        val back = AloPlannerStore.getShopping(context).single()
        assertEquals("شیر" to true, back.title to back.done)
    }
}
