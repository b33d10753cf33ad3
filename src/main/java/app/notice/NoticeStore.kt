/*
 * Implements NoticeContract and takes ObjectBox boxes of Notify and Status entities as constructor
 * parameters.
 */
package app.notice

import com.pelnerex.vepor.mvp.bean.Notify
import com.pelnerex.vepor.mvp.bean.Status

import io.objectbox.Box

class NoticeStore(
    mNotifyBox: Box<Notify>, mStatusBox: Box<Status>
) : NoticeContract {

}
