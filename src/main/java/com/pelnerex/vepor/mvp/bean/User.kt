/*
 * Holds one user profile: Gson fills it from JSON, using the @SerializedName keys for snake_case
 * fields, it is an ObjectBox entity, and it can be passed between Android components as a
 * Parcelable or Serializable. Read-only properties give other screens another name for a stored
 * field, and the is-prefixed pair reads and writes verified and followMe. writeToParcel and
 * CREATOR.createFromParcel must stay in step: both walk the constructor parameters in declaration
 * order.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import io.objectbox.annotation.Entity
import java.io.Serializable

/**
 * As a data class, its equals, hashCode, copy and toString use only the constructor parameters, so
 * two users that differ only in friendshipState or lastFollowTime compare equal, and copy resets
 * those two to 0.
 */
@Entity
data class User(
    var eid: Long = 0,
    var id: Long = 0,
    var idstr: String = "",
    @SerializedName("screen_name")
    var screenName: String = "",
    var name: String = "",
    var province: String = "",
    var city: String = "",
    var location: String = "",
    @SerializedName("ip_location")
    var ipLocation: String? = "",
    var description: String = "",
    var url: String = "",
    @SerializedName("profile_image_url")
    var profileImageUrl: String = "",
    @SerializedName("profile_url")
    var profileUrl: String = "",
    @SerializedName("cover_image_phone")
    var coverImagePhone: String = "",
    var domain: String = "",
    var weihao: String = "",
    var gender: String = "",
    @SerializedName("followers_count")
    var followersCount: String = "",
    @SerializedName("friends_count")
    var friendsCount: String = "",
    @SerializedName("statuses_count")
    var statusesCount: String = "",
    @SerializedName("favourites_count")
    var favouritesCount: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
    var following: String = "0",
    @SerializedName("allow_all_act_msg")
    var allowAllActMsg: Boolean = false,
    @SerializedName("geo_enabled")
    var geoEnabled: Boolean = false,
    var verified: Boolean = false,
    @SerializedName("verified_type")
    var verifiedType: Int = -100,
    var remark: String = "",
    var status: ResStatus? = null,
    @SerializedName("allow_all_comment")
    var allowAllComment: Boolean = false,
    @SerializedName("avatar_large")
    var avatarLarge: String = "",
    @SerializedName("avatar_hd")
    var avatarHd: String = "",
    @SerializedName("verified_reason")
    var verifiedReason: String = "",
    @SerializedName("verified_type_ext")
    var verifiedTypeExt: String = "",
    @SerializedName("follow_me")
    var followMe: Boolean = false,
    var lang: String? = null,
    @SerializedName("video_status_count")
    var videoStatusCount: Long = 0,
    var type: Long = 0
) : Serializable, Parcelable {
    /** The list items' names of [verified] and [followMe]. */
    var isVerified: Boolean
        get() = verified
        // Kotlin would name the setter of an is-prefixed property setVerified, the same JVM name
        // as the setter generated for verified, and the class would not compile; the name
        // setIsFollowMe below avoids the same clash with followMe.
        @JvmName("setIsVerified") set(value) { verified = value }
    var isFollowMe: Boolean
        get() = followMe
        @JvmName("setIsFollowMe") set(value) { followMe = value }

    /** 2 while a follow request for this user is pending in a list, 0 otherwise; never sent or stored. */
    @Transient
    var friendshipState: Long = 0

    /** The largest avatar the user has: the HD one, else the large one. */
    val avatar: String get() = avatarHd.ifEmpty { avatarLarge }

    /** When the profile screen last toggled the follow state (not stored). */
    @Transient
    var lastFollowTime: Long = 0

    /** The user's id under the name the compose screen passes on. */
    val userId: Long get() = id

    /** The profile header's cover image. */
    val coverImage: String get() = coverImagePhone

    // Writes every constructor parameter in declaration order. friendshipState and lastFollowTime
    // are not written, so a user rebuilt from the parcel has both at 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(eid)
        parcel.writeLong(id)
        parcel.writeString(idstr)
        parcel.writeString(screenName)
        parcel.writeString(name)
        parcel.writeString(province)
        parcel.writeString(city)
        parcel.writeString(location)
        parcel.writeString(ipLocation)
        parcel.writeString(description)
        parcel.writeString(url)
        parcel.writeString(profileImageUrl)
        parcel.writeString(profileUrl)
        parcel.writeString(coverImagePhone)
        parcel.writeString(domain)
        parcel.writeString(weihao)
        parcel.writeString(gender)
        parcel.writeString(followersCount)
        parcel.writeString(friendsCount)
        parcel.writeString(statusesCount)
        parcel.writeString(favouritesCount)
        parcel.writeString(createdAt)
        parcel.writeString(following)
        // Booleans go as ints, 1 or 0, and are read back with != 0.
        parcel.writeInt(if (allowAllActMsg) 1 else 0)
        parcel.writeInt(if (geoEnabled) 1 else 0)
        parcel.writeInt(if (verified) 1 else 0)
        parcel.writeInt(verifiedType)
        parcel.writeString(remark)
        // writeSerializable accepts only a Serializable, so ResStatus has to be Serializable for
        // this to compile; a null status is read back as null.
        parcel.writeSerializable(status)
        parcel.writeInt(if (allowAllComment) 1 else 0)
        parcel.writeString(avatarLarge)
        parcel.writeString(avatarHd)
        parcel.writeString(verifiedReason)
        parcel.writeString(verifiedTypeExt)
        parcel.writeInt(if (followMe) 1 else 0)
        parcel.writeString(lang)
        parcel.writeLong(videoStatusCount)
        parcel.writeLong(type)
    }

    /** The avatar shown in toolbars and account lists. */
    val avatarUrl: String get() = avatarLarge

    /** The name profiles are opened by (USER_SCREEN_NAME). */
    fun userName(): String = screenName

    // 0 because the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            // Reads values back positionally into the constructor, in the order writeToParcel
            // wrote them. Adding or moving a field means changing both methods at the same
            // position, or every later value lands in the wrong parameter. The !! on readString
            // holds because those fields are non-null when written; only ipLocation and lang may
            // come back null.
            return User(
                parcel.readLong(), parcel.readLong(),
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString(), parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt(),
                parcel.readString()!!, parcel.readSerializable() as ResStatus?,
                parcel.readInt() != 0, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readInt() != 0, parcel.readString(),
                parcel.readLong(), parcel.readLong()
            )
        }

        /**
         * Every slot is null until the caller fills it.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
