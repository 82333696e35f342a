package ir.selnomex.app

/**
 * Emoji of the emoji/sticker panel, by category: each pair is the category's tab icon and its
 * emoji. [allEmojis] is every category's emoji in order, shown while searching.
 */
object FullEmojiCatalog {
    val categories: List<Pair<String, List<String>>> = listOf(
        "😀" to listOf("😀", "😃", "😄", "😁", "😆", "😅", "😂", "🤣", "😊", "😇", "🙂", "😉", "😍", "🥰", "😘", "😋", "😎", "🤩", "🤔", "😐", "😴", "😢", "😭", "😡"),
        "👋" to listOf("👋", "👍", "👎", "👏", "🙌", "🙏", "🤝", "💪", "✌️", "🤞", "👌", "👉", "👀", "🧠"),
        "🐶" to listOf("🐶", "🐱", "🐭", "🐰", "🦊", "🐻", "🐼", "🐯", "🦁", "🐮", "🐸", "🐵", "🐦", "🦋", "🌸", "🌹", "🌻", "🌳", "🌙", "⭐", "🔥", "🌈"),
        "🍎" to listOf("🍎", "🍉", "🍇", "🍓", "🍒", "🍑", "🍍", "🥝", "🍕", "🍔", "🍟", "🍰", "🍫", "☕", "🍵", "🥤"),
        "⚽" to listOf("⚽", "🏀", "🏐", "🎾", "🏓", "🎮", "🎲", "🎯", "🎨", "🎵", "🎸", "🏆", "🥇"),
        "🚗" to listOf("🚗", "🚕", "🚌", "🚲", "✈️", "🚀", "🚢", "🏠", "🏫", "🏥", "🗺️", "⛰️"),
        "💡" to listOf("💡", "📱", "💻", "📷", "📚", "✏️", "📌", "📎", "🔑", "🎁", "💰", "⏰"),
        "❤️" to listOf("❤️", "🧡", "💛", "💚", "💙", "💜", "🖤", "💔", "💯", "✅", "❌", "⚠️", "❓", "❗"),
    )

    val allEmojis: List<String> = categories.flatMap { it.second }
}
