/*
 * Keeps List<Image> element type so Gson builds Image objects, not maps.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.Image

class ImageListTypeToken : TypeToken<List<Image>>()
