/*
 * Describes the AppSetting entity to the ObjectBox store. It gives the entity's name and numeric
 * id, and every persisted property with its position, model id, Java type and any converter. It
 * also holds the factory that makes cursors and the getter that reads an object's id. Each
 * EntityInfo method at the bottom returns one of these shared static values, so the class keeps no
 * per-instance state. The static fields depend on declaration order, because each Property is
 * built from __INSTANCE and the arrays refer to properties declared above them.
 */
package com.pelnerex.vepor.mvp.bean;

import com.pelnerex.vepor.common.converter.IntListConverter;
import com.pelnerex.vepor.common.converter.StatusSourceConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

public final class AppSetting_ implements EntityInfo<AppSetting> {

    public static final String __DB_NAME = "AppSetting";
    /**
     * Numeric entity id in the store model, separate from the property model ids below;
     * getEntityId hands it to the store.
     */
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "AppSetting";

    @SuppressWarnings("unchecked")
    public final static AppSetting_ __INSTANCE = new AppSetting_();
    public final static Class<AppSetting> __ENTITY_CLASS = AppSetting.class;
    /**
     * One shared factory through which the store obtains cursors for AppSetting rows.
     */
    public final static CursorFactory<AppSetting> __CURSOR_FACTORY = new AppSettingCursor.Factory();
    /**
     * Holds no state, so this single instance serves every getIdGetter call.
     */
    public final static AppSettingIdGetter __ID_GETTER = new AppSettingIdGetter();

    /**
     * Arguments are the owner, the position in __ALL_PROPERTIES, the model id, the Java type and
     * name, true for the id flag, and the column name; here position 0 and model id 1.
     */
    public static final Property<AppSetting> id = new Property<>(__INSTANCE, 0, 1, Long.TYPE, "id", true, "id");

    /**
     * Position 1 but model id 24: the two numbers are independent, and only the position must
     * follow the array order. The List is kept in a String column, with IntListConverter turning
     * it to and from text.
     */
    public static final Property<AppSetting> nightThemeList = new Property<>(__INSTANCE, 1, 24, String.class, "nightThemeList", false,
            "nightThemeList", IntListConverter.class, List.class);

    /**
     * Short form for a plain property that is neither the id nor converted; most settings below
     * are int values of this kind.
     */
    public static final Property<AppSetting> navBarState = new Property<>(__INSTANCE, 2, 25, Integer.TYPE, "navBarState");

    public static final Property<AppSetting> swipeBackState = new Property<>(__INSTANCE, 3, 26, Integer.TYPE, "swipeBackState");

    public static final Property<AppSetting> browseMode = new Property<>(__INSTANCE, 4, 14, Integer.TYPE, "browseMode");

    public static final Property<AppSetting> browseOrder = new Property<>(__INSTANCE, 5, 19, Integer.TYPE, "browseOrder");

    public static final Property<AppSetting> timelineStatusCount = new Property<>(__INSTANCE, 6, 13, Integer.TYPE, "timelineStatusCount");

    public static final Property<AppSetting> videoPrimaryResolution = new Property<>(__INSTANCE, 7, 12, Integer.TYPE, "videoPrimaryResolution");

    public static final Property<AppSetting> videoLoadMode = new Property<>(__INSTANCE, 8, 27, Integer.TYPE, "videoLoadMode");

    public static final Property<AppSetting> picPrimaryResolution = new Property<>(__INSTANCE, 9, 15, Integer.TYPE, "picPrimaryResolution");

    public static final Property<AppSetting> statusTextSize = new Property<>(__INSTANCE, 10, 3, Float.TYPE, "statusTextSize");

    public static final Property<AppSetting> statusLineSpacingExtra = new Property<>(__INSTANCE, 11, 4, Integer.TYPE, "statusLineSpacingExtra");

    public static final Property<AppSetting> statusBackgroundLayout = new Property<>(__INSTANCE, 12, 5, Integer.TYPE, "statusBackgroundLayout");

    public static final Property<AppSetting> statusAvatarStyle = new Property<>(__INSTANCE, 13, 6, Integer.TYPE, "statusAvatarStyle");

    public static final Property<AppSetting> statusPicPreview = new Property<>(__INSTANCE, 14, 7, Integer.TYPE, "statusPicPreview");

    public static final Property<AppSetting> imageWatermark = new Property<>(__INSTANCE, 15, 9, Integer.TYPE, "imageWatermark");

    public static final Property<AppSetting> pic_save_path = new Property<>(__INSTANCE, 16, 30, String.class, "pic_save_path");

