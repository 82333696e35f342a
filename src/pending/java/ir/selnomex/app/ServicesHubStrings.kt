package ir.selnomex.app

// Services-tab labels that AloStrings has no field for; like other such text they go through tr.

val AloStrings.servicesSub: String get() = tr("ابزارها، بازی‌ها و سرویس‌های الو")
val AloStrings.miscServices: String get() = tr("خدمات متفرقه")
val AloStrings.stores: String get() = tr("فروشگاه‌ها")
val AloStrings.moviesSeries: String get() = tr("فیلم و سریال")
val AloStrings.aiAssistant: String get() = tr("هوش مصنوعی")
val AloStrings.educational: String get() = tr("خدمات درسی")
val AloStrings.financial: String get() = tr("خدمات بانکی")
val AloStrings.government: String get() = tr("خدمات دولتی")
