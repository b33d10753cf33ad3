package app.di

import com.google.gson.Gson
import com.pelnerex.vepor.BuildConfig
import com.pelnerex.vepor.data.comment.source.CommentLocalSource
import com.pelnerex.vepor.data.comment.source.CommentRemoteSource
import com.pelnerex.vepor.data.common.source.CommonRemoteSource
import com.pelnerex.vepor.data.message.source.MessageRemoteSource
import com.pelnerex.vepor.data.status.source.StatusRemoteSource
import com.pelnerex.vepor.ui.activity.AtMessageActivity
import com.pelnerex.vepor.ui.activity.ChooseDMUserActivity
import com.pelnerex.vepor.ui.activity.ContactUserChooseActivity
import com.pelnerex.vepor.ui.activity.DraftBoxActivity
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.ProfileFansActivity
import com.pelnerex.vepor.ui.activity.ProfileFollowerActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.ui.activity.SearchSuggestionTopicActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.SingleOneFragmentActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.pelnerex.vepor.ui.activity.WatermarkActivity
import com.pelnerex.vepor.ui.adapter.AddingImageAdapter
import com.pelnerex.vepor.ui.adapter.ContactUserAdapter
import com.pelnerex.vepor.ui.adapter.HotSearchAdapter
import com.pelnerex.vepor.ui.adapter.InteractCommentAdapter
import com.pelnerex.vepor.ui.adapter.ProfileAlbumAdapter
import com.pelnerex.vepor.ui.adapter.ProfileUserAdapter
import com.pelnerex.vepor.ui.adapter.RelatedCardAdapter
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.StatusLikeAdapter
import com.pelnerex.vepor.ui.adapter.StatusRepostAdapter
import com.pelnerex.vepor.ui.adapter.SuggestionInterestAdapter
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.TopicCardAdapter
import com.pelnerex.vepor.ui.adapter.WatermarkAdapter
import com.pelnerex.vepor.ui.adapter.provider.InteractLikeAdapter
import com.pelnerex.vepor.ui.fragment.AtCommentFragment
import com.pelnerex.vepor.ui.fragment.AtStatusFragment
import com.pelnerex.vepor.ui.fragment.CollectionFragment
import com.pelnerex.vepor.ui.fragment.CommentDraftFragment
import com.pelnerex.vepor.ui.fragment.EditedHistoryFragment
import com.pelnerex.vepor.ui.fragment.HotSearchFragment
import com.pelnerex.vepor.ui.fragment.MineCommentFragment
import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment
import com.pelnerex.vepor.ui.fragment.ProfileAlbumFragment
import com.pelnerex.vepor.ui.fragment.ProfileCardFragment
import com.pelnerex.vepor.ui.fragment.ProfileStatusFragment
import com.pelnerex.vepor.ui.fragment.ReceiveCommentFragment
import com.pelnerex.vepor.ui.fragment.ReceiveLikeFragment
import com.pelnerex.vepor.ui.fragment.RelateSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.RelatedTopicFragment
import com.pelnerex.vepor.ui.fragment.StatusCommentFragment
import com.pelnerex.vepor.ui.fragment.StatusDraftFragment
import com.pelnerex.vepor.ui.fragment.StatusLikeFragment
import com.pelnerex.vepor.ui.fragment.StatusRecordFragment
import com.pelnerex.vepor.ui.fragment.StatusRepostFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicFollowFragment
import com.hitomi.tilibrary.transfer.Transferee
import app.mvp.contract.AttitudePresenter
import app.mvp.contract.CardListPresenter
import app.mvp.contract.CommentModel
import app.mvp.contract.CommentPresenter
import app.mvp.contract.ComposeModel
import app.mvp.contract.ContactModel
import app.mvp.contract.ContactPresenter
import app.mvp.contract.FollowerPresenter
import app.mvp.contract.LocationStatusModel
import app.mvp.contract.ProfileAlbumModel
import app.mvp.contract.ReplyPresenter
import app.mvp.contract.RepostPresenter2
import app.mvp.contract.ReportPresenter
import app.mvp.contract.SearchCardPresenter
import app.mvp.contract.SearchContentModel
import app.mvp.contract.SearchRankPresenter
import app.mvp.contract.StatusDetailPresenter
import app.mvp.contract.StatusListModel
import app.mvp.contract.StatusListPresenter2
import app.mvp.contract.StatusCommentModel
import app.mvp.contract.TimelineModel
import app.mvp.contract.TimelinePresenter
import app.mvp.contract.TimelinePresenter2
import app.mvp.contract.TopicPresenter
import app.net.api.AccountApi
import app.net.api.CommentApi
import app.net.api.FavoriteApi
import app.net.api.FriendshipApi
import app.net.api.GeneralApi
import app.net.api.GroupApi
import app.net.api.LikeApi
import app.net.api.MessageApi
import app.net.api.RepostApi
import app.net.api.SearchApi
import app.net.api.StatusApi
import app.net.api.UploadApi
import app.net.api.UserApi
import app.group.GroupRepository
import app.savedstate.SavedStateRepository
import app.user.repository.AppRepository
import app.user.repository.LocalStore
import app.account.data.AccountLocalSource
import app.account.data.AccountRemoteSource
import app.account.data.AccountRepository
import app.notice.NoticeRepository
import app.draft.repo.DraftRepository
import data.comment.repository.CommentRepository
import app.repost.RepostCache
import app.repost.RepostRemoteSource
import app.repost.RepostRepository
import app.search.SearchCardStore
import app.search.SearchRemoteSource
import app.search.SearchRepository
import app.favorite.repo.FavoriteRepository
import app.contact.repo.ContactApiHolder
import app.contact.repo.ContactLocalStore
import app.contact.repo.ContactRepository
import app.user.UserRepository
import app.repository.StandaloneRepository
import data.message.repository.MessageBoxStore
import data.message.repository.MessageRepository
import data.attitude.repository.AttitudeLocalSource
import data.attitude.repository.AttitudeRemoteSource
import data.attitude.repository.AttitudeRepository
import app.status.repository.StatusLocalSource
import app.status.repository.StatusRepository

