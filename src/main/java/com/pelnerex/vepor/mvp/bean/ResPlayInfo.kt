/*
 * Describes one playable media variant, parsed by Gson from snake_case JSON keys and passed
 * between Android components as a Parcelable. writeToParcel and createFromParcel mirror each other
 * field by field, so the parcel layout is simply the constructor order of the 22 values. Only
 * qualityDesc, qualityLabel and url are public; the other fields are kept so that they survive
 * parceling.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ResPlayInfo(
    @SerializedName("audio_bits_per_sample")
    private val audioBitsPerSample: Int,
    @SerializedName("audio_channels")
    private val audioChannels: Int,
    @SerializedName("audio_codecs")
    private var audioCodecs: String? = null,
    @SerializedName("audio_sample_fmt")
    private var audioSampleFmt: String? = null,
    @SerializedName("audio_sample_rate")
    private val audioSampleRate: Int,
    private val bitrate: Int,
    private val duration: Double,
    private val fps: Int,
    private val width: Int,
    private val height: Int,
    private val label: String,
    private val mime: String,
    private val protocol: String,
    @SerializedName("prefetch_range")
    private var prefetchRange: String? = null,
    @SerializedName("quality_class")
    private var qualityClass: String? = null,
    @SerializedName("quality_desc")
    var qualityDesc: String? = null,
    @SerializedName("quality_label")
    var qualityLabel: String? = null,
    @SerializedName("video_codecs")
    private var videoCodecs: String? = null,
    private var sar: String? = null,
    private val size: Long,
    var url: String? = null,
    private var watermark: String? = null
) : Parcelable {

    /**
     * The write order must match the argument order in createFromParcel exactly; adding or moving
     * a field here without the same change there shifts every later read onto the wrong value or
     * type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(audioBitsPerSample)
        parcel.writeInt(audioChannels)
        parcel.writeString(audioCodecs)
        parcel.writeString(audioSampleFmt)
        parcel.writeInt(audioSampleRate)
        parcel.writeInt(bitrate)
        parcel.writeDouble(duration)
        parcel.writeInt(fps)
        parcel.writeInt(width)
        parcel.writeInt(height)
        // label, mime and protocol are non-null, and the reader asserts them with !!, so values
        // written by this method always come back non-null.
        parcel.writeString(label)
        parcel.writeString(mime)
        parcel.writeString(protocol)
        parcel.writeString(prefetchRange)
        parcel.writeString(qualityClass)
        parcel.writeString(qualityDesc)
        parcel.writeString(qualityLabel)
        parcel.writeString(videoCodecs)
        parcel.writeString(sar)
        // size is written as a long, so its read must use readLong at the same position.
        parcel.writeLong(size)
        parcel.writeString(url)
        parcel.writeString(watermark)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResPlayInfo> {
        override fun createFromParcel(parcel: Parcel): ResPlayInfo {
            // Arguments are positional and follow the write order: two ints, two strings, two
            // ints, a double, three ints, three required strings, six optional strings, a long,
            // then two strings.
            return ResPlayInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ResPlayInfo?> {
            return arrayOfNulls(size)
        }
    }
}
