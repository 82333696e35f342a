package ir.selnomex.app

// Services-tab labels that AloStrings has no field for yet (Persian text; also read outside composition).

val AloStrings.servicesSub: String get() = "ابزارها، بازی‌ها و سرویس‌های الو"
val AloStrings.miscServices: String get() = "خدمات متفرقه"
val AloStrings.stores: String get() = "فروشگاه‌ها"
val AloStrings.moviesSeries: String get() = "فیلم و سریال"
val AloStrings.aiAssistant: String get() = "هوش مصنوعی"
val AloStrings.educational: String get() = "خدمات درسی"
val AloStrings.financial: String get() = "خدمات بانکی"
val AloStrings.government: String get() = "خدمات دولتی"
