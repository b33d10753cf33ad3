package com.pelnerex.vepor.mvp.bean;

import g.t.j.i.a;

import r0.a.e;

/**
 * Builds one byte array from twenty entity blocks: fifteen written inline in buildModelBytes and
 * five in the static helpers it calls just before returning. Every block has the same shape:
 * create it with a name, pass two (id, uid) pairs, add properties, then call c() on it. An id
 * always appears next to the same uid wherever it recurs. For example, Status is 17 /
 * 7395387085801323484L both in its own block and as the relation target in SavedState.
 */
public class MyObjectBox {
    /**
     * Adds the AccountCredential block to modelBuilder. buildModelBytes calls this on its own
     * builder before modelBuilder.a() produces the array. A null modelBuilder makes the qualified
     * "new a" throw NullPointerException before anything is added.
     */
    public static void buildAccountCredentialEntity(e modelBuilder) {
        e.a entityAccountCredential = modelBuilder.new a("AccountCredential");
        entityAccountCredential.e(10, 2678599852069708796L);
        // This pair repeats objectBoxId's own (9, 6415418069320989572L), the highest property id
        // in this block. Every other block except Status follows the same rule: this pair equals
        // its highest property pair.
        entityAccountCredential.f(9, 6415418069320989572L);

        // Property ids here run 2 to 9 and 1 is absent, so ids need be neither contiguous nor in
        // declaration order. Exactly one property per block in this file gets f = 1, and here it
        // is this one, holding id 9.
        e.b BuilderProperty = entityAccountCredential.g("objectBoxId", null, null, 6);
        BuilderProperty.b(9, 6415418069320989572L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        entityAccountCredential.g("accessTokenKey", null, null, 9)
                .b(2, 8173436693330231085L);

        entityAccountCredential.g("passwordKey", null, null, 9)
                .b(3, 4691163808958978014L);

        entityAccountCredential.g("refreshTokenKey", null, null, 9)
                .b(4, 3059849600444657224L);

        entityAccountCredential.g("accessToken", null, null, 9)
                .b(5, 1481322251974841982L);

        BuilderProperty = entityAccountCredential.g("expiryDate", null, null, 6);
        BuilderProperty.b(6, 3116135672162210193L);
        BuilderProperty.a();
        BuilderProperty.f = 2;

        BuilderProperty = entityAccountCredential.g("expired", null, null, 1);
        BuilderProperty.b(7, 7081721244642702958L);
        BuilderProperty.a();
        BuilderProperty.f = 2;

        BuilderProperty = entityAccountCredential.g("identifier", null, null, 9);
        BuilderProperty.b(8, 479289167203856932L);

        entityAccountCredential.c();
    }

    /**
     * Adds the ContactUserEntity block to modelBuilder; the null and call-order rules are the same
     * as for buildAccountCredentialEntity.
     */
    public static void buildContactUserEntity(e modelBuilder) {
        e.a entityContactUserEntity = modelBuilder.new a("ContactUserEntity");
        entityContactUserEntity.e(21, 8221304782820342091L);
        // Repeats the pair of type (7, 8833091394299692819L), the highest property id in this
        // block.
        entityContactUserEntity.f(7, 8833091394299692819L);

        e.b BuilderProperty = entityContactUserEntity.g("id", null, null, 6);
        BuilderProperty.b(1, 2682383604473525426L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityContactUserEntity.g("currentUid", null, null, 6);
        BuilderProperty.b(2, 6741754983739899895L);
        BuilderProperty.a();
        // Every property given f = 12, 2048 or 1548 is followed by a c(id, uid) call. The c ids
        // come from one file-wide sequence whose highest value, 60, is recorded on modelBuilder.e
        // in buildModelBytes. 12 is 8 + 4, the 4 used on most plain properties plus the 8 bit.
        BuilderProperty.f = 12;
        BuilderProperty.c(32, 4194001098319847151L);

        BuilderProperty = entityContactUserEntity.g("type", null, null, 5);
        BuilderProperty.b(7, 8833091394299692819L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(55, 3817454422520129319L);

        BuilderProperty = entityContactUserEntity.g("uid", null, null, 6);
        BuilderProperty.b(3, 2646020952285491030L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityContactUserEntity.g("userName", null, null, 9)
                .b(4, 5880065256663806135L);

        entityContactUserEntity.g("remarkName", null, null, 9)
                .b(5, 3108015442867909541L);

        entityContactUserEntity.g("avatarUrl", null, null, 9)
                .b(6, 8690141421612829028L);

        entityContactUserEntity.c();
    }

    /**
     * Adds the Status block to modelBuilder. Notify and Draft name "Status" as a target, and the
     * SavedState relation repeats this block's first pair. The name and that pair therefore have
     * to stay as they are for those references to match.
     */
    public static void buildStatusEntity(e modelBuilder) {
        e.a entityStatus = modelBuilder.new a("Status");
        entityStatus.e(17, 7395387085801323484L);
        // This is the one block whose pair matches no property below. The highest property id is
        // 35 (poiCard), and this uid appears nowhere else in the file.
        entityStatus.f(36, 6639864478608137079L);
        entityStatus.d(1);

        // Ids 30 and 31 are absent, and alternativeCategory (34) is declared third, so property
        // ids follow neither declaration order nor a gap-free range.
        e.b BuilderProperty = entityStatus.g("objBoxId", null, null, 6);
        BuilderProperty.b(1, 2116891873605570808L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityStatus.g("id", null, null, 6);
        BuilderProperty.b(2, 3138034494389759360L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(29, 6840298933204219342L);

        BuilderProperty = entityStatus.g("category", null, null, 5);
        BuilderProperty.b(3, 8580303762844094841L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityStatus.g("alternativeCategory", null, null, 5);
        BuilderProperty.b(34, 5877080546950844191L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityStatus.g("type", null, null, 6);
        BuilderProperty.b(4, 8845411629242643197L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityStatus.g("shareScope", null, null, 5);
        BuilderProperty.b(27, 8579861740735594040L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityStatus.g("label", null, null, 9)
                .b(5, 9050215110814562240L);

        entityStatus.g("simpleUser", null, null, 9)
                .b(6, 1607917673757921792L);

        entityStatus.g("firstText", null, null, 9)
                .b(7, 1920574306061968571L);

        entityStatus.g("secondText", null, null, 9)
                .b(8, 1171249655874371826L);

        entityStatus.g("createdAt", null, null, 9)
                .b(9, 3496975278803502317L);

        entityStatus.g("fourthText", null, null, 9)
                .b(10, 6773884313236334766L);

        BuilderProperty = entityStatus.g("edited", null, null, 1);
        BuilderProperty.b(11, 4047269074755832754L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityStatus.g("originalContent", null, null, 9)
                .b(28, 7624857804685918820L);

        entityStatus.g("content", null, null, 9)
                .b(12, 3675770677236258282L);

        entityStatus.g("urlStructList", null, null, 9)
                .b(13, 1627955039171381150L);

        BuilderProperty = entityStatus.g("mLevel", null, null, 5);
        BuilderProperty.b(14, 7407415423174200525L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityStatus.g("isShowBulletin", null, null, 6);
        BuilderProperty.b(15, 223534990956513028L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityStatus.g("repostCount", null, null, 9)
                .b(16, 6755091092730273060L);

        entityStatus.g("commentCount", null, null, 9)
                .b(17, 9091905497726554608L);

        entityStatus.g("readCount", null, null, 9)
                .b(32, 3699132415055342224L);

        BuilderProperty = entityStatus.g("likedCount", null, null, 6);
        BuilderProperty.b(18, 4957338421838584241L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityStatus.g("likedCountStr", null, null, 9)
                .b(29, 2636769494972878565L);

        entityStatus.g("bottomDesc", null, null, 9)
                .b(19, 4623089994170486577L);

        BuilderProperty = entityStatus.g("isLiked", null, null, 1);
        BuilderProperty.b(20, 5005428589395295093L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityStatus.g("isCollected", null, null, 1);
        BuilderProperty.b(21, 3534852273571389247L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityStatus.g("imageList", null, null, 9)
                .b(22, 2060981685045250223L);

        entityStatus.g("mediaInfo", null, null, 9)
                .b(23, 2529938629718685881L);

        entityStatus.g("voteObject", null, null, 9)
                .b(24, 3705419450793044083L);

        entityStatus.g("cardEntity", null, null, 9)
                .b(25, 6635185455381103985L);

        entityStatus.g("repostStatus", null, null, 9)
                .b(26, 3055769207126878265L);

        entityStatus.g("videoInfo", null, null, 9)
                .b(33, 6881858993374765796L);

        entityStatus.g("poiCard", null, null, 9)
                .b(35, 4914755280386292175L);

        entityStatus.c();
    }

    /**
     * Adds the StatusComment block to modelBuilder. Draft.commentId names "StatusComment" as its
     * target, so the name must match.
     */
    public static void buildStatusCommentEntity(e modelBuilder) {

        e.a entityStatusComment = modelBuilder.new a("StatusComment");
        entityStatusComment.e(16, 7680689054296473723L);
        // Repeats isFiltered's pair (24, 4266996900984615669L), the highest property id in this
        // block.
        entityStatusComment.f(24, 4266996900984615669L);
        entityStatusComment.d(1);

        e.b BuilderProperty = entityStatusComment.g("objectBoxId", null, null, 6);
        BuilderProperty.b(1, 1194608021959085862L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityStatusComment.g("id", null, null, 6);
        BuilderProperty.b(2, 8070639480083590398L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        // The c ids in this block (25 to 28) do not follow the property ids. For example, id has
        // property 2 with c 25, while statusId has property 17 with c 26.
        BuilderProperty.c(25, 1158970698172675885L);

        BuilderProperty = entityStatusComment.g("type", null, null, 6);
        BuilderProperty.b(18, 69895400698475212L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(27, 8273379471799171784L);

        BuilderProperty = entityStatusComment.g("statusId", null, null, 6);
        BuilderProperty.b(17, 7251184081436775558L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(26, 8164451370267178708L);

        BuilderProperty = entityStatusComment.g("targetCommentId", null, null, 6);
        BuilderProperty.b(21, 9202008630247083428L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(28, 4464327153305413457L);

        entityStatusComment.g("simpleUser", null, null, 9)
                .b(3, 4453939216550875532L);

        entityStatusComment.g("urlStructList", null, null, 9)
                .b(4, 689197830938425447L);

        entityStatusComment.g("firstText", null, null, 9)
                .b(5, 3842656148754264026L);

        entityStatusComment.g("secondText", null, null, 9)
                .b(6, 6165595746894710105L);

        entityStatusComment.g("createdAt", null, null, 9)
                .b(7, 8459125511886175418L);

        entityStatusComment.g("fourthText", null, null, 9)
                .b(8, 5682241058570346349L);

        entityStatusComment.g("badgeUrl", null, null, 9)
                .b(16, 8022833647310692497L);

        entityStatusComment.g("originalContent", null, null, 9)
                .b(23, 1754640863519517665L);

        entityStatusComment.g("content", null, null, 9)
                .b(9, 4466580545498980378L);

        entityStatusComment.g("simpleStatus", null, null, 9)
                .b(19, 8140737477648182970L);

        BuilderProperty = entityStatusComment.g("totalNumber", null, null, 6);
        BuilderProperty.b(10, 8983243348312551923L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityStatusComment.g("totalNumberStr", null, null, 9)
                .b(11, 6671827285459843760L);

        BuilderProperty = entityStatusComment.g("isLiked", null, null, 1);
        BuilderProperty.b(12, 9166970231572752705L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityStatusComment.g("likedCount", null, null, 6);
        BuilderProperty.b(13, 3721238706945864624L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityStatusComment.g("likedCountStr", null, null, 9)
                .b(14, 3288318741104111679L);

        entityStatusComment.g("image", null, null, 9)
                .b(15, 1286921686858481627L);

        entityStatusComment.g("replyComment", null, null, 9)
                .b(20, 6550410075803652678L);

        BuilderProperty = entityStatusComment.g("withRepost", null, null, 1);
        BuilderProperty.b(22, 4260443335857785757L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityStatusComment.g("isFiltered", null, null, 1);
        BuilderProperty.b(24, 4266996900984615669L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityStatusComment.c();
    }

    /**
     * Adds the VisitedUserRecord block to modelBuilder; the null and call-order rules are the same
     * as for the other helpers.
     */
    public static void buildVisitedUserRecordEntity(e modelBuilder) {
        e.a entityVisitedUserRecord = modelBuilder.new a("VisitedUserRecord");
        entityVisitedUserRecord.e(28, 6317536584212172656L);
        // Repeats createdAt's pair (5, 7005391359879731358L).
        entityVisitedUserRecord.f(5, 7005391359879731358L);

        e.b BuilderProperty = entityVisitedUserRecord.g("id", null, null, 6);
        BuilderProperty.b(1, 5484985367521836578L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityVisitedUserRecord.g("userId", null, null, 6);
        BuilderProperty.b(2, 4464296149863179313L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(52, 4823379952593508685L);

        BuilderProperty = entityVisitedUserRecord.g("visitedUserIdStr", null, null, 9);
        BuilderProperty.b(3, 8519117191604086339L);
        BuilderProperty.a();
        // 2048 is only ever given to properties passed 9, and like 12 it is always followed by a c
        // pair. It shares no bit with 12 (2048 against 8 + 4).
        BuilderProperty.f = 2048;
        BuilderProperty.c(53, 1520651365916864727L);

        BuilderProperty = entityVisitedUserRecord.g("visitedCount", null, null, 6);
        BuilderProperty.b(4, 695791895118674279L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(54, 5246525347471886098L);

        BuilderProperty = entityVisitedUserRecord.g("createdAt", null, null, 6);
        BuilderProperty.b(5, 7005391359879731358L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityVisitedUserRecord.c();
    }

    /**
     * Returns what modelBuilder.a() produces after all twenty blocks are added. A new e is made on
     * every call, so nothing is shared between calls through this method. Blocks are not added in
     * entity id order: Notify (12) comes first and ChatMessage (1) second.
     */
    public static byte[] buildModelBytes() {
        e modelBuilder = new e();
        // last used entity, index and relation ids with their uids
        modelBuilder.c = 29;
        // 29 / 2514007136124491708L repeat the MessageUserEntity pair, which is the highest entity
        // id created in this file.
        modelBuilder.d = 2514007136124491708L;
        modelBuilder.e = 60;
        // 60 / 8799360266064718972L repeat the c pair on SavedState.belongUid, the highest c id in
        // the file; 58 on ChatMessage.recipientId is the next below. These values stay equal to
        // the highest ones used below.
        modelBuilder.f = 8799360266064718972L;
        modelBuilder.g_3 = 1;
        // 1 / 3998439051023340865L repeat the pair of the homeLineList relation, the only relation
        // built in this file.
        modelBuilder.h = 3998439051023340865L;

        e.a entityNotify = modelBuilder.new a("Notify");
        entityNotify.e(12, 2543738831065682464L);
        // Repeats objectBoxId's pair (8, 8359258256625418193L).
        entityNotify.f(8, 8359258256625418193L);
        entityNotify.d(1);

        e.b BuilderProperty = entityNotify.g("objectBoxId", null, null, 6);
        BuilderProperty.b(8, 8359258256625418193L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        // In this block the f = 1 property is objectBoxId. "id" is an ordinary property passed 9,
        // marked 2048 with its own c pair.
        BuilderProperty = entityNotify.g("id", null, null, 9);
        BuilderProperty.b(1, 6335848316979426570L);
        BuilderProperty.a();
        BuilderProperty.f = 2048;
        BuilderProperty.c(15, 8912594867338121732L);

        BuilderProperty = entityNotify.g("category", null, null, 5);
        BuilderProperty.b(3, 8228774598123426509L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        // Only properties passed 11 get a target entity name and a second name. "Status" is added
        // later by buildStatusEntity, so a target can be named before its block is built. 1548 is
        // 1024 + 512 + 8 + 4: the bits of 12 plus 512 and 1024.
        BuilderProperty = entityNotify.g("statusId", "Status", "status", 11);
        BuilderProperty.b(7, 7225545389608067390L);
        BuilderProperty.a();
        BuilderProperty.f = 1548;
        BuilderProperty.c(16, 5356520326667836281L);

        entityNotify.c();

        e.a entityChatMessage = modelBuilder.new a("ChatMessage");
        entityChatMessage.e(1, 5453874977681965665L);
        // Repeats recipientId's pair (18, 1316435980727665158L). Id 15 is absent from this block.
        entityChatMessage.f(18, 1316435980727665158L);
        entityChatMessage.d(1);

        BuilderProperty = entityChatMessage.g("id", null, null, 6);
        BuilderProperty.b(1, 2429905786419553614L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityChatMessage.g("messageId", null, null, 6);
        BuilderProperty.b(6, 8811940462163583098L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(2, 6800466321499306821L);

        BuilderProperty = entityChatMessage.g("uid", null, null, 6);
        BuilderProperty.b(2, 6660728015353374916L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(1, 1056371794445770419L);

        BuilderProperty = entityChatMessage.g("withUid", null, null, 6);
        BuilderProperty.b(7, 6694806989094464631L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(3, 685444792100811825L);

        entityChatMessage.g("withScreenName", null, null, 9)
                .b(9, 5238150685381780636L);

        BuilderProperty = entityChatMessage.g("msgStatus", null, null, 5);
        BuilderProperty.b(8, 1474384811794931459L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityChatMessage.g("type", null, null, 5);
        BuilderProperty.b(3, 4793568409424433992L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityChatMessage.g("category", null, null, 5);
        BuilderProperty.b(17, 4291297562611481876L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityChatMessage.g("text", null, null, 9)
                .b(4, 3995907649831137860L);

        BuilderProperty = entityChatMessage.g("createdAt", null, null, 6);
        BuilderProperty.b(12, 616629438034174364L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityChatMessage.g("showCreatedAt", null, null, 1);
        BuilderProperty.b(13, 9036791834383129219L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityChatMessage.g("fid", null, null, 6);
        BuilderProperty.b(5, 2106094805253744973L);
        BuilderProperty.a();
        BuilderProperty.f = 2;

        entityChatMessage.g("localImagePath", null, null, 9)
                .b(11, 2116602437314609348L);

        entityChatMessage.g("dmStatusInfo", null, null, 9)
                .b(14, 3809797654416717510L);

        entityChatMessage.g("dmPageInfo", null, null, 9)
                .b(16, 6018893840763000482L);

        // "User" is also created later in this method, after this block.
        BuilderProperty = entityChatMessage.g("senderId", "User", "sender", 11);
        BuilderProperty.b(10, 3878881459980253273L);
        BuilderProperty.a();
        BuilderProperty.f = 1548;
        BuilderProperty.c(4, 3102328018895993418L);

        BuilderProperty = entityChatMessage.g("recipientId", "User", "recipient", 11);
        BuilderProperty.b(18, 1316435980727665158L);
        BuilderProperty.a();
        BuilderProperty.f = 1548;
        // c id 58 sits far from the 1 to 4 used above in this block, because c ids are numbered
        // across the whole file rather than per entity.
        BuilderProperty.c(58, 107280328338999373L);

        entityChatMessage.c();

        e.a entityVoteObject = modelBuilder.new a("VoteObject");
        entityVoteObject.e(13, 2716197479145852695L);
        // Repeats errorMsg's pair (15, 4741147324810011515L). Property id 12 is absent from this
        // block.
        entityVoteObject.f(15, 4741147324810011515L);
        entityVoteObject.d(1);

        BuilderProperty = entityVoteObject.g("rid", null, null, 6);
        BuilderProperty.b(1, 6532937809806284092L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        entityVoteObject.g("id", null, null, 9)
                .b(2, 3974574375198955685L);

        entityVoteObject.g("targetUrl", null, null, 9)
                .b(3, 4249668209042897002L);

        entityVoteObject.g("userNick", null, null, 9)
                .b(4, 4190089464163058187L);

        BuilderProperty = entityVoteObject.g("voteType", null, null, 5);
        BuilderProperty.b(5, 4330302689242096920L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityVoteObject.g("state", null, null, 5);
        BuilderProperty.b(6, 1624613220965556616L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityVoteObject.g("expireDate", null, null, 6);
        BuilderProperty.b(7, 4868486846397902243L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityVoteObject.g("partInfo", null, null, 6);
        BuilderProperty.b(8, 3504679268851661754L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityVoteObject.g("parted", null, null, 5);
        BuilderProperty.b(9, 906651903659788592L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityVoteObject.g("voteList", null, null, 9)
                .b(10, 7693882332998162482L);

        entityVoteObject.g("content", null, null, 9)
                .b(11, 7351918297092158300L);

        BuilderProperty = entityVoteObject.g("voteProgress", null, null, 5);
        BuilderProperty.b(13, 4055985592883003159L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityVoteObject.g("errorMsg", null, null, 9)
                .b(15, 4741147324810011515L);

        // expireTime (14) is declared after errorMsg (15), another place where declaration order
        // differs from id order.
        entityVoteObject.g("expireTime", null, null, 9)
                .b(14, 5582550738938570933L);

        entityVoteObject.c();

        e.a entityResCookie = modelBuilder.new a("ResCookie");
        entityResCookie.e(8, 3433152022260612379L);
        // Repeats cookie's pair (7, 3657701426662443699L). Ids 1, 2 and 5 are absent, and the f =
        // 1 property holds 6.
        entityResCookie.f(7, 3657701426662443699L);

        BuilderProperty = entityResCookie.g("objectBoxId", null, null, 6);
        BuilderProperty.b(6, 937027446743390450L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        entityResCookie.g("cookie", null, null, 9)
                .b(7, 3657701426662443699L);

        BuilderProperty = entityResCookie.g("expire", null, null, 6);
        BuilderProperty.b(3, 7557096121205637577L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityResCookie.g("uid", null, null, 9);
        BuilderProperty.b(4, 9030086222696580535L);
        BuilderProperty.a();
        BuilderProperty.f = 2048;
        BuilderProperty.c(30, 8694088893027820715L);

        entityResCookie.c();

        e.a entityEmoticonBean = modelBuilder.new a("EmoticonBean");
        entityEmoticonBean.e(22, 7405850541707451253L);
        entityEmoticonBean.f(4, 9186844458592895709L);
        entityEmoticonBean.d(1);

        // key and value come before id, so the f = 1 property need not be declared first.
        entityEmoticonBean.g("key", null, null, 9)
                .b(1, 1820448985216020990L);

        entityEmoticonBean.g("value", null, null, 9)
                .b(2, 3286335781867260501L);

        BuilderProperty = entityEmoticonBean.g("id", null, null, 6);
        BuilderProperty.b(3, 7574441776984803176L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        // EmoticonTab is the target and is created after this block.
        BuilderProperty = entityEmoticonBean.g("tabId", "EmoticonTab", "tab", 11);
        BuilderProperty.b(4, 9186844458592895709L);
        BuilderProperty.a();
        BuilderProperty.f = 1548;
        BuilderProperty.c(34, 5412638639506720630L);

        entityEmoticonBean.c();

        e.a entityUser = modelBuilder.new a("User");
        entityUser.e(3, 7402488466313523941L);
        // Repeats ipLocation's pair (37, 6930281831796498329L), which is declared between location
        // and description.
        entityUser.f(37, 6930281831796498329L);
        entityUser.d(1);

        // Here "eid" carries f = 1, while "id" below is an ordinary property with f = 4.
        BuilderProperty = entityUser.g("eid", null, null, 6);
        BuilderProperty.b(1, 5790184982020762314L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityUser.g("id", null, null, 6);
        BuilderProperty.b(2, 4067938572796240665L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityUser.g("idstr", null, null, 9)
                .b(3, 2793913907820767185L);

        entityUser.g("screenName", null, null, 9)
                .b(4, 1058558140173109477L);

        entityUser.g("name", null, null, 9)
                .b(5, 7036337639227335923L);

        entityUser.g("province", null, null, 9)
                .b(6, 7095366474266338718L);

        entityUser.g("city", null, null, 9)
                .b(7, 4600507290170267492L);

        entityUser.g("location", null, null, 9)
                .b(8, 690791990038056327L);

        entityUser.g("ipLocation", null, null, 9)
                .b(37, 6930281831796498329L);

        entityUser.g("description", null, null, 9)
                .b(9, 718021616132920666L);

        entityUser.g("url", null, null, 9)
                .b(10, 5966081660259402759L);

        entityUser.g("profileImageUrl", null, null, 9)
                .b(11, 5643742483777365302L);

        entityUser.g("profileUrl", null, null, 9)
                .b(12, 4556447493415319813L);

        entityUser.g("coverImagePhone", null, null, 9)
                .b(13, 5140579221684392974L);

        entityUser.g("domain", null, null, 9)
                .b(14, 3501527084455580473L);

        entityUser.g("weihao", null, null, 9)
                .b(15, 4103975557485705692L);

        entityUser.g("gender", null, null, 9)
                .b(16, 1723119298865047070L);

        entityUser.g("followersCount", null, null, 9)
                .b(17, 8528217719981277099L);

        entityUser.g("friendsCount", null, null, 9)
                .b(18, 3429867545848603972L);

        entityUser.g("statusesCount", null, null, 9)
                .b(19, 8884611437204362789L);

        entityUser.g("favouritesCount", null, null, 9)
                .b(20, 157720830555352278L);

        entityUser.g("createdAt", null, null, 9)
                .b(21, 3101766193475552726L);

        entityUser.g("following", null, null, 9)
                .b(22, 5457414078334126512L);

        BuilderProperty = entityUser.g("allowAllActMsg", null, null, 1);
        BuilderProperty.b(23, 5534183771580355329L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityUser.g("geoEnabled", null, null, 1);
        BuilderProperty.b(24, 58941485378078335L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityUser.g("verified", null, null, 1);
        BuilderProperty.b(25, 2564636666846115662L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityUser.g("verifiedType", null, null, 5);
        BuilderProperty.b(26, 7195269728552878007L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityUser.g("remark", null, null, 9)
                .b(27, 1516542328850033369L);

        BuilderProperty = entityUser.g("allowAllComment", null, null, 1);
        BuilderProperty.b(28, 715275650829126331L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityUser.g("avatarLarge", null, null, 9)
                .b(29, 3915315295079411924L);

        entityUser.g("avatarHd", null, null, 9)
                .b(30, 3877183708436749791L);

        entityUser.g("verifiedReason", null, null, 9)
                .b(31, 6303278653790421038L);

        entityUser.g("verifiedTypeExt", null, null, 9)
                .b(32, 4164591685869795492L);

        BuilderProperty = entityUser.g("followMe", null, null, 1);
        BuilderProperty.b(33, 8567409982754261154L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityUser.g("lang", null, null, 9)
                .b(34, 190061102599832105L);

        BuilderProperty = entityUser.g("videoStatusCount", null, null, 6);
        BuilderProperty.b(35, 4208832476689189718L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityUser.g("type", null, null, 6);
        BuilderProperty.b(36, 9129125500318999687L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityUser.c();

        e.a entityEmoticonTab = modelBuilder.new a("EmoticonTab");
        entityEmoticonTab.e(23, 5925967385779625943L);
        entityEmoticonTab.f(2, 6869554826976007527L);

        BuilderProperty = entityEmoticonTab.g("id", null, null, 6);
        BuilderProperty.b(1, 3286051246577529768L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        entityEmoticonTab.g("preview", null, null, 9)
                .b(2, 6869554826976007527L);

        entityEmoticonTab.c();

        e.a entityAccount = modelBuilder.new a("Account");
        entityAccount.e(9, 9186878427570063874L);
        // Repeats followDeveloper's pair (21, 7004116018507656927L). The f = 1 property objBoxId
        // holds 19, and ids 1, 8 to 11 and 16 are absent.
        entityAccount.f(21, 7004116018507656927L);

        BuilderProperty = entityAccount.g("objBoxId", null, null, 6);
        BuilderProperty.b(19, 7833992369348574172L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityAccount.g("isCurrent", null, null, 1);
        BuilderProperty.b(12, 6133361127019519102L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAccount.g("wishFollowDeveloper", null, null, 1);
        BuilderProperty.b(20, 5140003794073842493L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAccount.g("followDeveloper", null, null, 1);
        BuilderProperty.b(21, 7004116018507656927L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityAccount.g("sValue", null, null, 9)
                .b(3, 6904200221514690308L);

        entityAccount.g("aid", null, null, 9)
                .b(18, 3715350673421857466L);

        entityAccount.g("loginId", null, null, 9)
                .b(5, 3111056969878054230L);

        entityAccount.g("loginPwd", null, null, 9)
                .b(6, 8528100438426589643L);

        entityAccount.g("loginSValue", null, null, 9)
                .b(7, 1957186733536942855L);

        entityAccount.g("credential", null, null, 9)
                .b(17, 1285758465164779736L);

        entityAccount.g("screenName", null, null, 9)
                .b(13, 4226366114352027834L);

        entityAccount.g("gsid", null, null, 9)
                .b(4, 1263946378817529257L);

        BuilderProperty = entityAccount.g("uid", null, null, 9);
        BuilderProperty.b(2, 7331493624140061824L);
        BuilderProperty.a();
        BuilderProperty.f = 2048;
        BuilderProperty.c(9, 2620014977963132345L);

        entityAccount.g("user", null, null, 9)
                .b(14, 6556030182523700424L);

        entityAccount.g("resCookie", null, null, 9)
                .b(15, 2615227473925678445L);

        entityAccount.c();

        e.a entityAppSetting = modelBuilder.new a("AppSetting");
        entityAppSetting.e(6, 1589931804317302621L);
        // Repeats video_save_path's pair (31, 2596733601711512494L). Ids 2, 11, 22 and 23 are
        // absent.
        entityAppSetting.f(31, 2596733601711512494L);

        BuilderProperty = entityAppSetting.g("id", null, null, 6);
        BuilderProperty.b(1, 9064420478955737137L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        entityAppSetting.g("nightThemeList", null, null, 9)
                .b(24, 768401575681769634L);

        BuilderProperty = entityAppSetting.g("navBarState", null, null, 5);
        BuilderProperty.b(25, 4714569590892082292L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("swipeBackState", null, null, 5);
        BuilderProperty.b(26, 1393002117500574632L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("browseMode", null, null, 5);
        BuilderProperty.b(14, 2538548837408207609L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("browseOrder", null, null, 5);
        BuilderProperty.b(19, 5520352355449863026L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("timelineStatusCount", null, null, 5);
        BuilderProperty.b(13, 2351711471907207899L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("videoPrimaryResolution", null, null, 5);
        BuilderProperty.b(12, 6374906481204694038L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("videoLoadMode", null, null, 5);
        BuilderProperty.b(27, 5265641869547888220L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("picPrimaryResolution", null, null, 5);
        BuilderProperty.b(15, 330596387420935722L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        // This is the only property in the file passed 7.
        BuilderProperty = entityAppSetting.g("statusTextSize", null, null, 7);
        BuilderProperty.b(3, 829486748481672159L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("statusLineSpacingExtra", null, null, 5);
        BuilderProperty.b(4, 439573329492728819L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("statusBackgroundLayout", null, null, 5);
        BuilderProperty.b(5, 1992716776791837158L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("statusAvatarStyle", null, null, 5);
        BuilderProperty.b(6, 6813942494293923605L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("statusPicPreview", null, null, 5);
        BuilderProperty.b(7, 7961820846888540419L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("imageWatermark", null, null, 5);
        BuilderProperty.b(9, 2228323052902411519L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityAppSetting.g("pic_save_path", null, null, 9)
                .b(30, 5313585990286995325L);

        entityAppSetting.g("video_save_path", null, null, 9)
                .b(31, 2596733601711512494L);

        BuilderProperty = entityAppSetting.g("loginLastRefreshCookies", null, null, 6);
        BuilderProperty.b(10, 5883013425862084350L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityAppSetting.g("statusSource", null, null, 9)
                .b(8, 4850454863692287109L);

        BuilderProperty = entityAppSetting.g("notificationMode", null, null, 5);
        BuilderProperty.b(16, 2168057315825339409L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityAppSetting.g("notificationStyle", null, null, 5);
        BuilderProperty.b(20, 4506962348958936335L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityAppSetting.g("allowAlarmCategoryList", null, null, 9)
                .b(17, 2424007518160402536L);

        entityAppSetting.g("allowAlarmCategoryBarList", null, null, 9)
                .b(21, 6233417859189899295L);

        BuilderProperty = entityAppSetting.g("likeStatusVisibility", null, null, 5);
        BuilderProperty.b(18, 4956638922424601435L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityAppSetting.g("filter_collapse_list", null, null, 9)
                .b(28, 1440001986083945618L);

        BuilderProperty = entityAppSetting.g("confirm_shield_notice", null, null, 1);
        BuilderProperty.b(29, 1427805970752175731L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityAppSetting.c();

        e.a entitySearchSuggestCard = modelBuilder.new a("SearchSuggestCard");
        entitySearchSuggestCard.e(19, 8474432773379340165L);
        entitySearchSuggestCard.f(4, 7087165551309853849L);
        entitySearchSuggestCard.d(1);

        BuilderProperty = entitySearchSuggestCard.g("objectBoxId", null, null, 6);
        BuilderProperty.b(1, 7208749399446191204L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entitySearchSuggestCard.g("desc", null, null, 9);
        BuilderProperty.b(2, 3555835997561387664L);
        BuilderProperty.a();
        BuilderProperty.f = 2048;
        BuilderProperty.c(49, 355565709909394451L);

        BuilderProperty = entitySearchSuggestCard.g("createdAt", null, null, 6);
        BuilderProperty.b(3, 3952475172562543513L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(50, 4223441943690050645L);

        BuilderProperty = entitySearchSuggestCard.g("pageCategory", null, null, 6);
        BuilderProperty.b(4, 7087165551309853849L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(51, 3435414346042830328L);

        entitySearchSuggestCard.c();

        e.a entityShieldEntity = modelBuilder.new a("ShieldEntity");
        entityShieldEntity.e(27, 343460098333184889L);
        entityShieldEntity.f(4, 4068545609670503566L);

        BuilderProperty = entityShieldEntity.g("objectBoxId", null, null, 6);
        BuilderProperty.b(1, 2590014084409152221L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityShieldEntity.g("keyword", null, null, 9);
        BuilderProperty.b(2, 3522355843468006966L);
        BuilderProperty.a();
        BuilderProperty.f = 2048;
        BuilderProperty.c(47, 7041269936918561514L);

        BuilderProperty = entityShieldEntity.g("uid", null, null, 9);
        BuilderProperty.b(3, 1842297229705833136L);
        BuilderProperty.a();
        BuilderProperty.f = 2048;
        BuilderProperty.c(48, 3385932370954439475L);

        BuilderProperty = entityShieldEntity.g("createdAt", null, null, 6);
        BuilderProperty.b(4, 4068545609670503566L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityShieldEntity.c();

        e.a entityMessageUserEntity = modelBuilder.new a("MessageUserEntity");
        entityMessageUserEntity.e(29, 2514007136124491708L);
        // This pair (29) is the highest entity id in the file and is repeated in modelBuilder.c
        // and d.
        entityMessageUserEntity.f(17, 6239711989480298872L);

        // objBoxId carries f = 1, while "id" below is an ordinary property with f = 4.
        BuilderProperty = entityMessageUserEntity.g("objBoxId", null, null, 6);
        BuilderProperty.b(1, 7679464372848463892L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityMessageUserEntity.g("belongUserId", null, null, 6);
        BuilderProperty.b(16, 2697076027551353603L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(56, 7315449253726358568L);

        BuilderProperty = entityMessageUserEntity.g("id", null, null, 6);
        BuilderProperty.b(2, 1755480916076663992L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityMessageUserEntity.g("userId", null, null, 6);
        BuilderProperty.b(3, 1445843584265334311L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(57, 6698187175527055434L);

        entityMessageUserEntity.g("userName", null, null, 9)
                .b(4, 2595766380370775099L);

        entityMessageUserEntity.g("remarkName", null, null, 9)
                .b(5, 1534603907842465342L);

        entityMessageUserEntity.g("avatarUrl", null, null, 9)
                .b(6, 8126125721368157583L);

        BuilderProperty = entityMessageUserEntity.g("verifyType", null, null, 5);
        BuilderProperty.b(7, 3092209404769856372L);
        BuilderProperty.a();
        BuilderProperty.f = 2;

        BuilderProperty = entityMessageUserEntity.g("type", null, null, 6);
        BuilderProperty.b(8, 8595625119058320802L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityMessageUserEntity.g("category", null, null, 5);
        BuilderProperty.b(9, 5825435617438030105L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityMessageUserEntity.g("isBlocked", null, null, 1);
        BuilderProperty.b(10, 4919489590037218829L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityMessageUserEntity.g("memberCount", null, null, 5);
        BuilderProperty.b(11, 3346324021704346774L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityMessageUserEntity.g("content", null, null, 9)
                .b(12, 6822414118254531266L);

        entityMessageUserEntity.g("pageTitle", null, null, 9)
                .b(13, 2420115138463981893L);

        BuilderProperty = entityMessageUserEntity.g("lastTimestamp", null, null, 6);
        BuilderProperty.b(17, 6239711989480298872L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityMessageUserEntity.g("lastTime", null, null, 9)
                .b(14, 1815283547584362714L);

        BuilderProperty = entityMessageUserEntity.g("unreadCount", null, null, 5);
        BuilderProperty.b(15, 7342578708854079075L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityMessageUserEntity.c();

        e.a entityDraft = modelBuilder.new a("Draft");
        entityDraft.e(24, 8533780992924702102L);
        // Repeats asyncStatus's pair (14, 3579442478091869417L).
        entityDraft.f(14, 3579442478091869417L);
        entityDraft.d(1);

        BuilderProperty = entityDraft.g("objectBoxId", null, null, 6);
        BuilderProperty.b(1, 7691041343062036429L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityDraft.g("reason", null, null, 5);
        BuilderProperty.b(2, 8395259192417247993L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(35, 5787869957403157474L);

        BuilderProperty = entityDraft.g("type", null, null, 6);
        BuilderProperty.b(3, 3952456746010489431L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(36, 3788087412866930486L);

        BuilderProperty = entityDraft.g("currentUid", null, null, 9);
        BuilderProperty.b(4, 1163379216251420574L);
        BuilderProperty.a();
        BuilderProperty.f = 2048;
        BuilderProperty.c(37, 5873473694901605220L);

        BuilderProperty = entityDraft.g("createdAt", null, null, 6);
        BuilderProperty.b(5, 4166990597812438576L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityDraft.g("withComment", null, null, 5);
        BuilderProperty.b(6, 8317194779214524219L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(39, 2746709083198994605L);

        entityDraft.g("topicId", null, null, 9)
                .b(13, 5040476325763313716L);

        BuilderProperty = entityDraft.g("asyncStatus", null, null, 5);
        BuilderProperty.b(14, 3579442478091869417L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entityDraft.g("targetStatusId", null, null, 6);
        BuilderProperty.b(7, 2719875146815856636L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(40, 7216329224840020494L);

        BuilderProperty = entityDraft.g("draftCategory", null, null, 6);
        BuilderProperty.b(8, 8405348544037598968L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(41, 4448962988937822506L);

        BuilderProperty = entityDraft.g("notifyId", null, null, 5);
        BuilderProperty.b(9, 1393174936388451858L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        // This block names two targets, Status and StatusComment. Both are added only by the
        // helper calls at the end of this method.
        BuilderProperty = entityDraft.g("statusId", "Status", "status", 11);
        BuilderProperty.b(10, 3136142857092788653L);
        BuilderProperty.a();
        BuilderProperty.f = 1548;
        BuilderProperty.c(38, 4844581439042070829L);

        BuilderProperty = entityDraft.g("commentId", "StatusComment", "comment", 11);
        BuilderProperty.b(12, 6346872442741769504L);
        BuilderProperty.a();
        BuilderProperty.f = 1548;
        BuilderProperty.c(44, 627234739794912487L);

        entityDraft.c();

        e.a entitySavedState = modelBuilder.new a("SavedState");
        entitySavedState.e(7, 2435730672731912217L);
        // Repeats maxId's pair (17, 3965817023765749972L). Ids 2 to 9 are absent.
        entitySavedState.f(17, 3965817023765749972L);

        BuilderProperty = entitySavedState.g("id", null, null, 6);
        BuilderProperty.b(1, 5922054499104311658L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entitySavedState.g("belongUid", null, null, 6);
        BuilderProperty.b(10, 6453787230654900373L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        // c(60, ...) is the highest c id in the file and equals the pair stored in modelBuilder.e
        // and f.
        BuilderProperty.c(60, 8799360266064718972L);

        BuilderProperty = entitySavedState.g("type", null, null, 6);
        BuilderProperty.b(11, 8112170153484667892L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entitySavedState.g("lastPosition", null, null, 5);
        BuilderProperty.b(12, 491317572571351664L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entitySavedState.g("lastOffset", null, null, 5);
        BuilderProperty.b(13, 6265753562480606338L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entitySavedState.g("groupTitle", null, null, 9)
                .b(14, 1483636795293126577L);

        entitySavedState.g("groupIdentify", null, null, 9)
                .b(15, 1922892500421181002L);

        BuilderProperty = entitySavedState.g("lastStatusId", null, null, 6);
        BuilderProperty.b(16, 2276355648998672623L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        BuilderProperty = entitySavedState.g("maxId", null, null, 6);
        BuilderProperty.b(17, 3965817023765749972L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        // Only this block calls b() and a() on its entity, and it does so before the relation is
        // assembled; every other block goes straight to c().
        entitySavedState.b();
        entitySavedState.a();

        // relation "homeLineList" (id 1) pointing to the Status entity (id 17)
        int property_homeLineList = modelBuilder.a_4.h("homeLineList");
        // The name result is obtained before r(3). The 3 matches the three slot indexes 0, 1 and 2
        // passed to e and to the two g calls below.
        modelBuilder.a_4.r(3);
        modelBuilder.a_4.e(1, property_homeLineList, 0);

        // 1 / 3998439051023340865L repeat the pair stored in modelBuilder.g_3 and h.
        int relationIdUid = a.I(modelBuilder.a_4, 1, 3998439051023340865L);
        modelBuilder.a_4.g(0, relationIdUid, 0);

        // 17 / 7395387085801323484L repeat the first pair in buildStatusEntity.
        int targetEntityIdUid = a.I(modelBuilder.a_4, 17, 7395387085801323484L);
        modelBuilder.a_4.g(2, targetEntityIdUid, 0);

        // The i() result is added to entitySavedState.c before entitySavedState.c() runs, the same
        // position the other blocks give their closing call.
        entitySavedState.c.add(modelBuilder.a_4.i());
        entitySavedState.c();

        e.a entityViewedStatusRecord = modelBuilder.new a("ViewedStatusRecord");
        entityViewedStatusRecord.e(20, 574679739599177710L);
        // Repeats userId's pair (4, 8291760825175275402L).
        entityViewedStatusRecord.f(4, 8291760825175275402L);

        BuilderProperty = entityViewedStatusRecord.g("id", null, null, 6);
        BuilderProperty.b(1, 5148505328546945858L);
        BuilderProperty.a();
        BuilderProperty.f = 1;

        BuilderProperty = entityViewedStatusRecord.g("userId", null, null, 6);
        BuilderProperty.b(4, 8291760825175275402L);
        BuilderProperty.a();
        BuilderProperty.f = 12;
        BuilderProperty.c(45, 3303868255427326567L);

        BuilderProperty = entityViewedStatusRecord.g("statusIdStr", null, null, 9);
        BuilderProperty.b(2, 5085047296589550161L);
        BuilderProperty.a();
        BuilderProperty.f = 2048;
        BuilderProperty.c(31, 2001426042983092353L);

        BuilderProperty = entityViewedStatusRecord.g("createdAt", null, null, 6);
        BuilderProperty.b(3, 7566518221914293446L);
        BuilderProperty.a();
        BuilderProperty.f = 4;

        entityViewedStatusRecord.c();

        // These five calls add the remaining entities to the same builder. All of them run before
        // modelBuilder.a() produces the array.
        buildVisitedUserRecordEntity(modelBuilder);
        buildStatusCommentEntity(modelBuilder);
        buildContactUserEntity(modelBuilder);
        buildStatusEntity(modelBuilder);
        buildAccountCredentialEntity(modelBuilder);
        return modelBuilder.a();
    }
}
