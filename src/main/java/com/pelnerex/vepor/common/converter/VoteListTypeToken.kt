/*
 * Generic type marker for Gson to read List<VoteObject>.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.VoteObject

class VoteListTypeToken : TypeToken<List<VoteObject>>()
