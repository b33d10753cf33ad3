/*
 * Generic type marker for Gson so JSON objects can be read back as Map<String, Any>.
 */
package com.pelnerex.vepor.common.converter

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, Any>>()
