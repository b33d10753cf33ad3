/*
 * Routes the verification popup's buttons: type 0 gives the popup to the confirm listener and then
 * closes it, type 1 calls the refresh listener and leaves the popup open, and type 2 just closes
 * it.
 */
package com.pelnerex.vepor.widget.refreshcode

import android.view.View

class VerifyCodeClickListener(
    private val type: Int,
    private val popup: VerifyCodePopupView) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type){
            0->{
                //确认键
                //利用回调接口将内容传递出去
                popup.confirmListener?.onConfirm(popup )
                popup.dismiss()
            }
            1->{
                //刷新按钮
                popup.refreshListener?.onRefresh(popup)
            }
            2->{
                //取消键
                popup.dismiss()
            }
        }
    }

}
