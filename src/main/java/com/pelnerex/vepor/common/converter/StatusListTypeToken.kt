/*
 * Keeps List<Status> element type so Gson builds Status objects, not maps.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.Status

class StatusListTypeToken : TypeToken<List<Status>>()
