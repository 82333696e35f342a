package ir.selnomex.app

/**
 * File-private; generated equals and hashCode cover all six fields.
 */
private data class WeatherReport(
    val tempC: Double, val humidity: Int, val windKmh: Double, val condition: String,
    val maxToday: Double, val minToday: Double,
)
