package app.url

import com.bumptech.glide.load.model.GlideUrl

/**
 * url is exposed as a JVM field and is also passed unchanged to the GlideUrl constructor.
 */
class UrlWithoutQuery(@JvmField val url: String) : GlideUrl(url) {
    // The key leaves out everything from the first "?" on
    override fun getCacheKey(): String {
        return if (url.contains("?")) {
            // For example, "a/b.png?t=1" gives "a/b.png". A url that starts with "?" gives an
            // empty string.
            url.substring(0, url.indexOf("?"))
        } else url

    }
}
