/*
 * Describes a database model for an ObjectBox store and hands it to a store builder. builder()
 * calls buildModelBytes(), which creates a local ModelBuilder, records the last entity, index and
 * relation id pairs, declares fifteen entities inline, then passes that same builder to five
 * static helpers before build() turns it into the byte array. builder() wraps the array in a
 * BoxStoreBuilder and registers the __INSTANCE of each entity's underscore-suffixed class. No
 * fields hold state, so every call rebuilds the model from scratch, and the code keeps one fixed
 * order: last-id pairs first, each entity block closed with entityDone() before the next opens,
 * and build() last.
 */
package com.pelnerex.vepor.mvp.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.ModelBuilder.PropertyBuilder;

import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity_;
import com.pelnerex.vepor.mvp.bean.message.ChatMessage_;

/**
 * Builds one byte array from twenty entity blocks: fifteen written inline in buildModelBytes and
 * five in the static helpers it calls just before returning. Every block has the same shape:
 * create it with a name, pass two (id, uid) pairs, add properties, then call entityDone() on it. An id
 * always appears next to the same uid wherever it recurs. For example, Status is 17 /
 * 7395387085801323484L both in its own block and as the relation target in SavedState.
 */
public class MyObjectBox {
    /** A store builder over the model below, with every entity registered. */
    public static BoxStoreBuilder builder() {
        // buildModelBytes() runs again on every call to builder(), so each BoxStoreBuilder gets
        // its own freshly built array. The twenty entity() registrations that follow match, one to
        // one, the twenty entity names declared in buildModelBytes, though in a different order;
        // adding an entity to only one of the two lists leaves them out of step.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModelBytes());
        // Eighteen of these meta classes are used without an import, so Java resolves them in this
        // package; only MessageUserEntity_ and ChatMessage_ come from the imported subpackages.
        builder.entity(AccountCredential_.__INSTANCE);
        builder.entity(Account_.__INSTANCE);
        builder.entity(AppSetting_.__INSTANCE);
        builder.entity(ContactUserEntity_.__INSTANCE);
        builder.entity(Draft_.__INSTANCE);
        builder.entity(EmoticonBean_.__INSTANCE);
        builder.entity(EmoticonTab_.__INSTANCE);
        builder.entity(Notify_.__INSTANCE);
        builder.entity(ResCookie_.__INSTANCE);
        builder.entity(SavedState_.__INSTANCE);
        builder.entity(SearchSuggestCard_.__INSTANCE);
        builder.entity(ShieldEntity_.__INSTANCE);
        builder.entity(StatusComment_.__INSTANCE);
        builder.entity(Status_.__INSTANCE);
        builder.entity(User_.__INSTANCE);
        builder.entity(ViewedStatusRecord_.__INSTANCE);
        builder.entity(VisitedUserRecord_.__INSTANCE);
        builder.entity(VoteObject_.__INSTANCE);
        builder.entity(MessageUserEntity_.__INSTANCE);
        builder.entity(ChatMessage_.__INSTANCE);
        // The builder is returned before its own build() is called, so the caller can add further
        // settings on it first.
        return builder;
    }

    /**
     * Adds the AccountCredential block to modelBuilder. buildModelBytes calls this on its own
     * builder before modelBuilder.build() produces the array. A null modelBuilder makes the first
     * entity() call throw NullPointerException before anything is added.
     */
    public static void buildAccountCredentialEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityAccountCredential = modelBuilder.entity("AccountCredential");
        // This pair is the entity's id and uid. No other entity in the file uses id 10, and entity
        // ids are a separate sequence from property and index ids.
        entityAccountCredential.id(10, 2678599852069708796L);
        // Equals the objectBoxId pair set just below, which holds the highest property id in this
        // block even though it is declared first.
        entityAccountCredential.lastPropertyId(9, 6415418069320989572L);

        // Property ids here run 2 to 9 and 1 is absent, so ids need be neither contiguous nor in
        // declaration order. Exactly one property per block in this file gets flags 1, and here it
        // is this one, holding id 9.
        PropertyBuilder BuilderProperty = entityAccountCredential.property("objectBoxId", null, null, 6);
        BuilderProperty.id(9, 6415418069320989572L);
        BuilderProperty.flags(1);

        // Across the file, a property set up in this chained form only ever gets an id: never
        // flags and never an index. To give one flags or an index, it has to be rewritten in the
        // BuilderProperty form used above.
        entityAccountCredential.property("accessTokenKey", null, null, 9)
                .id(2, 8173436693330231085L);

        entityAccountCredential.property("passwordKey", null, null, 9)
                .id(3, 4691163808958978014L);

        entityAccountCredential.property("refreshTokenKey", null, null, 9)
                .id(4, 3059849600444657224L);

        entityAccountCredential.property("accessToken", null, null, 9)
                .id(5, 1481322251974841982L);

        // Flags 2 appears on only four properties in the file: expiryDate and expired here,
        // ChatMessage.fid and MessageUserEntity.verifyType. They are passed 6, 1, 6 and 5, and no
        // property passed 9 ever gets it.
        BuilderProperty = entityAccountCredential.property("expiryDate", null, null, 6);
        BuilderProperty.id(6, 3116135672162210193L);
        BuilderProperty.flags(2);

        BuilderProperty = entityAccountCredential.property("expired", null, null, 1);
        BuilderProperty.id(7, 7081721244642702958L);
        BuilderProperty.flags(2);

        // Although assigned to BuilderProperty, identifier gets only an id, so it ends up just
        // like the chained properties above.
        BuilderProperty = entityAccountCredential.property("identifier", null, null, 9);
        BuilderProperty.id(8, 479289167203856932L);

