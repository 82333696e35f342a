package ir.selnomex.app

// Helper: نتیجهٔ درخواست مجوز رسانه نادیده گرفته می‌شود
private object MediaPermissionResult : (Map<String, Boolean>) -> Unit {
    /**
     * The grant map is ignored, so a denial triggers nothing here.
     */
    override fun invoke(value: Map<String, Boolean>) = Unit
}
