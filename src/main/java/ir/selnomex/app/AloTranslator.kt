/*
 * Translates fixed Persian interface captions into English, Turkish or Tabriz Azeri by looking
 * each caption up in one in-memory table. Callers pass the Persian text and the target AppLanguage
 * to translate. That function either returns the Persian text unchanged or picks one slot of the
 * matching table entry. The table is built once and only read afterwards, so no state changes
 * between calls and calls can come in any order. Text that is not in the table comes back as it
 * was passed in, so an unknown caption still shows, in Persian.
 */
package ir.selnomex.app

/**
 * A Kotlin object is a single shared instance created on first use, so the private table is built
 * at most once per process and every caller reads the same data. Each key is a complete Persian
 * caption, not a word or fragment. Each value is a Triple in a fixed slot order: first English,
 * second Turkish, third Tabriz Azeri. translate relies on that order, so a new entry must keep it.
 * Several Azeri slots repeat the Persian key, and some different keys share one English value,
 * such as two captions that both give Calls. If a key were listed twice, mapOf would keep the
 * later pair.
 */
object AloTranslator {

    // Dictionary mapping Persian phrases to a Triple of (English, Turkish, Azeri_Tabriz)
    private val dict = mapOf(
        // === General & Basic Vocab ===
        "الو" to Triple("Alo", "Alo", "الو"),
        "آپارات" to Triple("Aparat", "Aparat", "آپارات"),
        "آپارات شورتز" to Triple("Aparat Shorts", "Aparat Shorts", "آپارات شورتز"),
        
        "تماشای ویدئوهای فارسی" to Triple("Watch Persian videos", "Farsça videoları izle", "فارسجا ویدئولارا باخ"),
        "تماشای ویدئوهای کوتاه فارسی" to Triple("Watch short Persian videos", "Kısa Farsça videoları izle", "قیسا فارسجا ویدئولارا باخ"),
        "سرویس‌های تماشای آنلاین فیلم و سریال" to Triple("Filimo, Filmnet, Sheyda & Namava", "Filimo, Filmnet, Sheyda ve Namava", "سرویس‌های تماشای آنلاین فیلم و سریال"),
        "دستیار هوشمند الو" to Triple("Alo AI Assistant", "Alo Yapay Zeka Asistanı", "الو هوش مصنوعی کؤمکچیسی"),
        "حذف گفتگو برای من" to Triple("Delete Chat for Me", "Sohbeti Benim İçin Sil", "دانیشیغی منیم اوچون سیل"),
        "حذف گفتگو برای هر دو طرف" to Triple("Delete Chat for Both Sides", "Sohbeti İki Taraf İçin Sil", "دانیشیغی هر ایکی طرف اوچون سیل"),
        "حذف دوطرفه" to Triple("Delete for Both", "İki Taraf İçin Sil", "ایکی طرفلی سیل"),
        "آیا مطمئن هستید که می‌خواهید این گفتگو و تمام پیام‌های آن را هم برای خودتان و هم برای طرف مقابل به‌صورت دائمی حذف کنید؟" to Triple("Are you sure you want to permanently delete this chat and all its messages for both sides?", "Bu sohbeti ve tüm mesajlarını her iki taraf için kalıcı olarak silmek istediğinize emin misiniz?", "بو دانیشیغی و بوتون مئساژلارینی هر ایکی طرف اوچون همیشه‌لیک سیلمک ایستدیگینیزدن امینسینیز؟"),
        "لمس برای باز کردن • دکمه ذخیره در گوشی" to Triple("Tap to open • Save button to download", "Açmak için dokun • İndirmek için kaydet", "آچماق اوچون وورون • یادا سالماق اوچون یوکله"),
        "چت‌ها" to Triple("Chats", "Sohbetler", "دانیشیقلار"),
        "خدمات" to Triple("Services", "Hizmetler", "خیدمت‌لر"),
        "پروفایل" to Triple("Profile", "Profil", "پروفایل"),
        "تنظیمات" to Triple("Settings", "Ayarlar", "آیارلار"),

        // === Telegram-Style UI Tabs & Chat Filters ===
        "آنلاین" to Triple("Online", "Çevrimiçi", "آنلاین"),
        "آفلاین" to Triple("Offline", "Çevrimdışı", "آفلاین"),
        "همه" to Triple("All", "Tümü", "هامیسی"),
        "خصوصی" to Triple("Private", "Özel", "اؤزل"),
        "گروه‌ها" to Triple("Groups", "Gruplar", "قروپلار"),
        "کانال‌ها" to Triple("Channels", "Kanallar", "کاناللار"),
        "محرمانه" to Triple("Secret", "Gizli", "گیزلی"),
        "بایگانی" to Triple("Archive", "Arşiv", "آرشیو"),
        "پیام‌های ذخیره‌شده" to Triple("Saved Messages", "Kayıtlı Mesajlar", "ساخلانمیش مئساژلار"),
        "فضای ابری و یادداشت شخصی شما" to Triple("Your personal cloud & notes", "Kişisel bulut ve notlarınız", "شخصی بولود و یادداشتینیز"),
        "گفتگویی در این پوشه نیست" to Triple("No chats in this folder", "Bu klasörde sohbet yok", "بو قوولوقدا دانیشیق یوخدور"),
        "استوری من" to Triple("My Story", "Hikayem", "منیم استوریم"),
        "جستجو در چت‌ها..." to Triple("Search chats...", "Sohbetlerde ara...", "دانیشیقلاردا آختار..."),

        // === Emoji & Stickers Tabs ===
        "ایموجی" to Triple("Emoji", "Emoji", "ایموجی"),
        "گیف" to Triple("GIFs", "GIF'ler", "گیف"),
        "استیکر" to Triple("Stickers", "Çıkartmalar", "استیکر"),
        "بخش گیف‌ها به زودی اضافه خواهد شد ✨" to Triple("GIFs section coming soon ✨", "GIF bölümü yakında eklenecek ✨", "گیف‌لر بؤلومو تئزلیکله علاوه اولوناجاق ✨"),
        "در حال آماده‌سازی آرشیو گیف‌های متحرک اختصاصی الو" to Triple("Preparing Alo's animated GIF archive", "Alo'nun animasyonlu GIF arşivi hazırlanıyor", "الونون حرکتلی گیف آرشیوی حاضیرلانیر"),
        "اختصاصی الو" to Triple("Alo Exclusive", "Alo Özel", "الو اؤزل"),
        "مدرسه و درس" to Triple("School & Study", "Okul ve Ders", "مکتب و درس"),
        "واکنش‌های تصویری" to Triple("Visual Reactions", "Görsel Tepkiler", "گؤرسل رئاکسیالار"),
        "سلام و احوالپرسی" to Triple("Greetings", "Selamlaşma", "سالاملاشما"),
        "واکنش‌های مدرن" to Triple("Modern Reactions", "Modern Tepkiler", "مودئرن رئاکسیالار"),
        "حس و حال" to Triple("Mood & Vibes", "Ruh Hali", "حال و هاوا"),
        "اشیا و فضا" to Triple("Objects & Space", "Nesneler ve Uzay", "اشیا و فضا"),

        // === Attachment Menu Items (Telegram Style) ===
        "گالری" to Triple("Gallery", "Galeri", "گالئری"),
        "فایل" to Triple("File", "Dosya", "فایل"),
        "موقعیت" to Triple("Location", "Konum", "یئر"),
        "نظرسنجی" to Triple("Poll", "Anket", "سورغو"),
        "موسیقی" to Triple("Music", "Müzik", "موزیک"),
        "ابزارها" to Triple("Tools", "Araçlar", "آلت‌لر"),

        // === Settings, Profile & Account details ===
        "تغییر عکس" to Triple("Change Photo", "Fotoğraf Değiştir", "شکیل دَییش"),
        "ویرایش نام" to Triple("Edit Name", "Adı Düzenle", "آدی دوزَلت"),
        "پست جدید" to Triple("New Post", "Yeni Gönderi", "تزه پوست"),
        "اطلاعات حساب کاربری" to Triple("Account Information", "Hesap Bilgileri", "حساب بیلگی‌لری"),
        "شماره موبایل" to Triple("Mobile Number", "Telefon Numarası", "موبایل نؤمره‌سی"),
        "بیوگرافی (برای ویرایش لمس کنید)" to Triple("Bio (tap to edit)", "Biyografi (düzenlemek için dokun)", "بیوگرافی (دوزَلت‌مک اوچون وورون)"),
        "تاریخ تولد" to Triple("Birth Date", "Doğum Tarihi", "دوغوم گونو"),
        "پست‌های عمومی و استوری‌ها" to Triple("Public Posts & Stories", "Herkese Açık Gönderiler", "عمومی پوستلار و استوری‌لر"),
        "تمام استوری‌ها خودکار اینجا ثبت می‌شوند" to Triple("All stories are automatically saved here", "Tüm hikayeler otomatik buraya kaydedilir", "بوتون استوری‌لر اوتوماتیک بورا یازیلیر"),
        "من" to Triple("Mine", "Benim", "منیم"),
        "افزودن اکانت جدید" to Triple("Add New Account", "Yeni Hesap Ekle", "تزه حساب آرتیر"),
        "خروج" to Triple("Log Out", "Çıkış", "چیخیش"),
        "فعال" to Triple("Active", "Aktif", "فعال"),
        
        "تنظیمات گفتگو و ظاهر" to Triple("Chat & Appearance", "Sohbet ve Görünüm", "دانیشیق و گؤرونوش آیارلاری"),
        "حریم خصوصی و امنیت" to Triple("Privacy & Security", "Gizlilik ve Güvenlik", "گیزلینلیک و گووَنلیک"),
        "اعلان‌ها و صداها" to Triple("Notifications & Sounds", "Bildirimler ve Sesler", "بیلدیریشلر و سسلر"),
        "داده‌ها و فضای ذخیره‌سازی" to Triple("Data & Storage", "Veri ve Depolama", "وئریلر و یادداش"),
        "پوشه‌های گفتگو" to Triple("Chat Folders", "Sohbet Klasörleri", "دانیشیق قوولوقلاری"),
        "دستگاه‌ها و نشست‌های فعال" to Triple("Devices & Active Sessions", "Cihazlar ve Aktif Oturumlar", "جیهازلار و فعال اوتوروملار"),
        "تماس‌ها" to Triple("Calls", "Aramalar", "زنگ‌لر"),
        "اشتراک ویژه الو پلاس" to Triple("Alo Plus Premium", "Alo Plus Premium", "الو پلاس اؤزل آبونه‌لیگی"),
        "ماشین‌حساب و تبدیل واحد" to Triple("Calculator & Unit Converter", "Hesap Makinesi ve Birim Dönüştürücü", "حساب ماشین و واحید چئویرَن"),
        "یادداشت، چک‌لیست و تقویم" to Triple("Notes, Checklist & Calendar", "Notlar, Liste ve Takvim", "یادداشت، لیست و تقویم"),
        "مترجم سریع" to Triple("Quick Translator", "Hızlı Çevirmen", "تئز چئویرَن"),
        "تایمر تمرکز و مطالعه (Pomodoro)" to Triple("Focus & Study Timer (Pomodoro)", "Odak ve Çalışma Zamanlayıcısı", "اوخوماق و دیقت تایمئری"),
        "ربات‌های تعاملی" to Triple("Interactive Bots", "Etkileşimli Botlar", "ایشلک رباتلار"),
        "آپارات و آپارات شورت" to Triple("Aparat & Aparat Shorts", "Aparat ve Kısa Videolar", "آپارات و قیسا ویدئولار"),
        "جعبه سرگرمی" to Triple("Fun Box", "Eğlence Kutusu", "اَیلنجه قوتوسو"),
        "هنوز پستی منتشر نشده است." to Triple("No posts published yet.", "Henüz gönderi paylaşılmadı.", "هله پوست پایلاشیلماییب."),
        "رسانه‌ای در این گفتگو ارسال نشده است." to Triple("No media in this chat yet.", "Bu sohbette medya yok.", "بو دانیشیقدا مئدیا یوخدور."),
        "فایلی در این گفتگو ارسال نشده است." to Triple("No files in this chat yet.", "Bu sohbette dosya yok.", "بو دانیشیقدا فایل یوخدور."),

        // === Standard Buttons & Actions ===
        "بستن" to Triple("Close", "Kapat", "باغلا"),
        "انصراف" to Triple("Cancel", "İptal", "لغو ائله"),
        "ذخیره" to Triple("Save", "Kaydet", "یادا ساخلا"),
        "پیام جدید" to Triple("New Message", "Yeni Mesaj", "تزه مئساژ"),
        "گروه جدید" to Triple("New Group", "Yeni Grup", "تزه قروپ"),
        "کانال جدید" to Triple("New Channel", "Yeni Kanal", "تزه کانال"),
        "ربات‌های من" to Triple("My Bots", "Botlarım", "منیم رباتلاریم"),
        "بازگشت" to Triple("Back", "Geri", "گئری"),

        // === Detailed Privacy Settings Screen Captions ===
        "مخاطبین" to Triple("Contacts", "Kişiler", "کانتاکتلار"),
        "هیچ‌کس" to Triple("Nobody", "Hiç Kimse", "هئچ کیم"),
        "شماره تلفن" to Triple("Phone Number", "Telefon Numarası", "تلفون نؤمره‌سی"),
        "آخرین بازدید و آنلاین بودن" to Triple("Last Seen & Online", "Son Görülme ve Çevrimiçi", "سون گؤرونمه و آنلاین"),
        "تصویر پروفایل" to Triple("Profile Photos", "Profil Fotoğrafları", "پروفایل شکیللری"),
        "نمایش نام در پیام‌های فورواردی" to Triple("Forwarded Messages", "İletilen Mesajlar", "یؤنلَندیرمیش مئساژلار"),
        "تماس‌ها (چه کسانی تماس بگیرند)" to Triple("Calls", "Aramalar", "زنگ‌لر"),
        "بیوگرافی" to Triple("Bio", "Biyografi", "بیوگرافی"),
        "موسیقی پروفایل" to Triple("Saved Music", "Kayıtlı Müzik", "پروفایل موزیکی"),
        "حریم خصوصی" to Triple("Privacy", "Gizlilik", "گیزلینلیک"),
        "امنیت و حریم خصوصی" to Triple("Privacy and Security", "Gizlilik ve Güvenlik", "گیزلینلیک و گووَنلیک"),

        // === Toggle Texts for Notifications & Preferences ===
        "نوتیفیکیشن‌ها و صدا" to Triple("Notifications and Sounds", "Bildirimler ve Sesler", "بیلدیریشلر و سسلر"),
        "داده‌ها، حافظه و پروکسی" to Triple("Data, Storage & Proxy", "Veri, Depolama ve Proxy", "وئریلر، یادداش و پروکسی"),
        "پوشه‌های پیام" to Triple("Chat Folders", "Sohbet Klasörleri", "دانیشیق قوولوقلاری"),
        "تنظیمات چت و رابط کاربری" to Triple("Chat & Appearance", "Sohbet ve Görünüm", "دانیشیق و گؤرونوش"),
        "ارسال نوتیفیکیشن" to Triple("Enable Notifications", "Bildirimleri Aç", "بیلدیریشلری آچ"),
        "وضعیت صدا: با صدا 🔔" to Triple("Sound: On 🔔", "Ses: Açık 🔔", "سس: آچیق 🔔"),
        "وضعیت صدا: سایلنت 🔕" to Triple("Sound: Silent 🔕", "Ses: Sessiz 🔕", "سس: سس‌سیز 🔕"),
        "لرزش (ویبره)" to Triple("Vibrate", "Titreşim", "تیتره‌مه"),
        "نمایش متن پیام در اعلان" to Triple("Message Preview", "Mesaj Önizleme", "مئساژ اؤن‌گؤرونوشو"),
        "با لمس هر مورد می‌توانید سطح نمایش اطلاعات خود را بین همه، مخاطبین و هیچ‌کس تغییر دهید." to Triple("Tap any item to switch visibility between Everybody, Contacts, and Nobody.", "Görünürlüğü Herkes, Kişiler ve Hiç Kimse arasında değiştirmek için dokunun.", "هر موردون گؤرونمه‌سینی هامی، کانتاکتلار و هئچ کیم آراسیندا دَییشمک اوچون وورون."),
        "تنظیم نحوه دریافت اعلان پیام‌های جدید، صدا، ویبره و نمایش پیش‌نمایش متن." to Triple("Configure incoming message alerts, sound, vibration, and preview.", "Gelen mesaj bildirimlerini, sesi, titreşimi ve önizlemeyi ayarlayın.", "تزه مئساژ بیلدیریشی، سس، تیتره‌مه و اؤن‌گؤرونوشو تنظیم ائدین."),
        "پاسخ خودکار در زمان آفلاین" to Triple("Offline Auto-Reply", "Çevrimdışı Otomatik Yanıt", "آفلاین اوتوماتیک جاواب"),
        "وقتی آنلاین نیستید، متن زیر خودکار برای پیام‌دهنده ارسال می‌شود" to Triple("Automatically sent to anyone who messages you while offline", "Çevrimdışıyken size mesaj atanlara otomatik gönderilir", "آفلاین اولاندا سیزه مئساژ یازانلارا اوتوماتیک گؤندریلر"),
        "متن پاسخ خودکار شما..." to Triple("Your auto-reply message...", "Otomatik yanıt mesajınız...", "اوتوماتیک جاواب مئساژینیز..."),
        "ذخیره متن پاسخ خودکار" to Triple("Save Auto-Reply", "Otomatik Yanıtı Kaydet", "اوتوماتیک جاوابی ساخلا"),
        "رنگ اختصاصی پروفایل و ریپلای" to Triple("Profile & Reply Color", "Profil ve Yanıt Rengi", "پروفایل و ریپلای رنگی"),
        "رنگ دلخواه خود را برای پس‌زمینه پروفایل و ریپلای انتخاب کنید" to Triple("Choose your custom color for profile & reply background", "Profil ve yanıt arka planı için özel renginizi seçin", "پروفایل و ریپلای اوچون اؤز رنگینیزی سئچین"),
        "رنگ شما خودکار انتخاب شده است • تغییر رنگ مخصوص الو پلاس" to Triple("Assigned automatically • Custom color requires Alo Plus", "Otomatik atandı • Özel renk Alo Plus gerektirir", "اوتوماتیک سئچیلیب • رنگ دَییشمک الو پلاس اوچوندور"),

        // === Miscellaneous Utilities Descriptions ===
        "پخش‌کننده موزیک الو" to Triple("Alo Music Player", "Alo Müzik Çalar", "الو موزیک چالار"),
        "برنامه‌ریزی هوشمند" to Triple("Smart Planner", "Akıllı Planlayıcı", "آغیللی پلانلاییجی"),
        "آب و هوا" to Triple("Weather", "Hava Durumu", "هاوا دورومو"),
        "بازی‌ها" to Triple("Games", "Oyunlar", "اویونلار"),
        "فروشگاه‌ها" to Triple("Stores", "Mağazalar", "ماغازالار"),
        "فیلم و سریال" to Triple("Movies & Series", "Film ve Diziler", "فیلم و سئریال"),
        "هوش مصنوعی" to Triple("AI Assistant", "Yapay Zeka", "سونی زکا"),
        "پیامک سیم‌کارت" to Triple("SIM SMS", "SIM SMS", "سیم‌کارت پیامکی"),
        "شبکه مش" to Triple("Mesh Network", "Mesh Ağı", "مئش شبکه‌سی"),
        "راهنمای سیم‌کارت" to Triple("SIM Guide", "SIM Rehberi", "سیم‌کارت بَلَدچیسی"),

        // === Menus & Dialog Options in Chats ===
        "حذف پیام" to Triple("Delete Message", "Mesajı Sil", "مئساژی سیل"),
        "حذف گفتگو" to Triple("Delete Chat", "Sohbeti Sil", "دانیشیغی سیل"),
        "پاک کردن تاریخچه" to Triple("Clear History", "Geçmişi Temizle", "کئچمیشی تمیزله"),
        "فعلاً بستن" to Triple("Close for now", "Şimdilik kapat", "هله‌لیک باغلا")
    )

