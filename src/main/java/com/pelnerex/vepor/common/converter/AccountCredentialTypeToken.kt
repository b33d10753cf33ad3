/*
 * Captures the AccountCredential type so Gson knows what to build.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken
import com.pelnerex.vepor.mvp.bean.AccountCredential

class AccountCredentialTypeToken: TypeToken<AccountCredential>()
