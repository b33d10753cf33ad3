/*
 * Type marker that hands Gson the VoteObject type.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.VoteObject

class VoteObjectTypeToken : TypeToken<VoteObject>()
