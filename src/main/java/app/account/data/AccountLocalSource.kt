package app.account.data

import com.pelnerex.vepor.mvp.bean.Account
import io.objectbox.Box

/**
 * Holds the ObjectBox box of the stored accounts.
 */
class AccountLocalSource(val accountBox: Box<Account>)
