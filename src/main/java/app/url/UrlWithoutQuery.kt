package app.url

import g.g.a.n.q.g_2

/**
 * url is exposed as a JVM field and is also passed unchanged to the g_2 constructor.
 */
class UrlWithoutQuery(@JvmField val url: String) : g_2(url) {
    // The key leaves out everything from the first "?" on
    override fun c(): String {
        return if (url.contains("?")) {
            // For example, "a/b.png?t=1" gives "a/b.png". A url that starts with "?" gives an
            // empty string.
            url.substring(0, url.indexOf("?"))
        } else url

    }
}
