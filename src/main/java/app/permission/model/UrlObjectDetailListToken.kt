package app.permission.model

import com.pelnerex.vepor.mvp.bean.UrlObjectDetail
import g.m.d.a0.a

/**
 * Same type argument as UrlObjectDetailToken; only the class differs.
 */
class UrlObjectDetailListToken : a<UrlObjectDetail>()
