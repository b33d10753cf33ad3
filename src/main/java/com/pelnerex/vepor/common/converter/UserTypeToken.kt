/*
 * Type marker that hands Gson the User type for deserialization.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.User

class UserTypeToken : TypeToken<User>()