    public static final Property<AppSetting> video_save_path = new Property<>(__INSTANCE, 17, 31, String.class, "video_save_path");

    public static final Property<AppSetting> loginLastRefreshCookies = new Property<>(__INSTANCE, 18, 10, Long.TYPE, "loginLastRefreshCookies");

    /**
     * Persists a StatusSource object as text through StatusSourceConverter, which works in both
     * directions, so a change to its format also changes how rows already stored are read.
     */
    public static final Property<AppSetting> statusSource = new Property<>(__INSTANCE, 19, 8, String.class, "statusSource", false,
            "statusSource", StatusSourceConverter.class, StatusSource.class);

    public static final Property<AppSetting> notificationMode = new Property<>(__INSTANCE, 20, 16, Integer.TYPE, "notificationMode");

    public static final Property<AppSetting> notificationStyle = new Property<>(__INSTANCE, 21, 20, Integer.TYPE, "notificationStyle");

    /**
     * Both alarm category lists share IntListConverter with nightThemeList and
     * filter_collapse_list, so all four lists use one text format.
     */
    public static final Property<AppSetting> allowAlarmCategoryList = new Property<>(__INSTANCE, 22, 17, String.class, "allowAlarmCategoryList", false,
            "allowAlarmCategoryList", IntListConverter.class, List.class);

    public static final Property<AppSetting> allowAlarmCategoryBarList = new Property<>(__INSTANCE, 23, 21, String.class, "allowAlarmCategoryBarList", false,
            "allowAlarmCategoryBarList", IntListConverter.class, List.class);

    public static final Property<AppSetting> likeStatusVisibility = new Property<>(__INSTANCE, 24, 18, Integer.TYPE, "likeStatusVisibility");

    public static final Property<AppSetting> filter_collapse_list = new Property<>(__INSTANCE, 25, 28, String.class, "filter_collapse_list", false,
            "filter_collapse_list", IntListConverter.class, List.class);

    /**
     * The only Boolean.TYPE property of the entity.
     */
    public static final Property<AppSetting> confirm_shield_notice = new Property<>(__INSTANCE, 26, 29, Boolean.TYPE, "confirm_shield_notice");

    /** The browse settings' startup action and window mode rows. */
    public static final Property<AppSetting> startupAction = new Property<>(__INSTANCE, 27, 32, Integer.TYPE, "startupAction");

    /**
     * Last position, 28; a new property would take position 29 and a model id not used above, the
     * highest being 33.
     */
    public static final Property<AppSetting> fixedWindowMode = new Property<>(__INSTANCE, 28, 33, Integer.TYPE, "fixedWindowMode");

    /**
     * The order must match each Property's first constructor argument, running from 0 to 28 with
     * no gaps.
     */
    @SuppressWarnings("unchecked")
    public static final Property<AppSetting>[] __ALL_PROPERTIES = new Property[]{
            id,
            nightThemeList,
            navBarState,
            swipeBackState,
            browseMode,
            browseOrder,
            timelineStatusCount,
            videoPrimaryResolution,
            videoLoadMode,
            picPrimaryResolution,
            statusTextSize,
            statusLineSpacingExtra,
            statusBackgroundLayout,
            statusAvatarStyle,
            statusPicPreview,
            imageWatermark,
            pic_save_path,
            video_save_path,
            loginLastRefreshCookies,
            statusSource,
            notificationMode,
            notificationStyle,
            allowAlarmCategoryList,
            allowAlarmCategoryBarList,
            likeStatusVisibility,
            filter_collapse_list,
            confirm_shield_notice,
            startupAction,
            fixedWindowMode
    };

    /**
     * The same object as id, so getIdProperty and __ALL_PROPERTIES[0] refer to one Property.
     */
    public static final Property<AppSetting> __ID_PROPERTY = id;

    public static final class AppSettingIdGetter implements IdGetter<AppSetting> {
        @Override
        public long getId(AppSetting object) {
            // The store reads the id through AppSetting.getId; 0 marks an object not yet stored.
            return object.getId();
        }
    }

    @Override
    public IdGetter<AppSetting> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public Property<AppSetting> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property<AppSetting>[] getAllProperties() {
        // Returns the shared array itself, so any change a caller makes to it is seen by every
        // later call.
        return __ALL_PROPERTIES;
    }

    @Override
    public Class<AppSetting> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<AppSetting> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getEntityName() {
        // Returns a literal equal to __ENTITY_NAME and __DB_NAME.
        return "AppSetting";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
}
