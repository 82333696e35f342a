/*
 * Persists planner data in one private SharedPreferences file. Weekly and next-month goals are
 * stored as plain strings under composed keys. Blocks, goals, shopping items, savings goals and
 * sport logs are stored as JSON arrays with short field names. Each list has a get/save pair whose
 * field names must match, and saving replaces the whole stored array, so callers read the list,
 * change it and write it back. Reads fall back to empty values on absent or malformed data, and
 * every write uses apply(), so the disk write is queued asynchronously.
 */
package ir.selnomex.app

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * انبار برنامه.
 */
object AloPlannerStore {

  /**
   * Every accessor reopens the same named file, so all keys in this object share one namespace.
   */
  private fun prefs(ctx: Context) =
    ctx.getSharedPreferences("alo_v490_planner", Context.MODE_PRIVATE)

  /**
   * Absent keys read as an empty string; the elvis only satisfies getString's nullable return
   * type.
   */
  fun getWeeklyGoal(ctx: Context): String = prefs(ctx).getString("norm_week_goal", "") ?: ""
  fun saveWeeklyGoal(ctx: Context, g: String) { prefs(ctx).edit().putString("norm_week_goal", g).apply() }

  /**
   * There is one key per day index, e.g. dayIdx 3 gives norm_wday_3; the index range is not
   * checked.
   */
  fun getWeeklyDayNote(ctx: Context, dayIdx: Int): String =
    prefs(ctx).getString("norm_wday_$dayIdx", "") ?: ""

  fun saveWeeklyDayNote(ctx: Context, dayIdx: Int, txt: String) {
    prefs(ctx).edit().putString("norm_wday_$dayIdx", txt).apply()
  }

  fun getNextMonthGoal(ctx: Context, monthKey: String): String =
    prefs(ctx).getString("norm_mgoal_$monthKey", "") ?: ""

  fun saveNextMonthGoal(ctx: Context, monthKey: String, g: String) {
    prefs(ctx).edit().putString("norm_mgoal_$monthKey", g).apply()
  }

  /**
   * Keys nest month, week and day: monthKey M with w=2 reads norm_mw_M_2, and the day variant
   * below with d=5 uses norm_mwd_M_2_5.
   */
  fun getNextMonthWeekGoal(ctx: Context, monthKey: String, w: Int): String =
    prefs(ctx).getString("norm_mw_${monthKey}_$w", "") ?: ""

  fun saveNextMonthWeekGoal(ctx: Context, monthKey: String, w: Int, g: String) {
    prefs(ctx).edit().putString("norm_mw_${monthKey}_$w", g).apply()
  }

  fun getNextMonthWeekDayGoal(ctx: Context, monthKey: String, w: Int, d: Int): String =
    prefs(ctx).getString("norm_mwd_${monthKey}_${w}_$d", "") ?: ""

  fun saveNextMonthWeekDayGoal(ctx: Context, monthKey: String, w: Int, d: Int, g: String) {
    prefs(ctx).edit().putString("norm_mwd_${monthKey}_${w}_$d", g).apply()
  }

  /**
   * A missing key and text that JSONArray cannot parse both yield an empty list, and array entries
   * that are not objects are skipped rather than failing the whole load.
   */
  fun getBlocks(ctx: Context): List<PlannerBlock> {
    val raw = prefs(ctx).getString("pro_blocks", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = mutableListOf<PlannerBlock>()
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      // Absent fields fall back: id, time and title to empty, category and colour to fixed
      // defaults, both flags to false, and dayKey to empty.
      out.add(
        PlannerBlock(
          id = o.optString("id"),
          timeLabel = o.optString("t"),
          title = o.optString("title"),
          category = o.optString("cat", "عمومی"),
          colorHex = o.optString("col", "#7C3AED"),
          bookmarked = o.optBoolean("bm", false),
          done = o.optBoolean("done", false),
          dayKey = o.optString("dk", ""),
        ),
      )
    }
    return out
  }

  /**
   * Writes the full list as one JSON array under pro_blocks, overwriting the old value; the short
   * names t, cat, col, bm and dk are the ones getBlocks reads back.
   */
  fun saveBlocks(ctx: Context, list: List<PlannerBlock>) {
    val arr = JSONArray()
    for (b in list) {
      arr.put(
        JSONObject().apply {
          put("id", b.id)
          put("t", b.timeLabel)
          put("title", b.title)
          put("cat", b.category)
          put("col", b.colorHex)
          put("bm", b.bookmarked)
          put("done", b.done)
          put("dk", b.dayKey)
        },
      )
    }
    prefs(ctx).edit().putString("pro_blocks", arr.toString()).apply()
  }

