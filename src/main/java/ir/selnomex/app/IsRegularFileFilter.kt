package ir.selnomex.app

import java.io.File

/** فقط فایل‌های معمولی (نه پوشه) را شمارش می‌کنیم. */
object IsRegularFileFilter : (File) -> Boolean {
    override fun invoke(f: File): Boolean = f.isFile
}
