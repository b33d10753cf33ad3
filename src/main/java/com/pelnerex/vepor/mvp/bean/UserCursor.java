/*
 * Writes User entities into an ObjectBox store. put sends all 27 string fields four at a time
 * through chained native collect calls, then the numeric and boolean fields. The closing call uses
 * the entity's eid as the key, and the id the store returns is written back to eid. Property ids
 * come from User_, and the Factory lets the store open one cursor per transaction. Unlike
 * StatusCursor, no field here goes through a converter.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import java.util.Objects;

import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for the User entity.
 *
 * @see UserCursor.Factory
 */
public final class UserCursor extends Cursor<User> {
    /**
     * This is copied from User_; getId only checks that it is non-null and reads eid itself.
     */
    private static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;

    /**
     * Model property ids from User_, copied when the class loads, tag each value in the collect
     * calls; a slot id of 0 means the value is skipped.
     */
    private static final int __ID_id = User_.id.id;
    private static final int __ID_idstr = User_.idstr.id;
    private static final int __ID_screenName = User_.screenName.id;
    private static final int __ID_name = User_.name.id;
    private static final int __ID_province = User_.province.id;
    private static final int __ID_city = User_.city.id;
    private static final int __ID_location = User_.location.id;
    private static final int __ID_ipLocation = User_.ipLocation.id;
    private static final int __ID_description = User_.description.id;
    private static final int __ID_url = User_.url.id;
    private static final int __ID_profileImageUrl = User_.profileImageUrl.id;
    private static final int __ID_profileUrl = User_.profileUrl.id;
    private static final int __ID_coverImagePhone = User_.coverImagePhone.id;
    private static final int __ID_domain = User_.domain.id;
    private static final int __ID_weihao = User_.weihao.id;
    private static final int __ID_gender = User_.gender.id;
    private static final int __ID_followersCount = User_.followersCount.id;
    private static final int __ID_friendsCount = User_.friendsCount.id;
    private static final int __ID_statusesCount = User_.statusesCount.id;
    private static final int __ID_favouritesCount = User_.favouritesCount.id;
    private static final int __ID_createdAt = User_.createdAt.id;
    private static final int __ID_following = User_.following.id;
    private static final int __ID_allowAllActMsg = User_.allowAllActMsg.id;
    private static final int __ID_geoEnabled = User_.geoEnabled.id;
    private static final int __ID_verified = User_.verified.id;
    private static final int __ID_verifiedType = User_.verifiedType.id;
    private static final int __ID_remark = User_.remark.id;
    private static final int __ID_allowAllComment = User_.allowAllComment.id;
    private static final int __ID_avatarLarge = User_.avatarLarge.id;
    private static final int __ID_avatarHd = User_.avatarHd.id;
    private static final int __ID_verifiedReason = User_.verifiedReason.id;
    private static final int __ID_verifiedTypeExt = User_.verifiedTypeExt.id;
    private static final int __ID_followMe = User_.followMe.id;
    private static final int __ID_lang = User_.lang.id;
    private static final int __ID_videoStatusCount = User_.videoStatusCount.id;
    private static final int __ID_type = User_.type.id;

    /**
     * Ties the native cursor handle to the entity info of User_.
     */
    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    /**
     * The store's object id is eid, not the id field, which put writes as an ordinary long.
     */
    @Override
    public long getId(User entity) {
        Objects.requireNonNull(ID_GETTER);
        return entity.getEid();
    }

