/*
 * A singleton function object that accepts a context, request code, title and message and does
 * nothing with any of them.
 */
package com.pelnerex.vepor.ui.activity

import android.content.Context

object MatisseDialogCallback : (Context, Int, String, String) -> Unit{
    override fun invoke(
        context: Context,
        requestCode: Int,
        title: String,
        message: String
    ) {
        // 不做任何处理
    }

}
