package app.mvp.contract

import app.mvp.base.MvpPresenter
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.ProfileAlbumSection

/**
 * Presenter bound to ProfileAlbumView. Both calls suspend and take isTop as a String.
 */
interface ProfileAlbumModel : MvpPresenter<ProfileAlbumView> {
    suspend fun refreshProfileAlbum(isRefresh: Boolean, isTop: String)
    suspend fun fetchProfileAlbum(isRefresh: Boolean, isTop: String): CommonEntities<ProfileAlbumSection>
}
