// Stands in for the remote API's upload host and picture server (UploadApi): discovery, init,
// sectioned upload into the store, and the pictures served back by their fid.
package apistub

import java.io.ByteArrayInputStream
import java.util.TreeMap
import java.util.UUID
import javax.imageio.ImageIO

object UploadRoutes {
    fun register(get: (String, Handler) -> Unit, post: (String, Handler) -> Unit) {
        get("/2/multimedia/multidiscovery") {
            me
            val item = mapOf("bypass" to "unistore.image", "check_url" to "${base}2/multimedia/init", "init_url" to "${base}2/multimedia/init",
                "upload_url" to "${base}2/multimedia/upload")
            mapOf("image" to item, "livePhoto" to item, "video" to item, "watermark" to "")
        }
        // length: the section size in KB
        get("/2/multimedia/init") { val t = token(); mapOf("check_url" to "${base}2/multimedia/init", "upload_url" to "${base}2/multimedia/upload", "length" to 1024, "fileToken" to t, "urlTag" to "1") }
        get("/fileplatform/init.json") { mapOf("fileToken" to token(), "length" to 1024, "urlTag" to 1) }
        val section: Handler = {
            val parts = store.chunks[str("filetoken")] ?: notFound("file token")
            parts[int("chunkindex", 0)] = body
            if (parts.size < int("chunkcount", 1)) mapOf("succ" to true)
            else {
                store.chunks.remove(str("filetoken"))
                val bytes = parts.values.fold(ByteArray(0)) { a, b -> a + b }
                val img = try { ImageIO.read(ByteArrayInputStream(bytes)) } catch (e: Exception) { null }
                val up = ApiStore.Upload(store.nextId(), me.id, bytes, img?.width ?: 0, img?.height ?: 0)
                store.uploads[up.fid] = up
                val url = "${base}pic/${up.fid}"
                mapOf("succ" to true, "fid" to up.fid, "pic_id" to "${up.fid}", "picids" to listOf("${up.fid}"),
                    "thumbnail_pic" to url, "bmiddle_pic" to url, "original_pic" to url)
            }
        }
        post("/fileplatform/upload.json", section)
        post("/2/multimedia/upload", section)
        get("/pic/") {
            // the last segment names the picture (a size's folder may come before it)
            val up = store.uploads[path.substringAfterLast('/').substringBefore('.').toLongOrNull()] ?: notFound("picture")
            val b = up.bytes
            // Only a PNG or GIF signature is told apart, by its first two bytes; every other
            // upload, whatever its format, is served as image/jpeg, where a real picture server
            // sends each picture's own type.
            Raw(when {
                b.size > 3 && b[0] == 0x89.toByte() && b[1] == 'P'.code.toByte() -> "image/png"
                b.size > 3 && b[0] == 'G'.code.toByte() && b[1] == 'I'.code.toByte() -> "image/gif"
                else -> "image/jpeg"
            }, b)
        }
    }

    private fun Ctx.token() = UUID.randomUUID().toString().replace("-", "").also { me; store.chunks[it] = TreeMap() }
}