  /**
   * Parsing is as tolerant as in getBlocks; a missing d flag reads as false.
   */
  fun getGoals(ctx: Context): List<PlannerGoalItem> {
    val raw = prefs(ctx).getString("pro_goals", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = mutableListOf<PlannerGoalItem>()
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      out.add(
        PlannerGoalItem(
          id = o.optString("id"),
          horizon = o.optString("h"),
          title = o.optString("t"),
          targetDate = o.optString("td"),
          done = o.optBoolean("d"),
        ),
      )
    }
    return out
  }

  fun saveGoals(ctx: Context, list: List<PlannerGoalItem>) {
    val arr = JSONArray()
    for (g in list) {
      arr.put(
        JSONObject().apply {
          put("id", g.id)
          put("h", g.horizon)
          put("t", g.title)
          put("td", g.targetDate)
          put("d", g.done)
        },
      )
    }
    prefs(ctx).edit().putString("pro_goals", arr.toString()).apply()
  }

  fun getShopping(ctx: Context): List<ShoppingItem> {
    val raw = prefs(ctx).getString("life_shop", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = mutableListOf<ShoppingItem>()
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      // Values are passed positionally as id, title and done, matching the keys saveShopping
      // writes.
      out.add(ShoppingItem(o.optString("id"), o.optString("t"), o.optBoolean("d")))
    }
    return out
  }

  fun saveShopping(ctx: Context, list: List<ShoppingItem>) {
    val arr = JSONArray()
    for (s in list) {
      arr.put(JSONObject().apply { put("id", s.id); put("t", s.title); put("d", s.done) })
    }
    prefs(ctx).edit().putString("life_shop", arr.toString()).apply()
  }

  /**
   * Amounts are read with optLong, so a missing or non-numeric tg or sv becomes 0.
   */
  fun getSavings(ctx: Context): List<SavingsGoalItem> {
    val raw = prefs(ctx).getString("life_save", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = mutableListOf<SavingsGoalItem>()
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      out.add(
        SavingsGoalItem(
          o.optString("id"),
          o.optString("t"),
          o.optLong("tg"),
          o.optLong("sv"),
        ),
      )
    }
    return out
  }

  fun saveSavings(ctx: Context, list: List<SavingsGoalItem>) {
    val arr = JSONArray()
    for (s in list) {
      arr.put(
        JSONObject().apply {
          put("id", s.id)
          put("t", s.title)
          put("tg", s.targetToman)
          put("sv", s.savedToman)
        },
      )
    }
    prefs(ctx).edit().putString("life_save", arr.toString()).apply()
  }

  fun getWaterGlasses(ctx: Context): Int {
    // The key carries today's Jalali date, so each new day starts at 0 and earlier days' counts
    // stay stored under their own keys.
    val day = JalaliCalendar.todayShortJalali()
    return prefs(ctx).getInt("water_$day", 0)
  }

  fun setWaterGlasses(ctx: Context, count: Int) {
    val day = JalaliCalendar.todayShortJalali()
    // The count is clamped before storing: 15 is saved as 12 and -1 as 0. The getter does not
    // clamp.
    prefs(ctx).edit().putInt("water_$day", count.coerceIn(0, 12)).apply()
  }

  /**
   * Unlike the other lists, a missing done flag reads as true here, and a missing intensity gets a
   * fixed default string.
   */
  fun getSports(ctx: Context): List<SportLogItem> {
    val raw = prefs(ctx).getString("pro_sports", null) ?: return emptyList()
    val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
    val out = mutableListOf<SportLogItem>()
    for (i in 0 until arr.length()) {
      val o = arr.optJSONObject(i) ?: continue
      out.add(
        SportLogItem(
          id = o.optString("id"),
          sportName = o.optString("n"),
          minutes = o.optInt("m"),
          intensity = o.optString("int", "متوسط"),
          dateLabel = o.optString("dt"),
          done = o.optBoolean("d", true),
        ),
      )
    }
    return out
  }

  fun saveSports(ctx: Context, list: List<SportLogItem>) {
    val arr = JSONArray()
    for (s in list) {
      arr.put(
        JSONObject().apply {
          put("id", s.id)
          put("n", s.sportName)
          put("m", s.minutes)
          put("int", s.intensity)
          put("dt", s.dateLabel)
          put("d", s.done)
        },
      )
    }
    prefs(ctx).edit().putString("pro_sports", arr.toString()).apply()
  }
}
