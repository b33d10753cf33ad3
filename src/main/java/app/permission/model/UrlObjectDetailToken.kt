/*
 * A Gson TypeToken subclass capturing UrlObjectDetail so its type is available at runtime.
 */
package app.permission.model

import com.pelnerex.vepor.mvp.bean.UrlObjectDetail
import com.google.gson.reflect.TypeToken

class UrlObjectDetailToken : TypeToken<UrlObjectDetail>()