        // Closes the block; this method adds nothing after it, so the caller's next entity() call
        // starts a fresh block.
        entityAccountCredential.entityDone();
    }

    /**
     * Adds the ContactUserEntity block to the caller's builder. buildModelBytes calls it third of
     * the five helpers, after its own fifteen inline blocks are closed.
     */
    public static void buildContactUserEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityContactUserEntity = modelBuilder.entity("ContactUserEntity");
        entityContactUserEntity.id(21, 8221304782820342091L);
        // Repeats the pair of "type" (7), which is declared third, after id 1 and currentUid 2, so
        // declaration order here does not follow property ids.
        entityContactUserEntity.lastPropertyId(7, 8833091394299692819L);

        // As in every block, the property with flags 1 is passed 6 and gets no other flags.
        PropertyBuilder BuilderProperty = entityContactUserEntity.property("id", null, null, 6);
        BuilderProperty.id(1, 2682383604473525426L);
        BuilderProperty.flags(1);

        BuilderProperty = entityContactUserEntity.property("currentUid", null, null, 6);
        // currentUid is passed 6 here but 9 in Draft, so a property name repeated across entities
        // does not fix its type code; each block stands on its own.
        BuilderProperty.id(2, 6741754983739899895L);
        // Every property given flags 12, 2048 or 1548 is followed by an indexId(id, uid) call. The
        // index ids come from one file-wide sequence whose highest value, 60, is recorded as lastIndexId
        // in buildModelBytes. 12 is 8 + 4, the 4 used on most plain properties plus the 8 bit.
        BuilderProperty.flags(12);
        // Index ids 32 and 55 in this block are far apart. The slots in between belong to other
        // entities, for example 52 to 54 in VisitedUserRecord.
        BuilderProperty.indexId(32, 4194001098319847151L);

        // Flags 12 is given only to properties passed 5 or 6 throughout the file, here an
        // int-coded "type". Properties passed 9 that are indexed use 2048 instead.
        BuilderProperty = entityContactUserEntity.property("type", null, null, 5);
        BuilderProperty.id(7, 8833091394299692819L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(55, 3817454422520129319L);

        // Flags 4 without 8, so uid gets no indexId call, unlike currentUid just above.
        BuilderProperty = entityContactUserEntity.property("uid", null, null, 6);
        BuilderProperty.id(3, 2646020952285491030L);
        BuilderProperty.flags(4);

        entityContactUserEntity.property("userName", null, null, 9)
                .id(4, 5880065256663806135L);

        entityContactUserEntity.property("remarkName", null, null, 9)
                .id(5, 3108015442867909541L);

        entityContactUserEntity.property("avatarUrl", null, null, 9)
                .id(6, 8690141421612829028L);

        // Closes ContactUserEntity before buildModelBytes hands the same builder on to
        // buildStatusEntity.
        entityContactUserEntity.entityDone();
    }

    /**
     * Adds the Status block. Notify and Draft name "Status" as a target in their relation
     * properties before this helper runs, so a target can be referred to by name before its own
     * block is added.
     */
    public static void buildStatusEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityStatus = modelBuilder.entity("Status");
        entityStatus.id(17, 7395387085801323484L);
        // This is the only block whose lastPropertyId pair matches none of its properties. The
        // highest declared property is poiCard with 35, and ids 30, 31 and 36 are not used by any
        // property here.
        entityStatus.lastPropertyId(36, 6639864478608137079L);
        // Entity flags 1 is set on nine of the twenty entities: Status, StatusComment, Notify,
        // ChatMessage, VoteObject, EmoticonBean, User, SearchSuggestCard and Draft. The other
        // eleven make no flags call on the entity.
        entityStatus.flags(1);

        PropertyBuilder BuilderProperty = entityStatus.property("objBoxId", null, null, 6);
        BuilderProperty.id(1, 2116891873605570808L);
        BuilderProperty.flags(1);

        // This "id" is an ordinary indexed property with property id 2 and index id 29, while
        // objBoxId above holds flags 1.
        BuilderProperty = entityStatus.property("id", null, null, 6);
        BuilderProperty.id(2, 3138034494389759360L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(29, 6840298933204219342L);

        BuilderProperty = entityStatus.property("category", null, null, 5);
        BuilderProperty.id(3, 8580303762844094841L);
        BuilderProperty.flags(4);

        // alternativeCategory has id 34 yet sits between category (3) and type (4), so properties
        // are grouped by meaning in the code, not by id.
        BuilderProperty = entityStatus.property("alternativeCategory", null, null, 5);
        BuilderProperty.id(34, 5877080546950844191L);
        BuilderProperty.flags(4);

        // "type" is passed 6 here and in StatusComment, Draft, SavedState and MessageUserEntity,
        // but 5 in ChatMessage and ContactUserEntity.
        BuilderProperty = entityStatus.property("type", null, null, 6);
        BuilderProperty.id(4, 8845411629242643197L);
        BuilderProperty.flags(4);

        BuilderProperty = entityStatus.property("shareScope", null, null, 5);
        BuilderProperty.id(27, 8579861740735594040L);
        BuilderProperty.flags(4);

        entityStatus.property("label", null, null, 9)
                .id(5, 9050215110814562240L);

        entityStatus.property("simpleUser", null, null, 9)
                .id(6, 1607917673757921792L);

        entityStatus.property("firstText", null, null, 9)
                .id(7, 1920574306061968571L);

        entityStatus.property("secondText", null, null, 9)
                .id(8, 1171249655874371826L);

        entityStatus.property("createdAt", null, null, 9)
                .id(9, 3496975278803502317L);

        entityStatus.property("fourthText", null, null, 9)
                .id(10, 6773884313236334766L);

        BuilderProperty = entityStatus.property("edited", null, null, 1);
        BuilderProperty.id(11, 4047269074755832754L);
        BuilderProperty.flags(4);

        entityStatus.property("originalContent", null, null, 9)
                .id(28, 7624857804685918820L);

        entityStatus.property("content", null, null, 9)
                .id(12, 3675770677236258282L);

        entityStatus.property("urlStructList", null, null, 9)
                .id(13, 1627955039171381150L);

        BuilderProperty = entityStatus.property("mLevel", null, null, 5);
        BuilderProperty.id(14, 7407415423174200525L);
        BuilderProperty.flags(4);

        BuilderProperty = entityStatus.property("isShowBulletin", null, null, 6);
        BuilderProperty.id(15, 223534990956513028L);
        BuilderProperty.flags(4);

        // repostCount, commentCount and readCount are passed 9 with no flags, while likedCount
        // below is passed 6 with flags 4, so similarly named counts use different type codes.
        entityStatus.property("repostCount", null, null, 9)
                .id(16, 6755091092730273060L);

        entityStatus.property("commentCount", null, null, 9)
                .id(17, 9091905497726554608L);

        entityStatus.property("readCount", null, null, 9)
                .id(32, 3699132415055342224L);

        BuilderProperty = entityStatus.property("likedCount", null, null, 6);
        BuilderProperty.id(18, 4957338421838584241L);
        BuilderProperty.flags(4);

        // Property id 29 here does not clash with index id 29 on Status.id above, because property
        // ids and index ids are numbered separately.
        entityStatus.property("likedCountStr", null, null, 9)
                .id(29, 2636769494972878565L);

        entityStatus.property("bottomDesc", null, null, 9)
                .id(19, 4623089994170486577L);

        BuilderProperty = entityStatus.property("isLiked", null, null, 1);
        BuilderProperty.id(20, 5005428589395295093L);
        BuilderProperty.flags(4);

        BuilderProperty = entityStatus.property("isCollected", null, null, 1);
        BuilderProperty.id(21, 3534852273571389247L);
        BuilderProperty.flags(4);

        // imageList through poiCard are all passed 9 with no flags. None of them uses the relation
        // form, with target names and type 11, that Notify and Draft use for statusId.
        entityStatus.property("imageList", null, null, 9)
                .id(22, 2060981685045250223L);

        entityStatus.property("mediaInfo", null, null, 9)
                .id(23, 2529938629718685881L);

        entityStatus.property("voteObject", null, null, 9)
                .id(24, 3705419450793044083L);

        entityStatus.property("cardEntity", null, null, 9)
                .id(25, 6635185455381103985L);

        entityStatus.property("repostStatus", null, null, 9)
                .id(26, 3055769207126878265L);

        entityStatus.property("videoInfo", null, null, 9)
                .id(33, 6881858993374765796L);

        entityStatus.property("poiCard", null, null, 9)
                .id(35, 4914755280386292175L);

        // Closes Status; buildModelBytes then calls buildAccountCredentialEntity, the last helper.
        entityStatus.entityDone();
    }

    /**
     * Adds the StatusComment block, which Draft's commentId names as its target before this helper
     * runs.
     */
    public static void buildStatusCommentEntity(ModelBuilder modelBuilder) {

        EntityBuilder entityStatusComment = modelBuilder.entity("StatusComment");
        entityStatusComment.id(16, 7680689054296473723L);
        // Repeats the pair of isFiltered (24), the last property declared in this block.
        entityStatusComment.lastPropertyId(24, 4266996900984615669L);
        entityStatusComment.flags(1);

        // objectBoxId holds property id 1 and flags 1; the id 2 below is an indexed ordinary
        // property.
        PropertyBuilder BuilderProperty = entityStatusComment.property("objectBoxId", null, null, 6);
        BuilderProperty.id(1, 1194608021959085862L);
        BuilderProperty.flags(1);

        BuilderProperty = entityStatusComment.property("id", null, null, 6);
        BuilderProperty.id(2, 8070639480083590398L);
        BuilderProperty.flags(12);
        // The index ids in this block (25 to 28) do not follow the property ids. For example, id has
        // property 2 with index 25, while statusId has property 17 with index 26.
        BuilderProperty.indexId(25, 1158970698172675885L);

        // type carries property id 18 and comes before statusId with 17, another case of
        // declaration order differing from id order.
        BuilderProperty = entityStatusComment.property("type", null, null, 6);
        BuilderProperty.id(18, 69895400698475212L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(27, 8273379471799171784L);

        BuilderProperty = entityStatusComment.property("statusId", null, null, 6);
        BuilderProperty.id(17, 7251184081436775558L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(26, 8164451370267178708L);

        // The fourth indexed property in this block. Its flags and its index pair follow the same
        // property() call, before the next property() starts.
        BuilderProperty = entityStatusComment.property("targetCommentId", null, null, 6);
        BuilderProperty.id(21, 9202008630247083428L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(28, 4464327153305413457L);

        entityStatusComment.property("simpleUser", null, null, 9)
                .id(3, 4453939216550875532L);

        entityStatusComment.property("urlStructList", null, null, 9)
                .id(4, 689197830938425447L);

        entityStatusComment.property("firstText", null, null, 9)
                .id(5, 3842656148754264026L);

        entityStatusComment.property("secondText", null, null, 9)
                .id(6, 6165595746894710105L);

        entityStatusComment.property("createdAt", null, null, 9)
                .id(7, 8459125511886175418L);

        entityStatusComment.property("fourthText", null, null, 9)
                .id(8, 5682241058570346349L);

        // badgeUrl has id 16 and sits between ids 8 and 23, so inserting a property in the middle
        // of the list does not shift any existing id.
        entityStatusComment.property("badgeUrl", null, null, 9)
                .id(16, 8022833647310692497L);

        entityStatusComment.property("originalContent", null, null, 9)
                .id(23, 1754640863519517665L);

        entityStatusComment.property("content", null, null, 9)
                .id(9, 4466580545498980378L);

        entityStatusComment.property("simpleStatus", null, null, 9)
                .id(19, 8140737477648182970L);

        // totalNumber is passed 6 with flags 4, and its companion totalNumberStr just below is
        // passed 9 with no flags; likedCount and likedCountStr follow the same pattern.
        BuilderProperty = entityStatusComment.property("totalNumber", null, null, 6);
        BuilderProperty.id(10, 8983243348312551923L);
        BuilderProperty.flags(4);

        entityStatusComment.property("totalNumberStr", null, null, 9)
                .id(11, 6671827285459843760L);

        BuilderProperty = entityStatusComment.property("isLiked", null, null, 1);
        BuilderProperty.id(12, 9166970231572752705L);
        BuilderProperty.flags(4);

        BuilderProperty = entityStatusComment.property("likedCount", null, null, 6);
        BuilderProperty.id(13, 3721238706945864624L);
        BuilderProperty.flags(4);

        entityStatusComment.property("likedCountStr", null, null, 9)
                .id(14, 3288318741104111679L);

        entityStatusComment.property("image", null, null, 9)
                .id(15, 1286921686858481627L);

        entityStatusComment.property("replyComment", null, null, 9)
                .id(20, 6550410075803652678L);

        BuilderProperty = entityStatusComment.property("withRepost", null, null, 1);
        BuilderProperty.id(22, 4260443335857785757L);
        BuilderProperty.flags(4);

        // isFiltered's pair is the one repeated in lastPropertyId at the top of this method.
        BuilderProperty = entityStatusComment.property("isFiltered", null, null, 1);
        BuilderProperty.id(24, 4266996900984615669L);
        BuilderProperty.flags(4);

        // Closes StatusComment; buildModelBytes then calls buildContactUserEntity on the same
        // builder.
        entityStatusComment.entityDone();
    }

    /**
     * Adds the VisitedUserRecord block. buildModelBytes calls this helper first of the five, right
     * after its last inline block, ViewedStatusRecord, is closed.
     */
    public static void buildVisitedUserRecordEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityVisitedUserRecord = modelBuilder.entity("VisitedUserRecord");
        entityVisitedUserRecord.id(28, 6317536584212172656L);
        // Repeats the pair of createdAt (5), the last property declared here.
        entityVisitedUserRecord.lastPropertyId(5, 7005391359879731358L);

        PropertyBuilder BuilderProperty = entityVisitedUserRecord.property("id", null, null, 6);
        BuilderProperty.id(1, 5484985367521836578L);
        BuilderProperty.flags(1);

        // Index ids 52, 53 and 54 run consecutively across this block's three indexed properties.
        // They are unique in the whole file.
        BuilderProperty = entityVisitedUserRecord.property("userId", null, null, 6);
        BuilderProperty.id(2, 4464296149863179313L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(52, 4823379952593508685L);

        BuilderProperty = entityVisitedUserRecord.property("visitedUserIdStr", null, null, 9);
        BuilderProperty.id(3, 8519117191604086339L);
                // 2048 is only ever given to properties passed 9, and like 12 it is always followed by an index
        // pair. It shares no bit with 12 (2048 against 8 + 4).
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(53, 1520651365916864727L);

        // visitedCount is passed 6 and indexed with flags 12, so numeric and string properties in
        // one entity can both carry an index, each with its own flags value.
        BuilderProperty = entityVisitedUserRecord.property("visitedCount", null, null, 6);
        BuilderProperty.id(4, 695791895118674279L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(54, 5246525347471886098L);

        // createdAt gets flags 4 only, so it has no index pair here, while SearchSuggestCard
        // indexes its createdAt with 12.
        BuilderProperty = entityVisitedUserRecord.property("createdAt", null, null, 6);
        BuilderProperty.id(5, 7005391359879731358L);
        BuilderProperty.flags(4);

        // Closes VisitedUserRecord; buildStatusCommentEntity is called next.
        entityVisitedUserRecord.entityDone();
    }

    /**
     * Returns what modelBuilder.build() produces after all twenty blocks are added. A new ModelBuilder is made on
     * every call, so nothing is shared between calls through this method. Blocks are not added in
     * entity id order: Notify (12) comes first and ChatMessage (1) second.
     */
    public static byte[] buildModelBytes() {
        // The builder lives only in this call. The inline blocks and all five helpers write to it,
        // and build() at the end turns it into the returned array.
        ModelBuilder modelBuilder = new ModelBuilder();
        // last used entity, index and relation ids with their uids
        // 29 / 2514007136124491708L repeat the MessageUserEntity pair, which is the highest entity
        // id created in this file.
        modelBuilder.lastEntityId(29, 2514007136124491708L);
        // 60 / 8799360266064718972L repeat the index pair on SavedState.belongUid, the highest index
        // id in the file; 58 on ChatMessage.recipientId is the next below. These values stay equal
        // to the highest ones used below.
        modelBuilder.lastIndexId(60, 8799360266064718972L);
        // Only one relation() call exists in the file, on SavedState, and it uses this same pair.
        // To keep this value equal to the highest relation id, a new relation would take id 2 and
        // raise this line to it.
        modelBuilder.lastRelationId(1, 3998439051023340865L);

        // Notify is the first block added. Its relation property names Status, which is only added
        // at the end by buildStatusEntity.
        EntityBuilder entityNotify = modelBuilder.entity("Notify");
        entityNotify.id(12, 2543738831065682464L);
        entityNotify.lastPropertyId(8, 8359258256625418193L);
        entityNotify.flags(1);

        // objectBoxId is declared first yet holds id 8, the pair repeated in lastPropertyId above.
        // Ids 2, 4, 5 and 6 are not used by any property here.
        PropertyBuilder BuilderProperty = entityNotify.property("objectBoxId", null, null, 6);
        BuilderProperty.id(8, 8359258256625418193L);
        BuilderProperty.flags(1);

        // In this block the flags 1 property is objectBoxId. "id" is an ordinary property passed 9,
        // marked 2048 with its own index pair.
        BuilderProperty = entityNotify.property("id", null, null, 9);
        BuilderProperty.id(1, 6335848316979426570L);
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(15, 8912594867338121732L);

        // category is passed 5 with flags 4 and has no index.
        BuilderProperty = entityNotify.property("category", null, null, 5);
        BuilderProperty.id(3, 8228774598123426509L);
        BuilderProperty.flags(4);

        // The first of six properties passed 11: Notify.statusId, ChatMessage.senderId and
        // recipientId, EmoticonBean.tabId, Draft.statusId and Draft.commentId. Each passes a
        // target entity name and a second name where every other property passes null, null, and
        // each gets flags 1548, which is 1024 + 512 + 8 + 4 and so contains both bits of 12.
        BuilderProperty = entityNotify.property("statusId", "Status", "status", 11);
        BuilderProperty.id(7, 7225545389608067390L);
        BuilderProperty.flags(1548);
        BuilderProperty.indexId(16, 5356520326667836281L);

        // Closes Notify before ChatMessage is opened on the same builder.
        entityNotify.entityDone();

        EntityBuilder entityChatMessage = modelBuilder.entity("ChatMessage");
        // Entity id 1, the lowest in the file, although this is the second block added.
        entityChatMessage.id(1, 5453874977681965665L);
        entityChatMessage.lastPropertyId(18, 1316435980727665158L);
        entityChatMessage.flags(1);

        BuilderProperty = entityChatMessage.property("id", null, null, 6);
        BuilderProperty.id(1, 2429905786419553614L);
        BuilderProperty.flags(1);

        // messageId has property id 6 and index id 2, while uid below has property id 2 and index
        // id 1. Index ids follow neither declaration order nor property ids.
        BuilderProperty = entityChatMessage.property("messageId", null, null, 6);
        BuilderProperty.id(6, 8811940462163583098L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(2, 6800466321499306821L);

        BuilderProperty = entityChatMessage.property("uid", null, null, 6);
        BuilderProperty.id(2, 6660728015353374916L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(1, 1056371794445770419L);

        BuilderProperty = entityChatMessage.property("withUid", null, null, 6);
        BuilderProperty.id(7, 6694806989094464631L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(3, 685444792100811825L);

        // withScreenName (id 9) is declared before msgStatus (8) and type (3), so ids here are
        // scattered across the declaration order.
        entityChatMessage.property("withScreenName", null, null, 9)
                .id(9, 5238150685381780636L);

        BuilderProperty = entityChatMessage.property("msgStatus", null, null, 5);
        BuilderProperty.id(8, 1474384811794931459L);
        BuilderProperty.flags(4);

        BuilderProperty = entityChatMessage.property("type", null, null, 5);
        BuilderProperty.id(3, 4793568409424433992L);
        BuilderProperty.flags(4);

        // category has id 17, close to the top of this block's range, next to recipientId's 18.
        BuilderProperty = entityChatMessage.property("category", null, null, 5);
        BuilderProperty.id(17, 4291297562611481876L);
        BuilderProperty.flags(4);

        entityChatMessage.property("text", null, null, 9)
                .id(4, 3995907649831137860L);

        // createdAt is passed 6 here, as in Status it is passed 9, so the same property name
        // carries different type codes in different entities.
        BuilderProperty = entityChatMessage.property("createdAt", null, null, 6);
        BuilderProperty.id(12, 616629438034174364L);
        BuilderProperty.flags(4);

        BuilderProperty = entityChatMessage.property("showCreatedAt", null, null, 1);
        BuilderProperty.id(13, 9036791834383129219L);
        BuilderProperty.flags(4);

        // fid is the only property in ChatMessage with flags 2, and the only one passed 6 that has
        // neither 4 nor 12.
        BuilderProperty = entityChatMessage.property("fid", null, null, 6);
        BuilderProperty.id(5, 2106094805253744973L);
        BuilderProperty.flags(2);

        entityChatMessage.property("localImagePath", null, null, 9)
                .id(11, 2116602437314609348L);

        entityChatMessage.property("dmStatusInfo", null, null, 9)
                .id(14, 3809797654416717510L);

        entityChatMessage.property("dmPageInfo", null, null, 9)
                .id(16, 6018893840763000482L);

        // Both senderId and recipientId target "User"; their third arguments, sender and
        // recipient, differ, so the two properties are kept apart although they point at the same
        // entity.
        BuilderProperty = entityChatMessage.property("senderId", "User", "sender", 11);
        BuilderProperty.id(10, 3878881459980253273L);
        BuilderProperty.flags(1548);
        BuilderProperty.indexId(4, 3102328018895993418L);

        // recipientId holds id 18, the pair repeated in lastPropertyId at the top of this block.
        BuilderProperty = entityChatMessage.property("recipientId", "User", "recipient", 11);
        BuilderProperty.id(18, 1316435980727665158L);
        BuilderProperty.flags(1548);
        // index id 58 sits far from the 1 to 4 used above in this block, because index ids are numbered
        // across the whole file rather than per entity.
        BuilderProperty.indexId(58, 107280328338999373L);

        // Closes ChatMessage; VoteObject starts next.
        entityChatMessage.entityDone();

        EntityBuilder entityVoteObject = modelBuilder.entity("VoteObject");
        // Entity id 13 comes right after Notify's 12, though the two blocks are not adjacent in
        // the code.
        entityVoteObject.id(13, 2716197479145852695L);
        entityVoteObject.lastPropertyId(15, 4741147324810011515L);
        entityVoteObject.flags(1);

        // rid holds flags 1, making this one of four blocks where the property called "id" is not
        // the flags 1 property; the others are Notify, User and MessageUserEntity.
        BuilderProperty = entityVoteObject.property("rid", null, null, 6);
        BuilderProperty.id(1, 6532937809806284092L);
        BuilderProperty.flags(1);

        // Here "id" is passed 9 with no flags and no index, unlike Notify, where the "id" passed 9
        // is indexed with 2048.
        entityVoteObject.property("id", null, null, 9)
                .id(2, 3974574375198955685L);

        entityVoteObject.property("targetUrl", null, null, 9)
                .id(3, 4249668209042897002L);

        entityVoteObject.property("userNick", null, null, 9)
                .id(4, 4190089464163058187L);

        BuilderProperty = entityVoteObject.property("voteType", null, null, 5);
        BuilderProperty.id(5, 4330302689242096920L);
        BuilderProperty.flags(4);

        BuilderProperty = entityVoteObject.property("state", null, null, 5);
        BuilderProperty.id(6, 1624613220965556616L);
        BuilderProperty.flags(4);

        BuilderProperty = entityVoteObject.property("expireDate", null, null, 6);
        BuilderProperty.id(7, 4868486846397902243L);
        BuilderProperty.flags(4);

        BuilderProperty = entityVoteObject.property("partInfo", null, null, 6);
        BuilderProperty.id(8, 3504679268851661754L);
        BuilderProperty.flags(4);

        BuilderProperty = entityVoteObject.property("parted", null, null, 5);
        BuilderProperty.id(9, 906651903659788592L);
        BuilderProperty.flags(4);

        entityVoteObject.property("voteList", null, null, 9)
                .id(10, 7693882332998162482L);

        entityVoteObject.property("content", null, null, 9)
                .id(11, 7351918297092158300L);

        // voteProgress takes id 13, and no property here uses id 12.
        BuilderProperty = entityVoteObject.property("voteProgress", null, null, 5);
        BuilderProperty.id(13, 4055985592883003159L);
        BuilderProperty.flags(4);

        // errorMsg (15) is declared before expireTime (14). Its pair is the one lastPropertyId
        // repeats, so the recorded value follows the highest id, not the last declaration.
        entityVoteObject.property("errorMsg", null, null, 9)
                .id(15, 4741147324810011515L);

        entityVoteObject.property("expireTime", null, null, 9)
                .id(14, 5582550738938570933L);

        // Closes VoteObject; ResCookie follows.
        entityVoteObject.entityDone();

        EntityBuilder entityResCookie = modelBuilder.entity("ResCookie");
        entityResCookie.id(8, 3433152022260612379L);
        // Repeats cookie's pair (7, 3657701426662443699L). Ids 1, 2 and 5 are absent, and the flags =
        // 1 property holds 6.
        entityResCookie.lastPropertyId(7, 3657701426662443699L);

        // objectBoxId takes id 6, so the flags 1 property does not need the lowest id.
        BuilderProperty = entityResCookie.property("objectBoxId", null, null, 6);
        BuilderProperty.id(6, 937027446743390450L);
        BuilderProperty.flags(1);

        entityResCookie.property("cookie", null, null, 9)
                .id(7, 3657701426662443699L);

        BuilderProperty = entityResCookie.property("expire", null, null, 6);
        BuilderProperty.id(3, 7557096121205637577L);
        BuilderProperty.flags(4);

        // uid is passed 9 here with 2048 and index id 30. Account's uid below is also passed 9
        // with 2048, but ContactUserEntity's uid is passed 6 with flags 4.
        BuilderProperty = entityResCookie.property("uid", null, null, 9);
        BuilderProperty.id(4, 9030086222696580535L);
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(30, 8694088893027820715L);

        // Closes ResCookie; EmoticonBean follows.
        entityResCookie.entityDone();

        EntityBuilder entityEmoticonBean = modelBuilder.entity("EmoticonBean");
        entityEmoticonBean.id(22, 7405850541707451253L);
        // Repeats tabId's pair (4), the last property declared.
        entityEmoticonBean.lastPropertyId(4, 9186844458592895709L);
        entityEmoticonBean.flags(1);

        // key and value come before id, so the flags 1 property need not be declared first.
        entityEmoticonBean.property("key", null, null, 9)
                .id(1, 1820448985216020990L);

        entityEmoticonBean.property("value", null, null, 9)
                .id(2, 3286335781867260501L);

        BuilderProperty = entityEmoticonBean.property("id", null, null, 6);
        BuilderProperty.id(3, 7574441776984803176L);
        BuilderProperty.flags(1);

        // tabId targets EmoticonTab, whose own block is added further down in this method, after
        // User.
        BuilderProperty = entityEmoticonBean.property("tabId", "EmoticonTab", "tab", 11);
        BuilderProperty.id(4, 9186844458592895709L);
        BuilderProperty.flags(1548);
        // Index id 34 here, while 33 is used by no property in the file.
        BuilderProperty.indexId(34, 5412638639506720630L);

        // Closes EmoticonBean; User is declared next.
        entityEmoticonBean.entityDone();

        EntityBuilder entityUser = modelBuilder.entity("User");
        // Entity id 3. ChatMessage.senderId and recipientId already named "User" as their target
        // before this block was added.
        entityUser.id(3, 7402488466313523941L);
        // Repeats ipLocation's pair (37), declared ninth among the properties, so the highest id
        // does not have to be declared last.
        entityUser.lastPropertyId(37, 6930281831796498329L);
        entityUser.flags(1);

        // Here "eid" carries flags 1, while "id" below is an ordinary property with flags 4.
        BuilderProperty = entityUser.property("eid", null, null, 6);
        BuilderProperty.id(1, 5790184982020762314L);
        BuilderProperty.flags(1);

        BuilderProperty = entityUser.property("id", null, null, 6);
        BuilderProperty.id(2, 4067938572796240665L);
        BuilderProperty.flags(4);

        // From idstr to following, every property is passed 9 with no flags, including the
        // count-named ones such as followersCount.
        entityUser.property("idstr", null, null, 9)
                .id(3, 2793913907820767185L);

        entityUser.property("screenName", null, null, 9)
                .id(4, 1058558140173109477L);

        entityUser.property("name", null, null, 9)
                .id(5, 7036337639227335923L);

        entityUser.property("province", null, null, 9)
                .id(6, 7095366474266338718L);

        entityUser.property("city", null, null, 9)
                .id(7, 4600507290170267492L);

        entityUser.property("location", null, null, 9)
                .id(8, 690791990038056327L);

        entityUser.property("ipLocation", null, null, 9)
                .id(37, 6930281831796498329L);

        entityUser.property("description", null, null, 9)
                .id(9, 718021616132920666L);

        entityUser.property("url", null, null, 9)
                .id(10, 5966081660259402759L);

        entityUser.property("profileImageUrl", null, null, 9)
                .id(11, 5643742483777365302L);

        entityUser.property("profileUrl", null, null, 9)
                .id(12, 4556447493415319813L);

        entityUser.property("coverImagePhone", null, null, 9)
                .id(13, 5140579221684392974L);

        entityUser.property("domain", null, null, 9)
                .id(14, 3501527084455580473L);

        entityUser.property("weihao", null, null, 9)
                .id(15, 4103975557485705692L);

        entityUser.property("gender", null, null, 9)
                .id(16, 1723119298865047070L);

        entityUser.property("followersCount", null, null, 9)
                .id(17, 8528217719981277099L);

        entityUser.property("friendsCount", null, null, 9)
                .id(18, 3429867545848603972L);

        entityUser.property("statusesCount", null, null, 9)
                .id(19, 8884611437204362789L);

        entityUser.property("favouritesCount", null, null, 9)
                .id(20, 157720830555352278L);

        entityUser.property("createdAt", null, null, 9)
                .id(21, 3101766193475552726L);

        entityUser.property("following", null, null, 9)
                .id(22, 5457414078334126512L);

        // The boolean-coded properties in User (allowAllActMsg, geoEnabled, verified,
        // allowAllComment, followMe) are passed 1 with flags 4.
        BuilderProperty = entityUser.property("allowAllActMsg", null, null, 1);
        BuilderProperty.id(23, 5534183771580355329L);
        BuilderProperty.flags(4);

        BuilderProperty = entityUser.property("geoEnabled", null, null, 1);
        BuilderProperty.id(24, 58941485378078335L);
        BuilderProperty.flags(4);

        BuilderProperty = entityUser.property("verified", null, null, 1);
        BuilderProperty.id(25, 2564636666846115662L);
        BuilderProperty.flags(4);

        BuilderProperty = entityUser.property("verifiedType", null, null, 5);
        BuilderProperty.id(26, 7195269728552878007L);
        BuilderProperty.flags(4);

        entityUser.property("remark", null, null, 9)
                .id(27, 1516542328850033369L);

        BuilderProperty = entityUser.property("allowAllComment", null, null, 1);
        BuilderProperty.id(28, 715275650829126331L);
        BuilderProperty.flags(4);

        entityUser.property("avatarLarge", null, null, 9)
                .id(29, 3915315295079411924L);

        entityUser.property("avatarHd", null, null, 9)
                .id(30, 3877183708436749791L);

        entityUser.property("verifiedReason", null, null, 9)
                .id(31, 6303278653790421038L);

        entityUser.property("verifiedTypeExt", null, null, 9)
                .id(32, 4164591685869795492L);

        BuilderProperty = entityUser.property("followMe", null, null, 1);
        BuilderProperty.id(33, 8567409982754261154L);
        BuilderProperty.flags(4);

        entityUser.property("lang", null, null, 9)
                .id(34, 190061102599832105L);

        BuilderProperty = entityUser.property("videoStatusCount", null, null, 6);
        BuilderProperty.id(35, 4208832476689189718L);
        BuilderProperty.flags(4);

        // type is passed 6 with flags 4 and is the second-to-last id, 36.
        BuilderProperty = entityUser.property("type", null, null, 6);
        BuilderProperty.id(36, 9129125500318999687L);
        BuilderProperty.flags(4);

        // Closes User; EmoticonTab follows.
        entityUser.entityDone();

        EntityBuilder entityEmoticonTab = modelBuilder.entity("EmoticonTab");
        // EmoticonTab has no entity flags call, unlike EmoticonBean, which points to it.
        entityEmoticonTab.id(23, 5925967385779625943L);
        entityEmoticonTab.lastPropertyId(2, 6869554826976007527L);

        BuilderProperty = entityEmoticonTab.property("id", null, null, 6);
        BuilderProperty.id(1, 3286051246577529768L);
        BuilderProperty.flags(1);

        // preview's pair (2) is the one repeated in lastPropertyId above.
        entityEmoticonTab.property("preview", null, null, 9)
                .id(2, 6869554826976007527L);

        // Closes EmoticonTab; Account follows.
        entityEmoticonTab.entityDone();

        EntityBuilder entityAccount = modelBuilder.entity("Account");
        entityAccount.id(9, 9186878427570063874L);
        // Repeats followDeveloper's pair (21, 7004116018507656927L). The flags 1 property objBoxId
        // holds 19, and ids 1, 8 to 11 and 16 are absent.
        entityAccount.lastPropertyId(21, 7004116018507656927L);

        // objBoxId holds id 19 and is declared first, though its id is near the top of the range.
        BuilderProperty = entityAccount.property("objBoxId", null, null, 6);
        BuilderProperty.id(19, 7833992369348574172L);
        BuilderProperty.flags(1);

        // isCurrent, wishFollowDeveloper and followDeveloper are all passed 1 with flags 4.
        BuilderProperty = entityAccount.property("isCurrent", null, null, 1);
        BuilderProperty.id(12, 6133361127019519102L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAccount.property("wishFollowDeveloper", null, null, 1);
        BuilderProperty.id(20, 5140003794073842493L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAccount.property("followDeveloper", null, null, 1);
        BuilderProperty.id(21, 7004116018507656927L);
        BuilderProperty.flags(4);

        entityAccount.property("sValue", null, null, 9)
                .id(3, 6904200221514690308L);

        entityAccount.property("aid", null, null, 9)
                .id(18, 3715350673421857466L);

        entityAccount.property("loginId", null, null, 9)
                .id(5, 3111056969878054230L);

        entityAccount.property("loginPwd", null, null, 9)
                .id(6, 8528100438426589643L);

        entityAccount.property("loginSValue", null, null, 9)
                .id(7, 1957186733536942855L);

        entityAccount.property("credential", null, null, 9)
                .id(17, 1285758465164779736L);

        entityAccount.property("screenName", null, null, 9)
                .id(13, 4226366114352027834L);

        entityAccount.property("gsid", null, null, 9)
                .id(4, 1263946378817529257L);

        // Index id 9 here equals Account's entity id 9 without conflict, because entity and index
        // ids are numbered separately.
        BuilderProperty = entityAccount.property("uid", null, null, 9);
        BuilderProperty.id(2, 7331493624140061824L);
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(9, 2620014977963132345L);

        // user and resCookie are stored as properties passed 9, not through the relation form that
        // uses target names and type 11.
        entityAccount.property("user", null, null, 9)
                .id(14, 6556030182523700424L);

        entityAccount.property("resCookie", null, null, 9)
                .id(15, 2615227473925678445L);

        // Closes Account; AppSetting follows.
        entityAccount.entityDone();

        EntityBuilder entityAppSetting = modelBuilder.entity("AppSetting");
        entityAppSetting.id(6, 1589931804317302621L);
        // Repeats fixedWindowMode's pair (33, 1993528377586682848L). Ids 2, 11, 22 and 23 are
        // absent.
        entityAppSetting.lastPropertyId(33, 1993528377586682848L);

        // id holds property id 1 and flags 1; it is the only property in AppSetting not set with
        // flags 4 or with no flags.
        BuilderProperty = entityAppSetting.property("id", null, null, 6);
        BuilderProperty.id(1, 9064420478955737137L);
        BuilderProperty.flags(1);

        entityAppSetting.property("nightThemeList", null, null, 9)
                .id(24, 768401575681769634L);

        BuilderProperty = entityAppSetting.property("navBarState", null, null, 5);
        BuilderProperty.id(25, 4714569590892082292L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("swipeBackState", null, null, 5);
        BuilderProperty.id(26, 1393002117500574632L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("browseMode", null, null, 5);
        BuilderProperty.id(14, 2538548837408207609L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("browseOrder", null, null, 5);
        BuilderProperty.id(19, 5520352355449863026L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("timelineStatusCount", null, null, 5);
        BuilderProperty.id(13, 2351711471907207899L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("videoPrimaryResolution", null, null, 5);
        BuilderProperty.id(12, 6374906481204694038L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("videoLoadMode", null, null, 5);
        BuilderProperty.id(27, 5265641869547888220L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("picPrimaryResolution", null, null, 5);
        BuilderProperty.id(15, 330596387420935722L);
        BuilderProperty.flags(4);

        // statusTextSize is the only property in the file passed 7; every other numeric property
        // is passed 1, 5 or 6.
        BuilderProperty = entityAppSetting.property("statusTextSize", null, null, 7);
        BuilderProperty.id(3, 829486748481672159L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("statusLineSpacingExtra", null, null, 5);
        BuilderProperty.id(4, 439573329492728819L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("statusBackgroundLayout", null, null, 5);
        BuilderProperty.id(5, 1992716776791837158L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("statusAvatarStyle", null, null, 5);
        BuilderProperty.id(6, 6813942494293923605L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("statusPicPreview", null, null, 5);
        BuilderProperty.id(7, 7961820846888540419L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("imageWatermark", null, null, 5);
        BuilderProperty.id(9, 2228323052902411519L);
        BuilderProperty.flags(4);

        // pic_save_path and video_save_path use ids 30 and 31, while id 2 is used by no property
        // here.
        entityAppSetting.property("pic_save_path", null, null, 9)
                .id(30, 5313585990286995325L);

        entityAppSetting.property("video_save_path", null, null, 9)
                .id(31, 2596733601711512494L);

        BuilderProperty = entityAppSetting.property("loginLastRefreshCookies", null, null, 6);
        BuilderProperty.id(10, 5883013425862084350L);
        BuilderProperty.flags(4);

        entityAppSetting.property("statusSource", null, null, 9)
                .id(8, 4850454863692287109L);

        BuilderProperty = entityAppSetting.property("notificationMode", null, null, 5);
        BuilderProperty.id(16, 2168057315825339409L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("notificationStyle", null, null, 5);
        BuilderProperty.id(20, 4506962348958936335L);
        BuilderProperty.flags(4);

        entityAppSetting.property("allowAlarmCategoryList", null, null, 9)
                .id(17, 2424007518160402536L);

        entityAppSetting.property("allowAlarmCategoryBarList", null, null, 9)
                .id(21, 6233417859189899295L);

        BuilderProperty = entityAppSetting.property("likeStatusVisibility", null, null, 5);
        BuilderProperty.id(18, 4956638922424601435L);
        BuilderProperty.flags(4);

        entityAppSetting.property("filter_collapse_list", null, null, 9)
                .id(28, 1440001986083945618L);

        BuilderProperty = entityAppSetting.property("confirm_shield_notice", null, null, 1);
        BuilderProperty.id(29, 1427805970752175731L);
        BuilderProperty.flags(4);

        BuilderProperty = entityAppSetting.property("startupAction", null, null, 5);
        BuilderProperty.id(32, 66311996911515048L);
        BuilderProperty.flags(4);

        // fixedWindowMode's pair is the one lastPropertyId repeats for this block.
        BuilderProperty = entityAppSetting.property("fixedWindowMode", null, null, 5);
        BuilderProperty.id(33, 1993528377586682848L);
        BuilderProperty.flags(4);

        // Closes AppSetting; SearchSuggestCard follows.
        entityAppSetting.entityDone();

        EntityBuilder entitySearchSuggestCard = modelBuilder.entity("SearchSuggestCard");
        entitySearchSuggestCard.id(19, 8474432773379340165L);
        entitySearchSuggestCard.lastPropertyId(4, 7087165551309853849L);
        entitySearchSuggestCard.flags(1);

        BuilderProperty = entitySearchSuggestCard.property("objectBoxId", null, null, 6);
        BuilderProperty.id(1, 7208749399446191204L);
        BuilderProperty.flags(1);

        // desc is passed 9 and indexed with 2048. createdAt and pageCategory below are passed 6
        // and indexed with 12, so a block may mix both indexed forms.
        BuilderProperty = entitySearchSuggestCard.property("desc", null, null, 9);
        BuilderProperty.id(2, 3555835997561387664L);
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(49, 355565709909394451L);

        BuilderProperty = entitySearchSuggestCard.property("createdAt", null, null, 6);
        BuilderProperty.id(3, 3952475172562543513L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(50, 4223441943690050645L);

        BuilderProperty = entitySearchSuggestCard.property("pageCategory", null, null, 6);
        BuilderProperty.id(4, 7087165551309853849L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(51, 3435414346042830328L);

        // Closes SearchSuggestCard; ShieldEntity follows.
        entitySearchSuggestCard.entityDone();

        EntityBuilder entityShieldEntity = modelBuilder.entity("ShieldEntity");
        entityShieldEntity.id(27, 343460098333184889L);
        entityShieldEntity.lastPropertyId(4, 4068545609670503566L);

        BuilderProperty = entityShieldEntity.property("objectBoxId", null, null, 6);
        BuilderProperty.id(1, 2590014084409152221L);
        BuilderProperty.flags(1);

        // keyword and uid both take 2048 with index ids 47 and 48, one after the other.
        BuilderProperty = entityShieldEntity.property("keyword", null, null, 9);
        BuilderProperty.id(2, 3522355843468006966L);
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(47, 7041269936918561514L);

        BuilderProperty = entityShieldEntity.property("uid", null, null, 9);
        BuilderProperty.id(3, 1842297229705833136L);
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(48, 3385932370954439475L);

        // createdAt's pair (4) is the last property and the one lastPropertyId repeats.
        BuilderProperty = entityShieldEntity.property("createdAt", null, null, 6);
        BuilderProperty.id(4, 4068545609670503566L);
        BuilderProperty.flags(4);

        // Closes ShieldEntity; MessageUserEntity follows.
        entityShieldEntity.entityDone();

        EntityBuilder entityMessageUserEntity = modelBuilder.entity("MessageUserEntity");
        entityMessageUserEntity.id(29, 2514007136124491708L);
        // This pair (29) is the highest entity id in the file and is repeated in
        // modelBuilder.lastEntityId.
        entityMessageUserEntity.lastPropertyId(17, 6239711989480298872L);

        // objBoxId carries flags 1, while "id" below is an ordinary property with flags 4.
        BuilderProperty = entityMessageUserEntity.property("objBoxId", null, null, 6);
        BuilderProperty.id(1, 7679464372848463892L);
        BuilderProperty.flags(1);

        // belongUserId has property id 16 but is declared second, with index id 56; userId below
        // takes 57.
        BuilderProperty = entityMessageUserEntity.property("belongUserId", null, null, 6);
        BuilderProperty.id(16, 2697076027551353603L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(56, 7315449253726358568L);

        BuilderProperty = entityMessageUserEntity.property("id", null, null, 6);
        BuilderProperty.id(2, 1755480916076663992L);
        BuilderProperty.flags(4);

        BuilderProperty = entityMessageUserEntity.property("userId", null, null, 6);
        BuilderProperty.id(3, 1445843584265334311L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(57, 6698187175527055434L);

        entityMessageUserEntity.property("userName", null, null, 9)
                .id(4, 2595766380370775099L);

        entityMessageUserEntity.property("remarkName", null, null, 9)
                .id(5, 1534603907842465342L);

        entityMessageUserEntity.property("avatarUrl", null, null, 9)
                .id(6, 8126125721368157583L);

        // verifyType is passed 5 with flags 2, the fourth and last property in the file with that
        // flags value.
        BuilderProperty = entityMessageUserEntity.property("verifyType", null, null, 5);
        BuilderProperty.id(7, 3092209404769856372L);
        BuilderProperty.flags(2);

        BuilderProperty = entityMessageUserEntity.property("type", null, null, 6);
        BuilderProperty.id(8, 8595625119058320802L);
        BuilderProperty.flags(4);

        BuilderProperty = entityMessageUserEntity.property("category", null, null, 5);
        BuilderProperty.id(9, 5825435617438030105L);
        BuilderProperty.flags(4);

        BuilderProperty = entityMessageUserEntity.property("isBlocked", null, null, 1);
        BuilderProperty.id(10, 4919489590037218829L);
        BuilderProperty.flags(4);

        BuilderProperty = entityMessageUserEntity.property("memberCount", null, null, 5);
        BuilderProperty.id(11, 3346324021704346774L);
        BuilderProperty.flags(4);

        entityMessageUserEntity.property("content", null, null, 9)
                .id(12, 6822414118254531266L);

        entityMessageUserEntity.property("pageTitle", null, null, 9)
                .id(13, 2420115138463981893L);

        // lastTimestamp holds id 17, the pair lastPropertyId repeats at the top of this block,
        // though it is declared near the end.
        BuilderProperty = entityMessageUserEntity.property("lastTimestamp", null, null, 6);
        BuilderProperty.id(17, 6239711989480298872L);
        BuilderProperty.flags(4);

        // lastTime is passed 9 with id 14, next to lastTimestamp passed 6 with id 17.
        entityMessageUserEntity.property("lastTime", null, null, 9)
                .id(14, 1815283547584362714L);

        BuilderProperty = entityMessageUserEntity.property("unreadCount", null, null, 5);
        BuilderProperty.id(15, 7342578708854079075L);
        BuilderProperty.flags(4);

        // Closes MessageUserEntity; Draft follows.
        entityMessageUserEntity.entityDone();

        EntityBuilder entityDraft = modelBuilder.entity("Draft");
        entityDraft.id(24, 8533780992924702102L);
        // Repeats asyncStatus's pair (14), declared in the middle of the block. No property here
        // uses id 11.
        entityDraft.lastPropertyId(14, 3579442478091869417L);
        entityDraft.flags(1);

        BuilderProperty = entityDraft.property("objectBoxId", null, null, 6);
        BuilderProperty.id(1, 7691041343062036429L);
        BuilderProperty.flags(1);

        // reason is passed 5 with flags 12 and index id 35. Draft holds eight indexes, the most of
        // any block.
        BuilderProperty = entityDraft.property("reason", null, null, 5);
        BuilderProperty.id(2, 8395259192417247993L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(35, 5787869957403157474L);

        BuilderProperty = entityDraft.property("type", null, null, 6);
        BuilderProperty.id(3, 3952456746010489431L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(36, 3788087412866930486L);

        // currentUid is passed 9 with 2048 here, while ContactUserEntity's currentUid is passed 6
        // with flags 12.
        BuilderProperty = entityDraft.property("currentUid", null, null, 9);
        BuilderProperty.id(4, 1163379216251420574L);
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(37, 5873473694901605220L);

        BuilderProperty = entityDraft.property("createdAt", null, null, 6);
        BuilderProperty.id(5, 4166990597812438576L);
        BuilderProperty.flags(4);

        // withComment takes index id 39, skipping 38, which statusId uses further down; index ids
        // 42 and 43 are used nowhere in the file.
        BuilderProperty = entityDraft.property("withComment", null, null, 5);
        BuilderProperty.id(6, 8317194779214524219L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(39, 2746709083198994605L);

        entityDraft.property("topicId", null, null, 9)
                .id(13, 5040476325763313716L);

        BuilderProperty = entityDraft.property("asyncStatus", null, null, 5);
        BuilderProperty.id(14, 3579442478091869417L);
        BuilderProperty.flags(4);

        BuilderProperty = entityDraft.property("targetStatusId", null, null, 6);
        BuilderProperty.id(7, 2719875146815856636L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(40, 7216329224840020494L);

        BuilderProperty = entityDraft.property("draftCategory", null, null, 6);
        BuilderProperty.id(8, 8405348544037598968L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(41, 4448962988937822506L);

        BuilderProperty = entityDraft.property("notifyId", null, null, 5);
        BuilderProperty.id(9, 1393174936388451858L);
        BuilderProperty.flags(4);

        // statusId targets Status and commentId below targets StatusComment. Both targets are
        // added later by helpers, so these names must match those blocks' entity() names exactly.
        BuilderProperty = entityDraft.property("statusId", "Status", "status", 11);
        BuilderProperty.id(10, 3136142857092788653L);
        BuilderProperty.flags(1548);
        BuilderProperty.indexId(38, 4844581439042070829L);

        BuilderProperty = entityDraft.property("commentId", "StatusComment", "comment", 11);
        BuilderProperty.id(12, 6346872442741769504L);
        BuilderProperty.flags(1548);
        BuilderProperty.indexId(44, 627234739794912487L);

        // Closes Draft; SavedState follows.
        entityDraft.entityDone();

        EntityBuilder entitySavedState = modelBuilder.entity("SavedState");
        entitySavedState.id(7, 2435730672731912217L);
        // Repeats maxId's pair (17). Ids 2 to 9 are used by no property here.
        entitySavedState.lastPropertyId(17, 3965817023765749972L);

        BuilderProperty = entitySavedState.property("id", null, null, 6);
        BuilderProperty.id(1, 5922054499104311658L);
        BuilderProperty.flags(1);

        BuilderProperty = entitySavedState.property("belongUid", null, null, 6);
        BuilderProperty.id(10, 6453787230654900373L);
        BuilderProperty.flags(12);
        // indexId(60, ...) is the highest index id in the file and equals the pair given to
        // modelBuilder.lastIndexId.
        BuilderProperty.indexId(60, 8799360266064718972L);

        // From type to maxId, every property other than the string-coded groupTitle and
        // groupIdentify is set with flags 4 only.
        BuilderProperty = entitySavedState.property("type", null, null, 6);
        BuilderProperty.id(11, 8112170153484667892L);
        BuilderProperty.flags(4);

        BuilderProperty = entitySavedState.property("lastPosition", null, null, 5);
        BuilderProperty.id(12, 491317572571351664L);
        BuilderProperty.flags(4);

        BuilderProperty = entitySavedState.property("lastOffset", null, null, 5);
        BuilderProperty.id(13, 6265753562480606338L);
        BuilderProperty.flags(4);

        entitySavedState.property("groupTitle", null, null, 9)
                .id(14, 1483636795293126577L);

        entitySavedState.property("groupIdentify", null, null, 9)
                .id(15, 1922892500421181002L);

        BuilderProperty = entitySavedState.property("lastStatusId", null, null, 6);
        BuilderProperty.id(16, 2276355648998672623L);
        BuilderProperty.flags(4);

        BuilderProperty = entitySavedState.property("maxId", null, null, 6);
        BuilderProperty.id(17, 3965817023765749972L);
        BuilderProperty.flags(4);

        // relation "homeLineList" (id 1) pointing to the Status entity (id 17); 17 /
        // 7395387085801323484L repeat the first pair in buildStatusEntity.
        entitySavedState.relation("homeLineList", 1, 3998439051023340865L, 17, 7395387085801323484L);
        // Closes SavedState; ViewedStatusRecord, the last inline block, follows.
        entitySavedState.entityDone();

        EntityBuilder entityViewedStatusRecord = modelBuilder.entity("ViewedStatusRecord");
        entityViewedStatusRecord.id(20, 574679739599177710L);
        // Repeats userId's pair (4), declared second.
        entityViewedStatusRecord.lastPropertyId(4, 8291760825175275402L);

        BuilderProperty = entityViewedStatusRecord.property("id", null, null, 6);
        BuilderProperty.id(1, 5148505328546945858L);
        BuilderProperty.flags(1);

        // userId takes index id 45 and statusIdStr below takes 31, so index ids need not rise in
        // declaration order even within one block.
        BuilderProperty = entityViewedStatusRecord.property("userId", null, null, 6);
        BuilderProperty.id(4, 8291760825175275402L);
        BuilderProperty.flags(12);
        BuilderProperty.indexId(45, 3303868255427326567L);

        BuilderProperty = entityViewedStatusRecord.property("statusIdStr", null, null, 9);
        BuilderProperty.id(2, 5085047296589550161L);
        BuilderProperty.flags(2048);
        BuilderProperty.indexId(31, 2001426042983092353L);

        // createdAt is set with flags 4 only and has no index.
        BuilderProperty = entityViewedStatusRecord.property("createdAt", null, null, 6);
        BuilderProperty.id(3, 7566518221914293446L);
        BuilderProperty.flags(4);

        // Closes the last inline block, so no entity is open when the helpers below start.
        entityViewedStatusRecord.entityDone();

        // These five calls add the remaining entities to the same builder. All of them run before
        // modelBuilder.build() produces the array.
        buildVisitedUserRecordEntity(modelBuilder);
        buildStatusCommentEntity(modelBuilder);
        buildContactUserEntity(modelBuilder);
        buildStatusEntity(modelBuilder);
        buildAccountCredentialEntity(modelBuilder);
        // Called only after all twenty blocks are closed. The array is returned to the caller and
        // nothing keeps it, so each call produces a new one.
        return modelBuilder.build();
    }
}