import io.objectbox.kotlin.boxFor

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import org.koin.core.qualifier.named
import org.koin.dsl.module

import retrofit2.Retrofit

/*
 * Koin modules of the app: local boxes, data sources, drafts, remote services
 * and the scopes of the status, profile and message screens.
 */
internal object AppModules {

    /**
     * Singles are built lazily on first request, so declaration order here does not matter. Each
     * get() is resolved by the parameter's type, so the number of get() calls must match the
     * constructor, and two unqualified singles of one type would collide.
     */
    val dataSourceModule = module {
        single { SavedStateRepository() }
        single { CommonRemoteSource(get(), get()) }//data
        single { LocalStore() }
        single { AppRepository() }

        single { StatusRemoteSource(get(), get()) }
        single { StatusLocalSource(get(), get()) }
        single { StatusRepository(get(), get()) }
        single { AccountRemoteSource(get()) }
        single { AccountLocalSource() }
        single { AccountRepository(get(), get()) }

        single { GroupRepository(get()) }//group

        single { NoticeRepository() }//notice

        single { DraftRepository() }

        single { CommentRemoteSource(get(), get()) }
        single { CommentLocalSource() }
        single { CommentRepository(get(), get()) }

        single { RepostRemoteSource(get()) }
        single { RepostCache() }
        single { RepostRepository() }

        single { SearchRemoteSource(get()) }
        single { SearchCardStore() }
        single { SearchRepository(get(), get(), get()) }

        single { FavoriteRepository() }

        single { ContactApiHolder() }
        single { ContactLocalStore() }
        single { ContactRepository(get(), get(), get(), get()) }

        single { UserRepository(get()) }

        single { StandaloneRepository() }

        single { MessageRemoteSource(get()) }
        single { MessageBoxStore() }
        single { MessageRepository(get(), get()) }

        single { AttitudeRemoteSource(get()) }
        single { AttitudeLocalSource() }
        single { AttitudeRepository(get(), get()) }
    }

