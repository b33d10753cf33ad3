/*
 * Generic type marker that lets Gson rebuild List<UrlStruct> elements with their real type.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.UrlStruct

class UrlStructListTypeToken : TypeToken<List<UrlStruct>>()
