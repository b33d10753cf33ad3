/*
 * View bound to ProfileAlbumModel; it receives the sectioned page type that fetchProfileAlbum
 * returns.
 */
package app.mvp.contract

import app.mvp.base.MvpView
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.ProfileAlbumSection

interface ProfileAlbumView : MvpView {
    fun showProfileAlbum(albumCards: CommonEntities<ProfileAlbumSection>)
}