    val remoteModule = module {
        single {
            // HttpLoggingInterceptor starts at level NONE, so only debug builds log. At BODY they
            // log headers and full request and response bodies.
            HttpLoggingInterceptor().apply {
                if (BuildConfig.DEBUG) {
                    level = HttpLoggingInterceptor.Level.BODY
                }
            }
        }
        // One client for the whole app, so every service created below shares its connection pool
        // and logging interceptor.
        single {
            OkHttpClient.Builder()
                .addInterceptor(get<HttpLoggingInterceptor>())
                .build()
        }

        single { Gson() }

        // Retrofit rejects a base URL whose path does not end in "/", so both API_DEVELOP and
        // API_RELEASE must keep the trailing slash.
        single {
            Retrofit.Builder()
                .baseUrl(if (BuildConfig.DEBUG) BuildConfig.API_DEVELOP else BuildConfig.API_RELEASE)
                .client(get<OkHttpClient>())
                .build()
        }

        // Each create call builds one proxy for its interface. Holding them as singles gives every
        // data source the same instance.
        single { get<Retrofit>().create(StatusApi::class.java) }
        single { get<Retrofit>().create(AccountApi::class.java) }
        single { get<Retrofit>().create(GroupApi::class.java) }
        single { get<Retrofit>().create(GeneralApi::class.java) }
        single { get<Retrofit>().create(CommentApi::class.java) }
        single { get<Retrofit>().create(FavoriteApi::class.java) }
        single { get<Retrofit>().create(FriendshipApi::class.java) }
        single { get<Retrofit>().create(SearchApi::class.java) }
        single { get<Retrofit>().create(UploadApi::class.java) }
        single { get<Retrofit>().create(UserApi::class.java) }
        single { get<Retrofit>().create(RepostApi::class.java) }
        single { get<Retrofit>().create(MessageApi::class.java) }
        single { get<Retrofit>().create(LikeApi::class.java) }
    }

    /**
     * Every entry here is a Box of a different entity. Koin keys definitions by class, and generic
     * arguments are erased, so without the qualifier they would all collide as Box. Consumers must
     * request them with the same named(...) string.
     */
    val boxStoreModule = module {
        // Boxes come from two stores, LocalBoxStore.app and LocalBoxStore.account. Moving an
        // entity's line from one to the other changes which store holds its records.
        single(named("appSetting")) { LocalBoxStore.app.boxFor<AppSetting>() }
        single(named("savedStateBox")) { LocalBoxStore.app.boxFor<SavedStateEntity>() }

        // A single caches the first Box it builds. This binding keeps the box from whatever store
        // LocalBoxStore.account returned at first resolution.
        single(named("statusBox")) { LocalBoxStore.account.boxFor<StatusEntity>() }
        single(named("viewedStatusRecord")) { LocalBoxStore.account.boxFor<ViewedStatusId>() }

        single(named("accountBox")) { LocalBoxStore.account.boxFor<AccountEntity>() }
        single(named("notifyBox")) { LocalBoxStore.account.boxFor<NotifyEntity>() }
        single(named("draftBox")) { LocalBoxStore.account.boxFor<DraftEntity>() }

        single(named("mentionUserBox")) { LocalBoxStore.account.boxFor<MentionUserEntity>() }

        single(named("statusCommentBox")) { LocalBoxStore.account.boxFor<StatusCommentEntity>() }
        single(named("searchCardBox")) { LocalBoxStore.app.boxFor<SearchCardEntity>() }
        single(named("chatMessageBox")) { LocalBoxStore.account.boxFor<ChatMessageEntity>() }
        single(named("messageEntityBox")) { LocalBoxStore.account.boxFor<MessageEntity>() }
        single(named("shieldEntityBox")) { LocalBoxStore.app.boxFor<ShieldEntity>() }
        single(named("visitedUserRecordBox")) { LocalBoxStore.account.boxFor<VisitedUserRecordEntity>() }
    }

