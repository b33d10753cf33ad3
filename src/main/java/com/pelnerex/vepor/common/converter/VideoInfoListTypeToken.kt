/*
 * Generic type marker for Gson to read List<ResVideoDetail>.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.ResVideoDetail

class VideoInfoListTypeToken : TypeToken<List<ResVideoDetail>>()
