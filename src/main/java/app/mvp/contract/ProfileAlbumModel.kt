package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.ProfileAlbumSection

/**
 * Presenter bound to ProfileAlbumView. Both calls suspend; tag is the profile user id as a String.
 */
interface ProfileAlbumModel : MvpPresenter<ProfileAlbumView> {
    suspend fun refreshProfileAlbum(isInit: Boolean, tag: String)
    suspend fun fetchProfileAlbum(isInit: Boolean, tag: String): CommonEntities<ProfileAlbumSection>
}
