/*
 * Wraps an optional list of accounts, compares lists element by element through Account.equals,
 * and hashes a null list as 0.
 */
package com.pelnerex.vepor.mvp.bean

class AccountList {
    private var accounts: List<Account>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is AccountList && accounts == other.accounts
    }

    override fun hashCode(): Int {
        return if (accounts != null) accounts.hashCode() else 0
    }

    override fun toString(): String {
        return "AccountList(accounts=$accounts)"
    }
}
