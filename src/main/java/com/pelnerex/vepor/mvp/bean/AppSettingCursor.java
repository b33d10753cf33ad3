/*
 * Writes AppSetting objects into the ObjectBox store, converting the integer lists and the status
 * source into stored values and passing every other setting straight through. put spreads the
 * properties over five native calls, because each call has a fixed number of string, long, int,
 * float and double slots. The sequence is one opening call with flag 1, three middle calls with
 * flag 0, and a completing call with flag 2 that carries the id. The assigned id is then written
 * back on the entity through setId.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.IntListConverter;
import com.pelnerex.vepor.common.converter.StatusSourceConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class AppSettingCursor extends Cursor<AppSetting> {

    private final static AppSetting_.AppSettingIdGetter ID_GETTER = AppSetting_.__ID_GETTER;

    /**
     * Slot ids for each stored setting are read once from AppSetting_; put must pair each value
     * with its own id, or the value is stored under another property.
     */
    private final static int __ID_nightThemeList = AppSetting_.nightThemeList.id;
    private final static int __ID_navBarState = AppSetting_.navBarState.id;
    private final static int __ID_swipeBackState = AppSetting_.swipeBackState.id;
    private final static int __ID_browseMode = AppSetting_.browseMode.id;
    private final static int __ID_browseOrder = AppSetting_.browseOrder.id;
    private final static int __ID_timelineStatusCount = AppSetting_.timelineStatusCount.id;
    private final static int __ID_videoPrimaryResolution = AppSetting_.videoPrimaryResolution.id;
    private final static int __ID_videoLoadMode = AppSetting_.videoLoadMode.id;
    private final static int __ID_picPrimaryResolution = AppSetting_.picPrimaryResolution.id;
    private final static int __ID_statusTextSize = AppSetting_.statusTextSize.id;
    private final static int __ID_statusLineSpacingExtra = AppSetting_.statusLineSpacingExtra.id;
    private final static int __ID_statusBackgroundLayout = AppSetting_.statusBackgroundLayout.id;
    private final static int __ID_statusAvatarStyle = AppSetting_.statusAvatarStyle.id;
    private final static int __ID_statusPicPreview = AppSetting_.statusPicPreview.id;
    private final static int __ID_imageWatermark = AppSetting_.imageWatermark.id;
    private final static int __ID_pic_save_path = AppSetting_.pic_save_path.id;
    private final static int __ID_video_save_path = AppSetting_.video_save_path.id;
    private final static int __ID_loginLastRefreshCookies = AppSetting_.loginLastRefreshCookies.id;
    private final static int __ID_statusSource = AppSetting_.statusSource.id;
    private final static int __ID_notificationMode = AppSetting_.notificationMode.id;
    private final static int __ID_notificationStyle = AppSetting_.notificationStyle.id;
    private final static int __ID_allowAlarmCategoryList = AppSetting_.allowAlarmCategoryList.id;
    private final static int __ID_allowAlarmCategoryBarList = AppSetting_.allowAlarmCategoryBarList.id;
    private final static int __ID_likeStatusVisibility = AppSetting_.likeStatusVisibility.id;
    private final static int __ID_filter_collapse_list = AppSetting_.filter_collapse_list.id;
    private final static int __ID_confirm_shield_notice = AppSetting_.confirm_shield_notice.id;
    private final static int __ID_startupAction = AppSetting_.startupAction.id;
    private final static int __ID_fixedWindowMode = AppSetting_.fixedWindowMode.id;

    /**
     * Each list property has its own IntListConverter instance, created once per cursor and reused
     * for every put.
     */
    private final IntListConverter nightThemeListConverter = new IntListConverter();
    private final StatusSourceConverter statusSourceConverter = new StatusSourceConverter();
    private final IntListConverter allowAlarmCategoryListConverter = new IntListConverter();
    private final IntListConverter allowAlarmCategoryBarListConverter = new IntListConverter();
    private final IntListConverter filter_collapse_listConverter = new IntListConverter();

    public AppSettingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppSetting_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(AppSetting entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(AppSetting entity) {
        List<Integer> nightThemeList = entity.getNightThemeList();
        // A null list or string gets slot id 0, leaving the property unset, and its converter runs
        // only for non-null values.
        int __id1 = nightThemeList != null ? __ID_nightThemeList : 0;
        String pic_save_path = entity.getPic_save_path();
        int __id2 = pic_save_path != null ? __ID_pic_save_path : 0;
        String video_save_path = entity.getVideo_save_path();
        int __id3 = video_save_path != null ? __ID_video_save_path : 0;
        StatusSource statusSource = entity.getStatusSource();
        int __id4 = statusSource != null ? __ID_statusSource : 0;

        // Opening call with flag 1. Its four string slots carry the converted night theme list,
        // both save paths and the converted status source.
        collect400000(cursor, 0, 1,
                __id1, __id1 != 0 ? nightThemeListConverter.convertToDatabaseValue(nightThemeList) : null, __id2, pic_save_path, __id3, video_save_path, __id4, __id4 != 0 ? statusSourceConverter.convertToDatabaseValue(statusSource) : null);

        List<Integer> allowAlarmCategoryList = entity.getAllowAlarmCategoryList();
        int __id5 = allowAlarmCategoryList != null ? __ID_allowAlarmCategoryList : 0;
        List<Integer> allowAlarmCategoryBarList = entity.getAllowAlarmCategoryBarList();
        int __id6 = allowAlarmCategoryBarList != null ? __ID_allowAlarmCategoryBarList : 0;
        List<Integer> filter_collapse_list = entity.getFilter_collapse_list();
        int __id7 = filter_collapse_list != null ? __ID_filter_collapse_list : 0;

        // Middle call. The three remaining lists fill the string slots, and the next seven
        // settings go in order into three long slots, three int slots and the float slot; the
        // double slot stays unused.
        collect313311(cursor, 0, 0,
                __id5, __id5 != 0 ? allowAlarmCategoryListConverter.convertToDatabaseValue(allowAlarmCategoryList) : null, __id6, __id6 != 0 ? allowAlarmCategoryBarListConverter.convertToDatabaseValue(allowAlarmCategoryBarList) : null, __id7, __id7 != 0 ? filter_collapse_listConverter.convertToDatabaseValue(filter_collapse_list) : null, 0, null,
                __ID_loginLastRefreshCookies, entity.getLoginLastRefreshCookies(), __ID_navBarState, entity.getNavBarState(), __ID_swipeBackState, entity.getSwipeBackState(),
                __ID_browseMode, entity.getBrowseMode(), __ID_browseOrder, entity.getBrowseOrder(), __ID_timelineStatusCount, entity.getTimelineStatusCount(), __ID_statusTextSize, entity.getStatusTextSize(), 0, 0);
        // Second middle call, with no string values. Three settings go into the long slots and
        // three into the int slots, and the float and double slots stay unused.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null, __ID_videoPrimaryResolution, entity.getVideoPrimaryResolution(), __ID_videoLoadMode, entity.getVideoLoadMode(), __ID_picPrimaryResolution, entity.getPicPrimaryResolution(), __ID_statusLineSpacingExtra, entity.getStatusLineSpacingExtra(),
                __ID_statusBackgroundLayout, entity.getStatusBackgroundLayout(), __ID_statusAvatarStyle, entity.getStatusAvatarStyle(), 0, 0, 0, 0);

        // The two int settings that no int or long slot above has room for go in long slots of
        // their own middle call.
        collect004000(cursor, 0, 0,
                __ID_startupAction, entity.getStartupAction(), __ID_fixedWindowMode, entity.getFixedWindowMode(), 0, 0, 0, 0);

        // Completing call with flag 2, keyed by the entity's id, where 0 lets the store assign a
        // new one. Three settings go into the long slots; two more and confirm_shield_notice, as 1
        // or 0, go into the int slots.
        long __assignedId = collect313311(cursor, entity.getId(), 2,
                0, null, 0, null, 0, null, 0, null,
                __ID_statusPicPreview, entity.getStatusPicPreview(), __ID_imageWatermark, entity.getImageWatermark(), __ID_notificationMode, entity.getNotificationMode(), __ID_notificationStyle, entity.getNotificationStyle(),
                __ID_likeStatusVisibility, entity.getLikeStatusVisibility(), __ID_confirm_shield_notice, entity.getConfirm_shield_notice() ? 1 : 0, 0, 0, 0, 0);
        // Writing the id back means the next put of the same object updates its record instead of
        // adding another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    /**
     * Lets the store create an AppSettingCursor for a transaction and the native cursor handle it
     * opened.
     */
    public static final class Factory implements CursorFactory<AppSetting> {
        @Override
        public Cursor<AppSetting> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new AppSettingCursor(tx, cursor, boxStore);
        }
    }
}
