/*
 * Three share kinds, whose ordinals follow the declaration order.
 */
package com.pelnerex.vepor.common.share2

enum class ShareType {
    STATUS,
    PROFILE,
    IMAGE
}
