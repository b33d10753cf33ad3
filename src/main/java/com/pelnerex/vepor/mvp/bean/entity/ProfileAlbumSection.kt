package com.pelnerex.vepor.mvp.bean.entity

import com.pelnerex.vepor.mvp.bean.AlbumPic

import com.chad.library.adapter.base.entity.SectionEntity

class ProfileAlbumSection : SectionEntity {
    var albumPic: AlbumPic? = null
        private set

    var title: String? = null
        private set

    /** The header's title (the album year), as the album list shows it. */
    val header: String? get() = title

    // header rows use -99, content rows -100
    override val itemType: Int get() {
        return if (isHeader) -99 else -100
    }

    /**
     * Header when no albumPic is set, i.e. built with the title constructor; album rows leave
     * title null.
     */
    override val isHeader: Boolean get() {
        return albumPic == null
    }

    override fun toString(): String {
        return "ProfileAlbumSection(albumPic=$albumPic, title=$title)"
    }

    constructor(title: String) {
        this.title = title
    }

    constructor(albumPic: AlbumPic) {
        this.albumPic = albumPic
    }
}
