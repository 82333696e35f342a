package ir.selnomex.app

/**
 * Generated equals and hashCode cover all six fields.
 */
internal data class WeatherReport(
    val tempC: Double, val humidity: Int, val windKmh: Double, val condition: String,
    val maxToday: Double, val minToday: Double,
)
