/*
 * Tags a row in the account-management list as COMMON_ACCOUNT or ADD_ACCOUNT, and the multi-type
 * adapter reads that through itemType.
 */
package com.pelnerex.vepor.mvp.bean

import com.pelnerex.vepor.mvp.bean.card.AccountManageCard
import com.chad.library.adapter.base.entity.MultiItemEntity

class AccountManageEntity @JvmOverloads constructor(var type: Int, var accountManageCard: AccountManageCard? = null) :
    MultiItemEntity {

    companion object {
        const val COMMON_ACCOUNT = 1
        const val ADD_ACCOUNT = 2
    }

    override val itemType: Int get() {
        return type
    }
}