    /**
     * Puts an entity into its box and sets the assigned ID on it.
     *
     * @return The ID of the entity.
     */
    @Override
    public long put(User entity) {
        // Each string's slot id is set to 0 when the value is null, so the native side skips it
        // and that column is left absent for this record.
        String idstr = entity.getIdstr();
        int __id2 = idstr != null ? __ID_idstr : 0;
        String screenName = entity.getScreenName();
        int __id3 = screenName != null ? __ID_screenName : 0;
        String name = entity.getName();
        int __id4 = name != null ? __ID_name : 0;
        String province = entity.getProvince();
        int __id5 = province != null ? __ID_province : 0;
        String city = entity.getCity();
        int __id6 = city != null ? __ID_city : 0;
        String location = entity.getLocation();
        int __id7 = location != null ? __ID_location : 0;
        String ipLocation = entity.getIpLocation();
        int __id8 = ipLocation != null ? __ID_ipLocation : 0;
        String description = entity.getDescription();
        int __id9 = description != null ? __ID_description : 0;
        String url = entity.getUrl();
        int __id10 = url != null ? __ID_url : 0;
        String profileImageUrl = entity.getProfileImageUrl();
        int __id11 = profileImageUrl != null ? __ID_profileImageUrl : 0;
        String profileUrl = entity.getProfileUrl();
        int __id12 = profileUrl != null ? __ID_profileUrl : 0;
        String coverImagePhone = entity.getCoverImagePhone();
        int __id13 = coverImagePhone != null ? __ID_coverImagePhone : 0;
        String domain = entity.getDomain();
        int __id14 = domain != null ? __ID_domain : 0;
        String weihao = entity.getWeihao();
        int __id15 = weihao != null ? __ID_weihao : 0;
        String gender = entity.getGender();
        int __id16 = gender != null ? __ID_gender : 0;
        String followersCount = entity.getFollowersCount();
        int __id17 = followersCount != null ? __ID_followersCount : 0;
        String friendsCount = entity.getFriendsCount();
        int __id18 = friendsCount != null ? __ID_friendsCount : 0;
        String statusesCount = entity.getStatusesCount();
        int __id19 = statusesCount != null ? __ID_statusesCount : 0;
        String favouritesCount = entity.getFavouritesCount();
        int __id20 = favouritesCount != null ? __ID_favouritesCount : 0;
        String createdAt = entity.getCreatedAt();
        int __id21 = createdAt != null ? __ID_createdAt : 0;
        String following = entity.getFollowing();
        int __id22 = following != null ? __ID_following : 0;
        String remark = entity.getRemark();
        int __id26 = remark != null ? __ID_remark : 0;
        String avatarLarge = entity.getAvatarLarge();
        int __id27 = avatarLarge != null ? __ID_avatarLarge : 0;
        String avatarHd = entity.getAvatarHd();
        int __id28 = avatarHd != null ? __ID_avatarHd : 0;
        String verifiedReason = entity.getVerifiedReason();
        int __id29 = verifiedReason != null ? __ID_verifiedReason : 0;
        String verifiedTypeExt = entity.getVerifiedTypeExt();
        int __id30 = verifiedTypeExt != null ? __ID_verifiedTypeExt : 0;
        String lang = entity.getLang();
        int __id31 = lang != null ? __ID_lang : 0;

        // Flag 1 on this first call starts a pending record; key 0 is passed because the id is
        // supplied only on the closing call.
        collect400000(cursor, 0, 1,
                __id2, idstr,
                __id3, screenName,
                __id4, name,
                __id5, province);

        // Middle calls use flags 0 and each add four strings to the same pending record, since
        // collect400000 has exactly four string slots.
        collect400000(cursor, 0, 0,
                __id6, city,
                __id7, location,
                __id8, ipLocation,
                __id9, description);

        collect400000(cursor, 0, 0,
                __id10, url,
                __id11, profileImageUrl,
                __id12, profileUrl,
                __id13, coverImagePhone);

        collect400000(cursor, 0, 0,
                __id14, domain,
                __id15, weihao,
                __id16, gender,
                __id17, followersCount);

        // favouritesCount, statusesCount and the other count fields are stored as strings, not
        // numbers.
        collect400000(cursor, 0, 0,
                __id18, friendsCount,
                __id19, statusesCount,
                __id20, favouritesCount,
                __id21, createdAt);

        collect400000(cursor, 0, 0,
                __id22, following,
                __id26, remark,
                __id27, avatarLarge,
                __id28, avatarHd);

        // The last three strings fill the string slots of collect313311, and its byte-array slot
        // is unused. id, videoStatusCount and type go in the long slots, and verifiedType,
        // allowAllActMsg and geoEnabled in the int slots, with booleans as 1 or 0.
        collect313311(cursor, 0, 0,
                __id29, verifiedReason,
                __id30, verifiedTypeExt,
                __id31, lang,
                0, null,
                __ID_id, entity.getId(),
                __ID_videoStatusCount, entity.getVideoStatusCount(),
                __ID_type, entity.getType(),
                __ID_verifiedType, entity.getVerifiedType(),
                __ID_allowAllActMsg, entity.getAllowAllActMsg() ? 1 : 0,
                __ID_geoEnabled, entity.getGeoEnabled() ? 1 : 0,
                0, 0.0F,
                0, 0.0);

        // collect004000 carries four long slots, the last one unused. This closing call passes the
        // current eid with flag 2, completes the record and returns the id the store used, which
        // is new when eid is 0.
        long __assignedId = collect004000(cursor, entity.getEid(), 2,
                __ID_verified, entity.getVerified() ? 1 : 0,
                __ID_allowAllComment, entity.getAllowAllComment() ? 1 : 0,
                __ID_followMe, entity.getFollowMe() ? 1 : 0,
                0, 0);

        // Storing the id back means a second put of the same User replaces its record rather than
        // adding another.
        entity.setEid(__assignedId);

        return __assignedId;
    }

    /**
     * Cursor factory for {@link UserCursor}
     */
    public static final class Factory implements CursorFactory<User> {
        /**
         * Returns a fresh UserCursor for the given transaction and native cursor handle each time.
         */
        @Override
        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserCursor(tx, cursor, boxStore);
        }
    }
}
