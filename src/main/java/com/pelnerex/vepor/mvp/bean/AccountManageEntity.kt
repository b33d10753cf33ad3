package com.pelnerex.vepor.mvp.bean

import com.pelnerex.vepor.mvp.bean.card.AccountManageCard
import app.recycler.expand.a

class AccountManageEntity @JvmOverloads constructor(var type: Int, var accountManageCard: AccountManageCard? = null) :
    a {

    companion object {
        const val COMMON_ACCOUNT = 1
        const val ADD_ACCOUNT = 2
    }

    override fun a(): Int {
        return type
    }
}
