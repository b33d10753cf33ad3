/*
 * Status holds one timeline post as an ObjectBox entity, and also passes it between Android
 * components as a Parcelable. Nested objects are stored as single String columns through the
 * listed converters, while the parcel form is hand-written. In that form, writeToParcel and
 * CREATOR.createFromParcel must keep exactly the same field order and the same encoding. Alias
 * properties expose stored fields under other names. The resolved getters pick data from the
 * reposted status when there is one.
 */
package com.pelnerex.vepor.mvp.bean

import android.os.Parcel
import android.os.Parcelable
import com.pelnerex.vepor.common.converter.CardEntityConverter
import com.pelnerex.vepor.common.converter.ImageListConverter
import com.pelnerex.vepor.common.converter.MediaInfoConverter
import com.pelnerex.vepor.common.converter.SimpleUserConverter
import com.pelnerex.vepor.common.converter.StatusConverter
import com.pelnerex.vepor.common.converter.StatusLabelConverter
import com.pelnerex.vepor.common.converter.UrlStructListConverter
import com.pelnerex.vepor.common.converter.VoteObjectConverter
import com.pelnerex.vepor.view.SerializableSpannableStringBuilder
import io.objectbox.annotation.Convert
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class Status(

        @Id
        var objBoxId: Long = 0,

        var id: Long = 0,
        var category: Int = 0,
        var alternativeCategory: Int = 0,

        var type: Long = 0,


        var shareScope: Int = -1,

        @Convert(converter = StatusLabelConverter::class, dbType =  String::class)
        var label: StatusLabel? = null,


        @Convert(converter = SimpleUserConverter::class, dbType =  String::class)
        var simpleUser: SimpleUser? = null,

        var firstText: String = "",
        var secondText: String = "",

        var createdAt: String = "",

        var fourthText: String = "",

        var edited: Boolean = false,
        var originalContent: String = "",
        var content: String = "",

        @Transient
        var contentSpan: SerializableSpannableStringBuilder? = null,

        @Convert(converter = UrlStructListConverter::class, dbType =  String::class)
        var urlStructList: List<UrlStruct> ? = null ,

        var mLevel: Int = 0,

        var isShowBulletin:Long = 1,
        var repostCount: String = "",
        var commentCount: String = "",
        var readCount: String = "",
        var likedCount: Long = 0,
        var likedCountStr: String = "",

        var bottomDesc:String = "",

        var isLiked: Boolean = false,
        var isCollected: Boolean = false,
        @Convert(converter = ImageListConverter::class, dbType =  String::class)
        var imageList: List<Image>? = null,

        @Convert(converter = MediaInfoConverter::class, dbType =  String::class)
        var mediaInfo: MediaInfo? = null,

        @Convert(converter = VoteObjectConverter::class, dbType =  String::class)
        var voteObject: VoteObject? = null,

        @Convert(converter = CardEntityConverter::class, dbType =  String::class)
        var cardEntity: CardEntity? =null,


        @Convert(converter = StatusConverter::class, dbType = String::class)
        var repostStatus: Status? = null,

        var videoInfo: List<ResVideoDetail>? =null,

        val poiCard: PoiCard?=null,
) :Parcelable {

    /** The author, under the name the search result lists use. */
    val user: SimpleUser? get() = simpleUser

    /** mLevel under the name its callers use. */
    var level: Int get() = mLevel; set(value) { mLevel = value }


    /** type under its meaning: the send state of a status of this account, 0 sent, 2 sending, 3 failed. */
    var sendState: Long get() = type; set(value) { type = value }

    /** The status's own text as it came from the server. */
    val text: String get() = originalContent

    /** edited, isShowBulletin and isCollected under the names the status builders use. */
    var isEdited: Boolean
        get() = edited
        // The setter is renamed because Kotlin would name both this one and the one for edited
        // setEdited, a JVM signature clash.
        @JvmName("setIsEdited") set(value) { edited = value }
    // isShowBulletin already generates setShowBulletin, so this alias renames its accessors to
    // avoid the clash.
    var showBulletin: Long
        @JvmName("showBulletinValue") get() = isShowBulletin
        @JvmName("setShowBulletinValue") set(value) { isShowBulletin = value }
    // isCollected already generates setCollected, so this alias renames its accessors to avoid the
    // clash.
    var collected: Boolean
        @JvmName("collectedValue") get() = isCollected
        @JvmName("setCollectedValue") set(value) { isCollected = value }

    // The constants are list view types read through itemType, which is category.
    // LAST_READ_DIVIDER being 0 matches the home-timeline marker, and each REPOST_ constant names
    // the repost form of the item before it.
    companion object {

        const val LAST_READ_DIVIDER =  0
        const val NOT_VIEWABLE_ITEM =  1
        const val SIMPLE_ITEM = 2
        const val REPOST_SIMPLE_ITEM = 3
        const val SINGLE_IMAGE_ITEM = 4
        const val MULTI_IMAGE_ITEM = 5
        const val REPOST_SINGLE_IMAGE_ITEM = 6
        const val REPOST_MULTI_IMAGE_ITEM = 7
        const val VIDEO_ITEM = 8
        const val REPOST_VIDEO_ITEM = 9
        const val COMMON_CARD_ITEM = 10
        const val REPOST_COMMON_CARD_ITEM = 11
        const val TOPIC_ITEM = 12
        const val REPOST_TOPIC__ITEM = 13
        const val WEB_OTHER_ITEM = 14
        const val REPOST_WEB_OTHER__ITEM = 15
        const val VOTE_ITEM = 16
        const val REPOST_VOTE_ITEM = 17
        const val PK_ITEM = 18
        const val REPOST_PK_ITEM = 19
        const val LV_ZHOU_ITEM = 20
        const val REPOST_LV_ZHOU_ITEM = 21
        const val SIMPLE_CARD_ITEM = 22
        const val REPOST_SIMPLE_CARD_ITEM = 23
        const val FILTERED_ITEM = 24
        const val REPOST_FILTERED_ITEM = 25



        @JvmField
        val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
            // The reads mirror writeToParcel step for step, and any change to one side must be
            // made to the other, or every later field is read from the wrong offset. A nonzero int
            // before an optional value means the value follows.
            override fun createFromParcel(parcel: Parcel): Status {
                val objBoxId = parcel.readLong()
                val id = parcel.readLong()
                val category = parcel.readInt()
                val alternativeCategory = parcel.readInt()
                val type = parcel.readLong()
                val shareScope = parcel.readInt()

                // A zero flag means writeToParcel wrote nothing further for label, so no bytes are
                // consumed here.
                val label = if (parcel.readInt() != 0) {
                    StatusLabel.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }

                val simpleUser = if (parcel.readInt() != 0) {
                    SimpleUser.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }

                // These Strings are non-null on the writing side, so the !! only throws on a
                // parcel that did not come from writeToParcel.
                val firstText = parcel.readString()!!
                val secondText = parcel.readString()!!
                val createdAt = parcel.readString()!!
                val fourthText = parcel.readString()!!

                // Booleans travel as ints, 1 for true and 0 for false.
                val edited = parcel.readInt() != 0
                val originalContent = parcel.readString()!!
                val content = parcel.readString()!!

                // The cast is to a nullable type because writeSerializable(null) round-trips as
                // null.
                @Suppress("UNCHECKED_CAST") val contentSpan =
                        parcel.readSerializable() as SerializableSpannableStringBuilder?

                @Suppress("UNCHECKED__CAST")
                val urlStructList = if (parcel.readInt() != 0) {
                    // The size was written right after the flag. For example, flag 1 and size 2
                    // are followed by two serialized UrlStruct values, while an empty list is flag
                    // 1 and size 0.
                    val urlStructSize = parcel.readInt()

                    val lst = ArrayList<UrlStruct>(urlStructSize)

                    repeat(urlStructSize) {
                        @Suppress("UNCHECKED_CAST")
                        lst.add(parcel.readSerializable() as UrlStruct)
                    }
                    lst

                } else {
                    null
                }

                // mLevel and isShowBulletin are read as int and long respectively, matching their
                // write calls.
                val mLevel = parcel.readInt()
                val isShowBulletin = parcel.readLong()

                val repostCount = parcel.readString()!!
                val commentCount = parcel.readString()!!
                val readCount = parcel.readString()!!

                val likedCount = parcel.readLong()
                val likedCountStr = parcel.readString()!!
                val bottomDesc = parcel.readString()!!

                val isLiked = parcel.readInt() != 0
                val isCollected = parcel.readInt() != 0

                // Images use their own CREATOR rather than Serializable, so each item consumes
                // exactly what Image.writeToParcel wrote.
                @Suppress("UNCHECKED_CAST") val imageList =
                        if (parcel.readInt() != 0) {
                            val size = parcel.readInt()
                            val list = ArrayList<Image>(size)
                            repeat(size) {
                                list.add(Image.CREATOR.createFromParcel(parcel))
                            }
                            list
                        } else {
                            null
                        }
                // These three objects have no presence flag; null is encoded by writeSerializable
                // itself.
                val mediaInfo = parcel.readSerializable() as MediaInfo?
                val voteObject = parcel.readSerializable() as VoteObject?
                val cardEntity = parcel.readSerializable() as CardEntity?
                val repostStatus = if (parcel.readInt() != 0) {
                    // This recursion reads a nested Status in full, including its own
                    // repostStatus, so a chain of reposts nests as deeply as it was written.
                    Status.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }

                // Each item in the video list is read with ResVideoDetail.CREATOR after the size,
                // mirroring the write loop.
                val videoInfo = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<ResVideoDetail>(size)
                    repeat(size) {
                        list.add(ResVideoDetail.CREATOR.createFromParcel(parcel))
                    }
                    list

                } else {
                    null
                }

                val poiCard = if (parcel.readInt() != 0) {
                    PoiCard.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }


                // Named arguments make the constructor's parameter order irrelevant here; only the
                // parcel read order above matters.
                return Status(
                        objBoxId = objBoxId,
                        id = id,
                        category = category,
                        alternativeCategory = alternativeCategory,
                        type = type,
                        shareScope = shareScope,
                        simpleUser = simpleUser,
                        label = label,
                        firstText = firstText,
                        secondText = secondText,
                        createdAt = createdAt,
                        fourthText = fourthText,
                        edited = edited,
                        originalContent = originalContent,
                        content = content,
                        contentSpan = contentSpan,
                        urlStructList = urlStructList,
                        mLevel = mLevel,
                        isShowBulletin = isShowBulletin,
                        repostCount = repostCount,
                        commentCount = commentCount,
                        readCount = readCount,
                        likedCount = likedCount,
                        likedCountStr = likedCountStr,
                        bottomDesc = bottomDesc,
                        isLiked = isLiked,
                        isCollected = isCollected,
                        imageList = imageList,
                        mediaInfo = mediaInfo,
                        voteObject = voteObject,
                        cardEntity = cardEntity,
                        repostStatus = repostStatus,
                        videoInfo = videoInfo,
                        poiCard = poiCard

                )
            }

            // The Parcelable contract requires newArray to return an array of the requested size;
            // every slot is null.
            override fun newArray(size: Int): Array<Status?> {
                return arrayOfNulls(size)
            }
        }
    }

    /** The list view type is the category; 0 is the last-read marker of the home timeline. */
    var itemType: Int get() = category; set(value) { category = value }

    /** The server id of a status posted from this device, set when the post succeeds. */
    var remoteId: Long get() = id; set(value) { id = value }

    // For a repost, this returns the reposted status's images and ignores the outer imageList. The
    // chosen list must be non-null, or the !! throws a NullPointerException.
    val resolvedImageList: List<Image> get() {
        return if(repostStatus==null) {
             imageList!!
        }else{
            repostStatus!!.imageList!!
        }

    }

    // Like the image list, this takes the reposted status's vote object when there is one; the
    // chosen value must be non-null.
    val resolvedVoteObject: VoteObject get() {
        return if(repostStatus==null) voteObject!! else repostStatus!!.voteObject!!
    }

    // Own video info takes precedence over the reposted status's one
    val resolvedVideoInfo: List<ResVideoDetail>? get() {
        if (repostStatus == null) {
            return videoInfo
        } else {
            // With both the own and the reposted video lists null, the result is null.
            if (videoInfo != null)
                return videoInfo
            return repostStatus!!.videoInfo

        }

    }


    // The chosen status must carry a non-null card entity, or the !! throws.
    val resolvedCardEntity: CardEntity get() {
        return if(repostStatus==null) cardEntity!! else repostStatus!!.cardEntity!!
    }


    // The chosen status must carry non-null media info, or the !! throws.
    val resolvedMediaInfo: MediaInfo get() {
        return if(repostStatus==null) mediaInfo!! else repostStatus!!.mediaInfo!!
    }

    /** The visibility scope as the detail label reads it: 0 public, 1 fans, 6 friends, 10 self. */
    val labelType: Int get() = shareScope

    /** The status's own label, under the name the detail label reads. */
    val statusLabel: StatusLabel? get() = label


    // The returned 0 reports no file descriptors in the parcel.
    override fun describeContents(): Int  = 0


    // The write order below is the read order in CREATOR.createFromParcel. Nested Parcelables
    // receive flags 0 rather than the caller's flags.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(objBoxId)
            writeLong(id)
            writeInt(category)
            writeInt(alternativeCategory)
            writeLong(type)
            writeInt(shareScope)

            // 1 marks a present label and 0 an absent one; the reader checks for nonzero.
            if (label != null) {
                writeInt(1)
                label!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if(simpleUser != null) {
                writeInt(1)
                simpleUser!!.writeToParcel(this,0)
            } else {
                writeInt(0)
            }

            writeString(firstText)
            writeString(secondText)
            writeString(createdAt)
            writeString(fourthText)

            // true is written as 1 and false as 0, which the reader turns back with != 0.
            writeInt(if (edited) 1 else 0)
            writeString(originalContent)
            writeString(content)
            // contentSpan is carried in the parcel even though it is not stored in the database.
            writeSerializable(contentSpan)

            // A list is written as flag, size, then items, so the reader can preallocate the
            // ArrayList with the exact capacity.
            if (urlStructList != null) {
                writeInt(1)
                writeInt(urlStructList!!.size)
                urlStructList!!.forEach {
                    writeSerializable(it)
                }
            } else {
                writeInt(0)
            }
            writeInt(mLevel)
            writeLong(isShowBulletin)

            writeString(repostCount)
            writeString(commentCount)
            writeString(readCount)

            writeLong(likedCount)
            writeString(likedCountStr)
            writeString(bottomDesc)
            writeInt(if (isLiked) 1 else 0)
            writeInt(if (isCollected) 1 else 0)

            // Images are written with their own writeToParcel and not as Serializable, matching
            // Image.CREATOR on the read side.
            if (imageList != null) {
                writeInt(1)
                writeInt(imageList!!.size)
                imageList!!.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }

            // A null value here is written by writeSerializable itself, so no presence flag
            // precedes these three.
            writeSerializable(mediaInfo)
            writeSerializable(voteObject)
            writeSerializable(cardEntity)
            // The reposted status is written in full, recursively, after its presence flag.
            if (repostStatus != null) {
                writeInt(1)
                repostStatus!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            if(videoInfo != null) {
                writeInt(1)
                writeInt(videoInfo!!.size)
                videoInfo!!.forEach {
                    it.writeToParcel(this, 0)
                }
            } else {
                writeInt(0)
            }

            // poiCard is a val, so the null check smart-casts it and no !! is needed below.
            if(poiCard != null) {
                writeInt(1)
                poiCard.writeToParcel(this ,0)
            } else {
                writeInt(0)
            }
        }
    }
}
