/*
 * Empty marker interface; implementers share a supertype and no members.
 */
package com.pelnerex.vepor.mvp.bean

interface BaseStatus
