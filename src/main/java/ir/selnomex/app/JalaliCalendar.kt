package ir.selnomex.app

import java.util.Calendar

/** Solar Hijri (Jalali) dates from the Gregorian calendar, by the 33-year-cycle arithmetic. */
object JalaliCalendar {
    private val gregorianDaysBeforeMonth = intArrayOf(0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334)

    /** Gregorian year, month (1–12) and day to Jalali (year, month 1–12, day). */
    fun gregorianToJalali(gy: Int, gm: Int, gd: Int): Triple<Int, Int, Int> {
        val gy2 = if (gm > 2) gy + 1 else gy
        var days = 355666 + 365 * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gregorianDaysBeforeMonth[gm - 1]
        var jy = -1595 + 33 * (days / 12053)
        days %= 12053
        jy += 4 * (days / 1461)
        days %= 1461
        if (days > 365) {
            jy += (days - 1) / 365
            days = (days - 1) % 365
        }
        val jm = if (days < 186) 1 + days / 31 else 7 + (days - 186) / 30
        val jd = 1 + if (days < 186) days % 31 else (days - 186) % 30
        return Triple(jy, jm, jd)
    }

    private fun today(): Triple<Int, Int, Int> {
        val c = Calendar.getInstance()
        return gregorianToJalali(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    /** Today as "yyyy/mm/dd" in the Jalali calendar, e.g. "1403/01/01". */
    fun todayShortJalali(): String {
        val (y, m, d) = today()
        return "%d/%02d/%02d".format(y, m, d)
    }

    /**
     * True when [birthDate] ("1370/05/12", "1370-5-12", Persian digits too) falls on today's Jalali
     * month and day. A year above 1700 marks a Gregorian date, which is converted first.
     */
    fun isBirthdayToday(birthDate: String): Boolean {
        val parts = birthDate.split('/', '-', '.', ' ').mapNotNull { part ->
            part.filter { it.isDigit() }.takeIf { it.isNotEmpty() }?.map { it.digitToInt() }?.joinToString("")?.toIntOrNull()
        }
        if (parts.size != 3) return false
        val (y, m, d) = parts
        if (m !in 1..12 || d !in 1..31) return false
        val (_, bm, bd) = if (y > 1700) gregorianToJalali(y, m, d) else Triple(y, m, d)
        val (_, tm, td) = today()
        return bm == tm && bd == td
    }
}
