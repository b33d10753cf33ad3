/*
 * A Gson TypeToken subclass that keeps the type UrlObjectDetail available at runtime.
 */
package app.permission.model

import com.pelnerex.vepor.mvp.bean.UrlObjectDetail
import com.google.gson.reflect.TypeToken

class UrlObjectDetailListToken : TypeToken<UrlObjectDetail>()
