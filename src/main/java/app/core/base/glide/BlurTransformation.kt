/*
 * The output bitmap comes from Glide's pool at the source size divided by sampling; outWidth and
 * outHeight are ignored. The blur works in place on one pixel array that is copied out of the
 * bitmap and written back once.
 */
package app.core.base.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurred header backgrounds: the picture is scaled down by sampling, then box-blurred with the
 * given radius (three passes each way come close to a gaussian blur).
 */
class BlurTransformation(private val radius: Int = 25, private val sampling: Int = 1) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Integer division, then at least 1: a 100x50 picture with sampling 4 gives 25x12, and
        // with sampling 200 it gives 1x1.
        val width = (toTransform.width / sampling).coerceAtLeast(1)
        val height = (toTransform.height / sampling).coerceAtLeast(1)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            // Scaling the canvas draws the whole source into the smaller bitmap; the filter flag
            // smooths the downscale.
            scale(1f / sampling, 1f / sampling)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // The radius is capped by the longer side: radius 25 on a 10x10 bitmap becomes 10.
        val r = radius.coerceAtMost(maxOf(width, height))
        repeat(3) {
            // Each pass reads what the one before it wrote, since all passes share pixels.
            boxBlur(pixels, width, height, r, true)
            boxBlur(pixels, width, height, r, false)
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /** One running-sum pass along rows (horizontal) or columns, averaging 2r+1 pixels. */
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        val line = IntArray(length)
        for (l in 0 until lines) {
            // The line is copied out first because the results are written back into pixels while
            // the sliding window still needs the unblurred values.
            for (i in 0 until length) line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            var a = 0; var red = 0; var g = 0; var b = 0
            // Positions outside the line repeat the edge pixel, so the window always sums n
            // values. At i=0 with r=2 it adds line[0] three times, plus line[1] and line[2].
            for (i in -r..r) {
                val c = line[i.coerceIn(0, length - 1)]
                // ushr keeps the alpha byte positive; shr followed by the mask takes the other
                // channels.
                a += c ushr 24; red += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
            }
            val n = 2 * r + 1
            for (i in 0 until length) {
                // Stores the window's average, rounded down by integer division, then slides the
                // window by dropping line[i-r] and adding line[i+r+1], both clamped to the line.
                pixels[if (horizontal) l * width + i else i * width + l] = (a / n shl 24) or (red / n shl 16) or (g / n shl 8) or (b / n)
                val out = line[(i - r).coerceIn(0, length - 1)]
                val inc = line[(i + r + 1).coerceIn(0, length - 1)]
                a += (inc ushr 24) - (out ushr 24)
                red += (inc shr 16 and 0xff) - (out shr 16 and 0xff)
                g += (inc shr 8 and 0xff) - (out shr 8 and 0xff)
                b += (inc and 0xff) - (out and 0xff)
            }
        }
    }

    /**
     * The disk key, equals and hashCode all depend on radius and sampling, so Glide caches blurs
     * with different settings apart and reuses equal ones.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation$radius$sampling".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius && other.sampling == sampling

    /**
     * Uses the same string as the disk key, so equal transformations hash alike.
     */
    override fun hashCode() = "BlurTransformation$radius$sampling".hashCode()
}
