package ir.selnomex.app

// Services-tab labels that AloStrings has no field for yet (Persian text; also read outside composition).

val AloStrings.financial: String get() = "خدمات بانکی"
