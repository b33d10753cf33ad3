/*
 * Maps one attitude record from a JSON response, with Gson names linking the snake_case keys, plus
 * nested comment, status and user objects.
 */
package com.pelnerex.vepor.mvp.bean

import com.google.gson.annotations.SerializedName

/**
 * Missing numeric keys stay 0 and missing objects or strings stay null, since every parameter has
 * a default.
 */
data class ResAttitude(var id: Long = 0L,
                       var attitude: String? = null,
                       @SerializedName("attitude_type")var attitudeType: Int = 0,
                       var comment: ResStatusComment? = null,
                       @SerializedName("created_at") var createdAt: String? = null,
                       @SerializedName("last_attitude") var lastAttitude: String? = null,
                       var message: String? = null,
                       var source: String? = null,
                       @SerializedName("source_allowclick") var sourceAllowClick: Int = 0,
                       @SerializedName("source_type") var sourceType: Int = 0,
                       var status: ResStatus? = null,
                       var user: User? = null)
