package app.permission.model

import com.pelnerex.vepor.mvp.bean.UrlObjectDetail
import g.m.d.a0.a

/**
 * Empty subclass that only fixes the type argument to UrlObjectDetail.
 */
class UrlObjectDetailToken : a<UrlObjectDetail>()
