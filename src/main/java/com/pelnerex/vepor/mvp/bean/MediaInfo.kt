/*
 * Holds one media item's details as parsed from JSON by Gson, with snake_case JSON keys bound to
 * camelCase properties through @SerializedName. Because every constructor parameter has a default,
 * Kotlin emits a no-argument constructor, so Gson can build the object and keys missing from the
 * JSON stay as empty strings or zero rather than null.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MediaInfo(
  @SerializedName("video_orientation")
  var videoOrientation: String = "",
  var name: String = "",
  @SerializedName("stream_url")
  var streamUrl: String = "",
  @SerializedName("stream_url_hd")
  val streamUrlHd: String = "",
  @SerializedName("h5_url")
  val h5Url: String = "",
  @SerializedName("mp4_sd_url")
  val mp4SdUrl: String = "",
  @SerializedName("mp4_hd_url")
  var mp4HdUrl: String = "",
  @SerializedName("mp4_720p_mp4")
  var mp4720pMp4: String = "",
  @SerializedName("h265_mp4_hd")
  val h265Mp4Hd: String = "",
  @SerializedName("h265_mp4_ld")
  val h265Mp4Ld: String = "",
  @SerializedName("inch_4_mp4_hd")
  val inch4Mp4Hd: String = "",
  @SerializedName("inch_5_mp4_hd")
  val inch5Mp4Hd: String = "",
  @SerializedName("hevc_mp4_hd")
  val hevcMp4Hd: String = "",
  @SerializedName("prefetch_size")
  val prefetchSize: Long = 0,
  @SerializedName("media_id")
  var mediaId: String = "",
  var duration: String = "",
  @SerializedName("video_publish_time")
  val videoPublishTime: Long = 0,
  @SerializedName("author_name")
  val authorName: String = "",
  @SerializedName("online_users")
  val onlineUsers: String = "",
  @SerializedName("online_users_number")
  val onlineUsersNumber: Long = 0,
  var primaryUrl: String = "",
  var coverUrl: String = "",
  var onlineUserStr: String = "",
  var formatDuration: String = "",
  var objectId: String = ""
) : Serializable