    val draftModule = module {
        // A scope with no definitions still registers the qualifier for this type. Anything
        // fetched from it resolves to root definitions.
        val draftBoxActivityScope = named<DraftBoxActivity>()
        scope(draftBoxActivityScope) {
        }
        scope(named<RelatedTopicFragment>()) {
            scoped { TopicPresenter(get(), get(), get()) }
            scoped { TopicCardAdapter(get()) }
        }
        scope(named<HotSearchFragment>()) {
            scoped { SearchRankPresenter(get(), get()) }
            scoped { HotSearchAdapter(get()) }
        }
        scope(named<CommentDraftFragment>()) {
            // Each screen scope gets its own Transferee, released together with that scope.
            scoped { Transferee.getDefault(get()) }
            scoped { CommentModel(get(), get(), get()) }
            // This binding passes a third argument, true, that the other InteractCommentAdapter
            // bindings leave out.
            scoped { InteractCommentAdapter(get(), get(), true) }
        }
        scope(named<StatusDraftFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { TimeLineAdapter(get(), get(), get(), get()) }
        }
    }

    val forwardingModule = module {
    }

    /**
     * Each scope below is keyed by a screen class. Its scoped objects are built once per scope
     * instance and dropped when that scope closes, so two open screens of one type never share a
     * presenter, model or adapter.
     */
    val statusDetailModule = module {
        scope(named<StatusDetailActivity>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { StatusDetailPresenter(get(), get()) }
        }
        // The same adapter types are declared in several scopes. This is allowed because each
        // scope holds its own definitions, and a lookup sees only its own scope plus root.
        scope(named<StatusCommentFragment>()) {
            scoped { StatusCommentModel(get()) }
            scoped { InteractCommentAdapter(get()) }
        }

        val statusRepostScope = named<StatusRepostFragment>()
        scope(statusRepostScope) {
            scoped { Transferee.getDefault(get()) }
            scoped { RepostPresenter2(get(), get()) }
            scoped { StatusRepostAdapter(get()) }
        }

        scope(named<StatusLikeFragment>()) {
            scoped { FollowerPresenter(get()) }
            scoped { StatusLikeAdapter(get()) }
        }

        val profileCardScope = named<ProfileCardFragment>()
        scope(profileCardScope) {
            scoped { Transferee.getDefault(get()) }
            scoped { TimelineModel(get()) }
            scoped { TimeLineAdapter(get(), get(), get(), get()) }
        }

        scope(named<ProfileFollowerActivity>()) {
            scoped { TimelinePresenter2(get(), get()) }
            scoped { ProfileUserAdapter(get()) }
        }

        // Same ProfileUserAdapter type as in ProfileFollowerActivity, but a separate instance,
        // paired here with CardListPresenter.
        scope(named<ProfileFansActivity>()) {
            scoped { CardListPresenter(get(), get()) }
            scoped { ProfileUserAdapter(get()) }
        }

        val nearbyScope = named<NearbyStatusFragment>()
        scope(nearbyScope) {
            scoped { Transferee.getDefault(get()) }
            scoped { LocationStatusModel(get(), get()) }
            scoped { TimeLineAdapter(get(), get(), get(), get()) }
        }

        val profileAlbumScope = named<ProfileAlbumFragment>()
        scope(profileAlbumScope) {
            scoped { Transferee.getDefault(get()) }
            scoped { ProfileAlbumModel(get(), get(), get()) }
            scoped { ProfileAlbumAdapter(get()) }
        }

        // NewStatusActivity, PostCommentActivity and RepostStatusActivity each declare their own
        // ComposeModel and AddingImageAdapter. State held by these objects is never shared between
        // those screens.
        scope(named<NewStatusActivity>()) {
            scoped { Transferee.getDefault(get()) }
            // Eight get() calls, each resolved from this scope first and then from root. Every
            // parameter type must be bound somewhere or creation fails when the model is first
            // requested.
            scoped { ComposeModel(get(), get(), get(), get(), get(), get(), get(), get()) }
            scoped { AddingImageAdapter(get(), get(), get(), true) }
        }

        scope(named<PostCommentActivity>()) {
            scoped { ComposeModel(get(), get(), get(), get(), get(), get(), get(), get()) }
            scoped { AddingImageAdapter(get(), get(), get(), true) }
        }

        scope(named<RepostStatusActivity>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { ComposeModel(get(), get(), get(), get(), get(), get(), get(), get()) }
            scoped { AddingImageAdapter(get(), get(), get(), true) }
        }

        // Empty scopes, as with DraftBoxActivity, only register the qualifier. Their lookups fall
        // through to root.
        scope(named<SingleFragmentActivity>()) {}
        scope(named<SingleOneFragmentActivity>()) {}

        scope(named<ReceiveCommentFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { ReplyPresenter(get(), get()) }
            scoped { InteractCommentAdapter(get()) }
        }

        scope(named<ReceiveLikeFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { AttitudePresenter(get()) }
            scoped { InteractLikeAdapter(get()) }
        }

        scope(named<ProfileStatusFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { TimelinePresenter(get()) }
            scoped { TimeLineAdapter(get(), get(), get(), get()) }
        }

        scope(named<MineCommentFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { StatusCommentModel(get()) }
            scoped { InteractCommentAdapter(get()) }
        }

        scope(named<ProfileActivity>()) {
            scoped { Transferee.getDefault(get()) }
        }

        scope(named<SuperTopicActivity>()) {
            scoped { Transferee.getDefault(get()) }
        }

        scope(named<ContactUserChooseActivity>()) {
            scoped { ContactModel(get(), get(), get(), get()) }
            scoped { ContactUserAdapter(get(), get(), get(), get()) }
        }

        scope(named<ChooseDMUserActivity>()) {
            scoped { ContactPresenter(get(), get(), get(), get()) }
            scoped { ContactUserAdapter(get(), get(), get(), get()) }
        }

        scope(named<SearchSuggestionTopicActivity>()) {
            scoped { ReportPresenter() }
            scoped { SuggestionInterestAdapter(get()) }
        }

        scope(named<CollectionFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { StatusListModel(get(), get()) }
            scoped { TimeLineAdapter(get(), get(), get(), get()) }
        }

        scope(named<RelateSuperTopicFragment>()) {
            scoped { SearchCardPresenter(get(), get()) }
            scoped { RelatedCardAdapter(get(), get()) }
        }

        scope(named<EditedHistoryFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { SearchBaseAdapter(get(), get()) }
            scoped { SearchContentModel(get(), get()) }
        }

        scope(named<StatusRecordFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { StatusListPresenter2(get(), get(), get()) }
            scoped { TimeLineAdapter(get(), get(), get(), get()) }
        }

        scope(named<WatermarkActivity>()) {
            scoped { WatermarkAdapter(get(), get()) }
        }

        scope(named<AtMessageActivity>()) {}

        scope(named<AtStatusFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { TimeLineAdapter(get(), get(), get(), get()) }
            // This StatusDetailPresenter is a separate instance from the one in the
            // StatusDetailActivity scope.
            scoped { StatusDetailPresenter(get(), get()) }
        }

        scope(named<SuperTopicFollowFragment>()) {}

        scope(named<AtCommentFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { CommentPresenter(get()) }
            scoped { InteractCommentAdapter(get()) }
        }
    }

}
