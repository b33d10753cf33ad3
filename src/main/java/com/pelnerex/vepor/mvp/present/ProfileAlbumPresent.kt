/*
 * Loads a user's album through the search repository and flattens its cards into one list of
 * section rows (title headers followed by pictures) for the view. refreshProfileAlbum clears the
 * shared pageCursor before calling fetchProfileAlbum, which reads the cursor and then advances it.
 * Failures are printed, logged and reported to the view's onLoadFailed.
 */
package com.pelnerex.vepor.mvp.present

import com.pelnerex.vepor.net.response.cardlist.pageCursor
import com.pelnerex.vepor.mvp.bean.CommonEntities
import com.pelnerex.vepor.mvp.bean.entity.ProfileAlbumSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mvp.contract.ProfileAlbumModel
import app.mvp.contract.ProfileAlbumView
import app.search.SearchRepository
import app.mvp.base.BasePresenter
import app.util.ViewUtils
import base.support.ext.util.CoroutineUtils

class ProfileAlbumPresent internal constructor(private val mSearchDataSource: SearchRepository) :
    BasePresenter<ProfileAlbumView>(), ProfileAlbumModel {
    override fun start() {
        // do nothing
    }

    /**
     * Paging cursor shared by both load methods; empty requests the first page, and it changes
     * only when a page returns cards.
     */
    var pageCursor = ""
    override suspend fun refreshProfileAlbum(refresh: Boolean, uid: String) {
        try {
            pageCursor = ""
            if (refresh) {
                view?.run { ViewUtils.showLoading(this) }
            }
            // When view is null, fetchProfileAlbum is never called and the method returns.
            view?.showProfileAlbum(fetchProfileAlbum(false, uid)) ?: return
        } catch (e: Exception) {
            e.printStackTrace()
            if (refresh) {
                view?.run { ViewUtils.hideLoading(this) }
            }
            CoroutineUtils.logError(e)
            view?.onLoadFailed(e, false)
        }
    }

    override suspend fun fetchProfileAlbum(refresh: Boolean, uid: String): CommonEntities<ProfileAlbumSection> {
        try {
            // Container id of the user's album cards
            val sections = mSearchDataSource.fetchCardsAfter(
                pageCursor,
                "107803_$uid"
            )
            return withContext(
                Dispatchers.IO
            ) {
                val data: MutableList<ProfileAlbumSection> =
                    ArrayList()
                val cards = sections.cards
                if (!cards.isNullOrEmpty()) {
                    // The cursor advances only on a non-empty page, so an empty reply keeps the
                    // previous cursor.
                    pageCursor = sections.cardListInfo.pageCursor!!
                    for (card in cards) {
                        // Type 11 adds a title row and then every picture in its groups; type 47
                        // adds its pictures directly; other card types are skipped.
                        if (card.cardType == 11) {
                            data.add(ProfileAlbumSection(card.title!!))
                            val groups = card.cardGroup
                            if (!groups.isNullOrEmpty()) for (cardGroup in groups) {
                                for (pic in cardGroup.pics) {
                                    data.add(ProfileAlbumSection(pic))
                                }
                            }
                        } else if (card.cardType == 47) {
                            for (pic in card.pics) {
                                data.add(ProfileAlbumSection(pic))
                            }
                        }
                    }
                }

                // More pages are reported only if the cursor is not "0" and rows were built.
                CommonEntities(
                    pageCursor != "0" && !data.isNullOrEmpty(),
                    data
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view?.onLoadFailed(e, false)
            CoroutineUtils.logError(e)

        }
        // Reached only after the catch, so callers get a bare Exception after the view was already
        // told.
        throw Exception()
    }
}
