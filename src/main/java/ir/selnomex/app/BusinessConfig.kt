/*
 * Holds a welcome message, quick reply texts and customer tag labels, each with built-in default
 * values.
 */
package ir.selnomex.app

data class BusinessConfig(
    val autoWelcome: String = "سلام! خوش آمدید. در اسرع وقت پاسخگو هستیم.",
    val quickReplies: List<String> = listOf("سلام، چطور می‌توانم کمکتان کنم؟", "در حال بررسی هستم.", "ممنون از پیام شما!"),
    val customerTags: List<String> = listOf("مشتری جدید", "در حال پیگیری", "ویژه")
)