    /**
     * Returns the caption for lang by an exact, whole-string lookup in the table, with no partial
     * or fuzzy matching. For example, the key for the chats tab with EN gives "Chats", and the
     * services key with TR gives "Hizmetler". A string that differs from a key only in spacing,
     * joiner characters, trailing dots or emoji does not match and is returned unchanged. The
     * function never throws for a missing entry. The result is never null, and an empty input
     * comes back empty unless the table holds such a key.
     */
    fun translate(faText: String, lang: AppLanguage): String {
        // Persian is the language the keys are written in, so FA skips the map lookup entirely and
        // returns the input as it is. This holds even for strings that are not in the table, which
        // keeps FA output identical to what the caller passed.
        if (lang == AppLanguage.FA) return faText
        // The elvis return is the fallback for any caption with no entry. For example,
        // translate("Hello", AppLanguage.EN) returns "Hello", because "Hello" is not a Persian
        // key. Past this line triple is non-null, so the when below can read its slots directly.
        val triple = dict[faText] ?: return faText
        // The when is used as an expression and has no else branch. It therefore compiles only
        // while its four branches cover every AppLanguage value. Adding a new language to
        // AppLanguage will stop this from compiling until that language gets its own branch here,
        // along with a matching slot in the table.
        return when (lang) {
            // The early return above already handles FA, so this branch does not run in practice.
            // It stays in place so that the when expression covers every case and still returns
            // the Persian text if FA is ever reached.
            AppLanguage.FA -> faText
            // English comes from the first slot. Some English values are short labels rather than
            // word-for-word renderings. For example, the privacy-screen caption about showing
            // names in forwarded messages maps to "Forwarded Messages".
            AppLanguage.EN -> triple.first
            // Turkish comes from the second slot. Brand names such as Alo Plus Premium are carried
            // through as they are written in the table, with no separate handling.
            AppLanguage.TR -> triple.second
            // Tabriz Azeri comes from the third slot, written in Persian script. For a few keys,
            // such as the app name and the video service names, this slot holds the same string as
            // the key. In those cases the output looks the same as under FA.
            AppLanguage.AZ_TAB -> triple.third
        }
    }
}
