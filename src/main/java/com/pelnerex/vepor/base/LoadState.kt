/*
 * States a load can be in: loading, success, empty or error.
 */
package com.pelnerex.vepor.base

enum class LoadState {
  LOADING,
  SUCCESS,
  EMPTY,
  ERROR
}
