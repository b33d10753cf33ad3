package app.notice

import com.pelnerex.vepor.mvp.bean.Notify
import com.pelnerex.vepor.mvp.bean.Status

import r0.a.c

/**
 * Receives a Notify box and a Status box through its constructor.
 */
class NoticeStore(
    mNotifyBox: c<Notify>, mStatusBox: c<Status>
) : NoticeContract {

}
