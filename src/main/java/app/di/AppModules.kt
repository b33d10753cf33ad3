/*
 * Wires the app's Koin dependency graph. remoteModule turns one OkHttp client and one Retrofit
 * instance into a proxy for each API interface. dataSourceModule feeds those APIs, together with
 * the named ObjectBox boxes and stores from boxStoreModule, into remote and local sources, then
 * binds each repository interface to an implementation built from them. homeModule,
 * statusDetailModule and draftModule declare a Koin scope per activity, fragment or service class,
 * and most of these scopes hold that screen's presenter, list adapter and, for screens that show
 * pictures, a Transferee viewer. Singles are built on first get and shared by the whole app, while
 * a scoped object lives only as long as the scope of the screen that asked for it.
 */
package app.di

import app.account.data.AccountLocalSource
import app.account.data.AccountRemoteSource
import app.search.SearchRemoteSource
import app.mvp.contract.AccountManagePresenter
import app.mvp.presenter.MySuperTopicPresenter
import app.mvp.presenter.SearchInsideSuperTopicTabPresenter
import app.mvp.presenter.SearchListPresenter
import app.mvp.contract.ShareScopePresenter
import app.net.api.AccountApi
import app.net.api.CommentApi
import app.net.api.GroupApi
import app.net.api.MessageApi
import app.net.api.SearchApi
import app.net.api.StatusApi
import app.net.api.UserApi
import com.pelnerex.vepor.mvp.bean.MyObjectBox
import com.pelnerex.vepor.base.BaseStatusFragment
import com.pelnerex.vepor.data.comment.source.CommentLocalSource
import com.pelnerex.vepor.data.comment.source.CommentRemoteSource
import com.pelnerex.vepor.data.common.source.CommonRemoteSource
import com.pelnerex.vepor.data.message.source.MessageRemoteSource
import com.pelnerex.vepor.data.status.source.StatusRemoteSource
import com.pelnerex.vepor.service.DirectMessageService
import com.pelnerex.vepor.service.LowNetWorkService
import com.pelnerex.vepor.service.NetWorkService
import com.pelnerex.vepor.service.OperateShieldListService
import com.pelnerex.vepor.service.PostCommentService
import com.pelnerex.vepor.service.PostStatusService
import com.pelnerex.vepor.service.UnreadService
import com.pelnerex.vepor.ui.activity.AtMessageActivity
import com.pelnerex.vepor.ui.activity.BaseStatusActivity
import com.pelnerex.vepor.ui.activity.BlockManageActivity
import com.pelnerex.vepor.ui.activity.ChatUserActivity
import com.pelnerex.vepor.ui.activity.ChooseDMUserActivity
import com.pelnerex.vepor.ui.activity.ChooseNearbyLocationActivity
import com.pelnerex.vepor.ui.activity.ContactUserChooseActivity
import com.pelnerex.vepor.ui.activity.DraftBoxActivity
import com.pelnerex.vepor.ui.activity.FreedomCopyStatusActivity
import com.pelnerex.vepor.ui.activity.GroupDetailActivity
import com.pelnerex.vepor.ui.activity.GroupEditActivity
import com.pelnerex.vepor.ui.activity.GroupOutMemberChooseActivity
import com.pelnerex.vepor.ui.activity.InnerCommentDetailActivity
import com.pelnerex.vepor.ui.activity.LoginActivity
import com.pelnerex.vepor.ui.activity.MainActivity
import com.pelnerex.vepor.ui.activity.MessageLoginActivity
import com.pelnerex.vepor.ui.activity.NewStatusActivity
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.ProfileFansActivity
import com.pelnerex.vepor.ui.activity.ProfileFollowerActivity
import com.pelnerex.vepor.ui.activity.RepostStatusActivity
import com.pelnerex.vepor.ui.activity.SafetyVerificationActivity
import com.pelnerex.vepor.ui.activity.SearchAllSuggestActivity
import com.pelnerex.vepor.ui.activity.SearchInsideSuperTopicActivity
import com.pelnerex.vepor.ui.activity.SearchResultActivity
import com.pelnerex.vepor.ui.activity.SearchShieldActivity
import com.pelnerex.vepor.ui.activity.SearchSuggestionTopicActivity
import com.pelnerex.vepor.ui.activity.ShareScopeActivity
import com.pelnerex.vepor.ui.activity.ShieldBrowseActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.activity.SingleOneFragmentActivity
import com.pelnerex.vepor.ui.activity.SplashActivity
import com.pelnerex.vepor.ui.activity.StatusDetailActivity
import com.pelnerex.vepor.ui.activity.SuperTopicActivity
import com.pelnerex.vepor.ui.activity.SuperTopicCommunityActivity
import com.pelnerex.vepor.ui.activity.UserAgreementActivity
import com.pelnerex.vepor.ui.activity.VerifiedCodeActivity
import com.pelnerex.vepor.ui.activity.VisitedUserActivity
import com.pelnerex.vepor.ui.activity.WatermarkActivity
import com.pelnerex.vepor.ui.activity.WebViewActivity
import com.pelnerex.vepor.ui.adapter.AccountManageAdapter
import com.pelnerex.vepor.ui.adapter.AddingImageAdapter
import com.pelnerex.vepor.ui.adapter.ChatMessageAdapter
import com.pelnerex.vepor.ui.adapter.ContactUserAdapter
import com.pelnerex.vepor.ui.adapter.DisplaySettingAdapter
import com.pelnerex.vepor.ui.adapter.GroupDetailAdapter
import com.pelnerex.vepor.ui.adapter.GroupEditAdapter
import com.pelnerex.vepor.ui.adapter.GroupOutAllMemberAdapter
import com.pelnerex.vepor.ui.adapter.HotSearchAdapter
import com.pelnerex.vepor.ui.adapter.InteractCommentAdapter
import com.pelnerex.vepor.ui.adapter.MessageAdapter
import com.pelnerex.vepor.ui.adapter.NearbyLocationAdapter
import com.pelnerex.vepor.ui.adapter.NightModeSettingAdapter
import com.pelnerex.vepor.ui.adapter.ProfileAlbumAdapter
import com.pelnerex.vepor.ui.adapter.ProfileUserAdapter
import com.pelnerex.vepor.ui.adapter.RecentVisitUserAdapter
import com.pelnerex.vepor.ui.adapter.RelatedCardAdapter
import com.pelnerex.vepor.ui.adapter.SearchBaseAdapter
import com.pelnerex.vepor.ui.adapter.SearchSuggestAdapter
import com.pelnerex.vepor.ui.adapter.ShareScopeAdapter
import com.pelnerex.vepor.ui.adapter.ShieldBrowseAdapter
import com.pelnerex.vepor.ui.adapter.ShieldUserAdapter
import com.pelnerex.vepor.ui.adapter.StatusCommentAdapter
import com.pelnerex.vepor.ui.adapter.StatusLikeAdapter
import com.pelnerex.vepor.ui.adapter.StatusRepostAdapter
import com.pelnerex.vepor.ui.adapter.StatusSourceAdapter
import com.pelnerex.vepor.ui.adapter.SuggestionInterestAdapter
import com.pelnerex.vepor.ui.adapter.TimeLineAdapter
import com.pelnerex.vepor.ui.adapter.TopicCardAdapter
import com.pelnerex.vepor.ui.adapter.VisitedUserAdapter
import com.pelnerex.vepor.ui.adapter.WatermarkAdapter
import com.pelnerex.vepor.ui.adapter.provider.InteractLikeAdapter
import com.pelnerex.vepor.ui.fragment.AboutSettingFragment
import com.pelnerex.vepor.ui.fragment.AccountManageFragment
import com.pelnerex.vepor.ui.fragment.AtCommentFragment
import com.pelnerex.vepor.ui.fragment.AtStatusFragment
import com.pelnerex.vepor.ui.fragment.BrowseSettingFragment
import com.pelnerex.vepor.ui.fragment.CollectionFragment
import com.pelnerex.vepor.ui.fragment.CommentDraftFragment
import com.pelnerex.vepor.ui.fragment.DiscoveryFragment
import com.pelnerex.vepor.ui.fragment.DisplaySettingFragment
import com.pelnerex.vepor.ui.fragment.EditedHistoryFragment
import com.pelnerex.vepor.ui.fragment.HomeFragment
import com.pelnerex.vepor.ui.fragment.HotRepostFragment
import com.pelnerex.vepor.ui.fragment.HotSearchFragment
import com.pelnerex.vepor.ui.fragment.HotStatusFragment
import com.pelnerex.vepor.ui.fragment.MessageFragment
import com.pelnerex.vepor.ui.fragment.MineCommentFragment
import com.pelnerex.vepor.ui.fragment.MineFragment
import com.pelnerex.vepor.ui.fragment.MySTFollowersFragment
import com.pelnerex.vepor.ui.fragment.MySTPostsFragment
import com.pelnerex.vepor.ui.fragment.NearbyStatusFragment
import com.pelnerex.vepor.ui.fragment.NightModeFragment
import com.pelnerex.vepor.ui.fragment.NotificationSettingFragment
import com.pelnerex.vepor.ui.fragment.PrivacySettingFragment
import com.pelnerex.vepor.ui.fragment.ProfileAlbumFragment
import com.pelnerex.vepor.ui.fragment.ProfileCardFragment
import com.pelnerex.vepor.ui.fragment.ProfileStatusFragment
import com.pelnerex.vepor.ui.fragment.ReceiveCommentFragment
import com.pelnerex.vepor.ui.fragment.ReceiveLikeFragment
import com.pelnerex.vepor.ui.fragment.RelateSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.RelatedTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchCompositeFragment
import com.pelnerex.vepor.ui.fragment.SearchFollowPeopleFragment
import com.pelnerex.vepor.ui.fragment.SearchHotFragment
import com.pelnerex.vepor.ui.fragment.SearchPictureFragment
import com.pelnerex.vepor.ui.fragment.SearchProfileStatusFragment
import com.pelnerex.vepor.ui.fragment.SearchRealTimeFragment
import com.pelnerex.vepor.ui.fragment.SearchSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchTabCompositeInsideSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchTabRealtimeInsideSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchTabUserInsideSuperTopicFragment
import com.pelnerex.vepor.ui.fragment.SearchUserFragment
import com.pelnerex.vepor.ui.fragment.SearchVideoFragment
import com.pelnerex.vepor.ui.fragment.SentLikeFragment
import com.pelnerex.vepor.ui.fragment.SettingFragment
import com.pelnerex.vepor.ui.fragment.ShieldKeywordFragment
import com.pelnerex.vepor.ui.fragment.ShieldUserFragment
import com.pelnerex.vepor.ui.fragment.StatusCommentFragment
import com.pelnerex.vepor.ui.fragment.StatusDraftFragment
import com.pelnerex.vepor.ui.fragment.StatusLikeFragment
import com.pelnerex.vepor.ui.fragment.StatusRecordFragment
import com.pelnerex.vepor.ui.fragment.StatusRepostFragment
import com.pelnerex.vepor.ui.fragment.StatusSourceFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicAllFollowFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicFollowFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicHomeFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicMineFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicSortFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicTabEssenceFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicTabFeedFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicTabVideoFragment
import com.pelnerex.vepor.ui.fragment.SuperTopicUsualVisitFragment
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import unnamed.HomeModuleInitializer
import io.objectbox.Box
import io.objectbox.BoxStore
import org.koin.core.module.Module
import com.google.gson.Gson
import com.pelnerex.vepor.BuildConfig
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
import app.net.api.FavoriteApi
import app.net.api.FriendshipApi
import app.net.api.GeneralApi
import app.net.api.LikeApi
import app.net.api.RepostApi
import app.net.api.UploadApi
import app.group.GroupRepository
import app.savedstate.SavedStateRepository
import app.user.repository.AppRepository
import app.user.repository.LocalStore
import app.account.data.AccountRepository
import app.draft.repo.DraftRepository
import data.comment.repository.CommentRepository
import app.repost.RepostCache
import app.repost.RepostRemoteSource
import app.repost.RepostRepository
import app.search.SearchCardStore
import app.search.SearchRepository
import app.favorite.repo.FavoriteRepository
import app.contact.repo.ContactApiHolder
import app.contact.repo.ContactLocalStore
import app.contact.repo.ContactRepository
import app.user.UserRepository
import data.message.repository.MessageBoxStore
import data.message.repository.MessageRepository
import data.attitude.repository.AttitudeLocalSource
import data.attitude.repository.AttitudeRemoteSource
import data.attitude.repository.AttitudeRepository
import app.status.repository.StatusLocalSource
import app.status.repository.StatusRepository
import io.objectbox.kotlin.boxFor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.pelnerex.vepor.mvp.bean.AppSetting
import com.pelnerex.vepor.mvp.bean.message.ChatMessage
import com.pelnerex.vepor.mvp.bean.ShieldEntity
import app.mvp.contract.ActionModel
import app.mvp.contract.ChatMessageModel
import app.mvp.contract.CommentReplyModel
import app.mvp.contract.FavoritePresenter
import app.mvp.contract.GroupMemberPresenter
import app.mvp.contract.GroupModel
import app.mvp.contract.LocationPresenter
import app.mvp.contract.MessageUserModel
import app.mvp.contract.RepostPresenter
import app.mvp.contract.SearchHistoryPresenter
import app.mvp.contract.SearchModel
import app.mvp.contract.SearchPresenter
import app.mvp.contract.SearchSuggestModel
import app.mvp.contract.SettingPresenter
import app.mvp.contract.SettingsPresenter
import app.mvp.contract.ShieldPresenter
import app.mvp.contract.ShieldPresenter2
import app.mvp.contract.ShieldUserModel
import app.mvp.contract.StatusCommentPresenter
import app.mvp.contract.StatusFilterModel
import app.mvp.contract.StatusSearchModel
import app.mvp.contract.SuperTopicProfilePresenter
import app.mvp.contract.VisitedUserModel
import com.pelnerex.vepor.di.AtCommentPresentFactory
import com.pelnerex.vepor.di.statusDraftModule
import com.pelnerex.vepor.di.AtStatusPresentDefinition
import com.pelnerex.vepor.di.ChooseDMUserPresentDefinition
import com.pelnerex.vepor.di.ChooseNearbyLocationPresentDefinition
import com.pelnerex.vepor.di.CollectionPresentDefinition
import com.pelnerex.vepor.di.CommentByMePresentDefinition
import com.pelnerex.vepor.di.CommentDraftPresentDefinition
import com.pelnerex.vepor.di.ContactUserChoosePresentDefinition
import com.pelnerex.vepor.di.EditedHistoryPresentDefinition
import com.pelnerex.vepor.di.GroupDetailPresentDefinition
import com.pelnerex.vepor.di.GroupEditPresentDefinition
import com.pelnerex.vepor.di.GroupOutMemberChoosePresentDefinition
import com.pelnerex.vepor.di.HotRepostPresentDefinition
import com.pelnerex.vepor.di.HotSearchPresentDefinition
import com.pelnerex.vepor.di.InnerCommentDetailPresentDefinition
import com.pelnerex.vepor.di.MessagePresentDefinition
import com.pelnerex.vepor.di.MinePresentDefinition
import com.pelnerex.vepor.di.ProfileFansPresentFactory
import com.pelnerex.vepor.di.ProfileFollowerPresentFactory
import com.pelnerex.vepor.di.ProfileStatusPresentDefinition
import com.pelnerex.vepor.di.RelateSuperTopicPresentDefinition
import com.pelnerex.vepor.di.RelatedTopicPresentDefinition
import com.pelnerex.vepor.di.SearchAllSuggestPresentDefinition
import com.pelnerex.vepor.di.SearchInsideSuperTopicPresentDefinition
import com.pelnerex.vepor.di.SearchProfileStatusPresentDefinition
import com.pelnerex.vepor.di.SearchResultPresentDefinition
import com.pelnerex.vepor.di.SearchShieldPresentDefinition
import com.pelnerex.vepor.di.SearchSuggestionTopicPresentDefinition
import com.pelnerex.vepor.di.SearchSuperTopicPresentDefinition
import com.pelnerex.vepor.di.SentLikePresentDefinition
import com.pelnerex.vepor.di.ShieldBrowsePresentDefinition
import com.pelnerex.vepor.di.ShieldUserPresentDefinition
import com.pelnerex.vepor.di.SingleChatPresentDefinition
import com.pelnerex.vepor.di.StatusCommentPresentDefinition
import com.pelnerex.vepor.di.StatusLikePresentFactory
import com.pelnerex.vepor.di.StatusRecordPresentDefinition
import com.pelnerex.vepor.di.StatusSourcePresentDefinition
import com.pelnerex.vepor.di.SuperTopicMinePresentDefinition
import com.pelnerex.vepor.di.SuperTopicTabVideoPresentDefinition
import com.pelnerex.vepor.di.VisitedUserPresentDefinition
import com.pelnerex.vepor.di.AccountManagePresenterDefinition
import app.mvp.contract.SearchQueryPresenter
import unnamed.SuperTopicTabStatusPresentFactory
import com.pelnerex.vepor.di.SearchBaseAdapterDefinition
import com.pelnerex.vepor.mvp.present.PostStatusPresent
import unnamed.ProfileUserAdapterFactory
import unnamed.ContactUserAdapterFactory
import com.pelnerex.vepor.mvp.bean.SavedState
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.ViewedStatusRecord
import com.pelnerex.vepor.mvp.bean.Account
import com.pelnerex.vepor.mvp.bean.Notify
import com.pelnerex.vepor.mvp.bean.Draft
import com.pelnerex.vepor.mvp.bean.ContactUserEntity
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.SearchSuggestCard
import com.pelnerex.vepor.mvp.bean.VisitedUserRecord
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity
import com.pelnerex.vepor.di.SavedStateStoreFactory
import com.pelnerex.vepor.di.AppRepositoryDefinition
import com.pelnerex.vepor.di.AppSettingBoxFactory
import com.pelnerex.vepor.di.StatusRepositoryImplDefinition
import app.notice.NoticeContract
import com.pelnerex.vepor.di.NoticeStoreFactory
import com.pelnerex.vepor.di.DraftRepositoryImplFactory
import app.repost.RepostRepositoryImpl
import app.search.SearchRepositoryImpl
import app.favorite.repo.FavoriteRepositoryImpl
import com.pelnerex.vepor.data.mentionuser.source.ContactUserRepository
import com.pelnerex.vepor.data.profile.source.ProfileRepository
import com.pelnerex.vepor.data.upload.source.UploadRepository
import app.core.base.data.upload.source.UploadDataSource
import data.message.repository.MessageRepositoryImpl
import app.mvp.contract.StatusDetailModel
import com.pelnerex.vepor.di.GroupOutAllMemberAdapterDefinition
import com.pelnerex.vepor.di.HotSearchAdapterDefinition
import com.pelnerex.vepor.di.InteractCommentAdapterDefinition
import com.pelnerex.vepor.di.ProfileAlbumAdapterFactory
import com.pelnerex.vepor.di.RelatedCardAdapterDefinition
import com.pelnerex.vepor.di.ShieldUserAdapterDefinition
import com.pelnerex.vepor.di.StatusLikeAdapterFactory
import com.pelnerex.vepor.di.StatusRepostAdapterDefinition
import com.pelnerex.vepor.di.SuggestionInterestAdapterDefinition
import com.pelnerex.vepor.di.TopicCardAdapterDefinition
import com.pelnerex.vepor.di.WatermarkAdapterDefinition
import com.pelnerex.vepor.mvp.present.StatusDetailPresent
import com.pelnerex.vepor.di.StatusRepostPresentDefinition
import com.pelnerex.vepor.di.ProfileCardPresentFactory
import com.pelnerex.vepor.di.NearbyStatusPresentFactory
import com.pelnerex.vepor.di.ProfileAlbumPresentFactory
import com.pelnerex.vepor.di.OkHttpClientFactory
import com.pelnerex.vepor.di.RetrofitFactory
import com.pelnerex.vepor.di.ShareScopePresentDefinition
import unnamed.StatusDetailBeanDefiner
import com.pelnerex.vepor.mvp.present.ReceiveCommentPresent
import com.pelnerex.vepor.mvp.present.ReceiveLikePresent
import app.core.main.mvp.contract.StatusRepostPresenter
import app.account.data.AccountRepositoryImpl
import data.comment.repository.CommentRepositoryImpl
import data.attitude.repository.AttitudeRepositoryImpl

/**
 * Every module is built with the same false argument; only the definition differs.
 */
val networkModule: Module = module(false, ModuleDefinitions.network)

/**
 * The false passed to Koin's module() is its createdAtStart flag, so no single in these seven
 * top-level modules is built when Koin starts; each one is created on its first get and then
 * reused.
 */
val databaseModule: Module = module(false, ModuleDefinitions.database)

val mapperModule: Module = module(false, ModuleDefinitions.mapper)

val userModule: Module = module(false, ModuleDefinitions.user)

val statusModule: Module = module(false, ModuleDefinitions.status)

val settingsModule: Module = module(false, ModuleDefinitions.settings)

val uiModule: Module = module(false, ModuleDefinitions.ui)

/**
 * Collects the seven top-level modules in an order that differs from their declaration; this list
 * is separate from AppModules.modules, so loading one list into Koin does not load the definitions
 * in the other.
 */
val ALL_MODULES: List<Module> =
    listOf(
        networkModule, databaseModule, mapperModule,
        statusModule, settingsModule, userModule,
        uiModule
    )

/** The viewer that the scopes below build as `n()`: Transferee on the scope's context. */
private fun Scope.n(): Transferee = Transferee.getDefault(get())

/**
 * Groups the screen-scope, storage, data-source and network modules; modules at the bottom gathers
 * all eight of them for loading.
 */
object AppModules {
    // Declares no definitions, yet it is still part of modules.
    val appModule = module { }

    // Each scope<T> block keys a scope by the class T. A get() made from that scope looks at its
    // scoped definitions first and then falls back to the root ones. scoped keeps one instance per
    // scope instance, so two open copies of the same screen get separate presenters and adapters.
    val homeModule = module {
        // A scope with an empty block adds no definitions of its own, so anything its owner asks
        // for resolves from the root; BaseStatusFragment<*> is keyed by the erased class
        // BaseStatusFragment.
        scope<BaseStatusFragment<*>> {}
        scope<BaseStatusActivity> {}
        // n() runs inside scoped, so each InnerCommentDetailActivity scope builds its viewer once
        // and reuses it for later gets in that scope.
        scope<InnerCommentDetailActivity> {
            scoped { n() }
            // scoped<X>(definition = D) registers whatever D builds under X, so the screen must
            // ask for StatusCommentPresenter rather than a concrete presenter class, and the same
            // rule holds for every typed registration below.
            scoped<StatusCommentPresenter>(definition = InnerCommentDetailPresentDefinition)
            scoped { StatusCommentAdapter() }
        }
        scope<SafetyVerificationActivity> {}
        scope<MessageLoginActivity> {}
        scope<LoginActivity> {}
        scope<MainActivity> {}
        scope<FreedomCopyStatusActivity> {}
        scope<SuperTopicCommunityActivity> {}
        // Same shape as the comment-detail scope: viewer, a ChatMessageModel from
        // SingleChatPresentDefinition, and a ChatMessageAdapter built fresh for each scope
        // instance.
        scope<ChatUserActivity> {
            scoped { n() }
            scoped<ChatMessageModel>(definition = SingleChatPresentDefinition)
            scoped { ChatMessageAdapter() }
        }
        // MessageFragment's scope declares no Transferee, only its MessageUserModel presenter and
        // MessageAdapter.
        scope<MessageFragment> {
            scoped<MessageUserModel>(definition = MessagePresentDefinition)
            scoped { MessageAdapter() }
        }
        scope<DiscoveryFragment> {}
        // MineFragment's presenter is registered as ActionModel, alongside the adapter for
        // recently visited users.
        scope<MineFragment> {
            scoped<ActionModel>(definition = MinePresentDefinition)
            scoped { RecentVisitUserAdapter() }
        }
        // An empty block; SuperTopicMineFragment is declared again further down in this module,
        // and that later block carries its viewer, presenter and adapter.
        scope<SuperTopicMineFragment> {}
        scope<WebViewActivity> {}
        scope<SuperTopicSortFragment> {}
        scope<VerifiedCodeActivity> {}
        // Inside a ShareScopeActivity scope these scoped copies are found before the root
        // factories declared just after this block.
        scope<ShareScopeActivity> {
            scoped<ShareScopePresenter>(definition = ShareScopePresentDefinition)
            scoped { ShareScopeAdapter() }
        }
        // ShareScopeActivity takes its presenter and adapter through getKoin(), from the root
        factory<ShareScopePresenter>(definition = ShareScopePresentDefinition)
        // factory builds a new object on every root get, unlike scoped, which keeps one per scope
        // instance; two root gets for ShareScopeAdapter in one activity yield two different
        // adapters.
        factory { ShareScopeAdapter() }
        // The service classes get scopes too, and none of the seven declares definitions of its
        // own.
        scope<UnreadService> {}
        scope<OperateShieldListService> {}
        scope<PostStatusService> {}
        scope<NetWorkService> {}
        scope<PostCommentService> {}
        scope<LowNetWorkService> {}
        scope<DirectMessageService> {}
        scope<SettingFragment> {}
        scope<SuperTopicFollowFragment> {}
        // AccountManageFragment's presenter comes from AccountManagePresenterDefinition and is
        // registered as AccountManagePresenter.
        scope<AccountManageFragment> {
            scoped<AccountManagePresenter>(definition = AccountManagePresenterDefinition)
            scoped { AccountManageAdapter() }
        }
        // ShieldBrowseActivity registers its presenter as ShieldPresenter; SearchShieldActivity
        // further down uses ShieldPresenter2 but the same ShieldBrowseAdapter class, with a
        // separate adapter instance in each scope.
        scope<ShieldBrowseActivity> {
            scoped<ShieldPresenter>(definition = ShieldBrowsePresentDefinition)
            scoped { ShieldBrowseAdapter() }
        }
        scope<VisitedUserActivity> {
            scoped<VisitedUserModel>(definition = VisitedUserPresentDefinition)
            scoped { VisitedUserAdapter() }
        }
        // GroupEditActivity's presenter is registered as SettingsPresenter, so that activity must
        // ask for SettingsPresenter to receive it.
        scope<GroupEditActivity> {
            scoped<SettingsPresenter>(definition = GroupEditPresentDefinition)
            scoped { GroupEditAdapter() }
        }
        scope<GroupDetailActivity> {
            scoped<GroupModel>(definition = GroupDetailPresentDefinition)
            scoped { GroupDetailAdapter() }
        }
        // Both the presenter and the adapter come from definition objects, the adapter from
        // GroupOutAllMemberAdapterDefinition.
        scope<GroupOutMemberChooseActivity> {
            scoped<GroupMemberPresenter>(definition = GroupOutMemberChoosePresentDefinition)
            scoped<GroupOutAllMemberAdapter>(definition = GroupOutAllMemberAdapterDefinition)
        }
        scope<BlockManageActivity> {}
        // ShieldUserFragment takes its ShieldUserModel and ShieldUserAdapter from definition
        // objects, not from inline constructors.
        scope<ShieldUserFragment> {
            scoped<ShieldUserModel>(definition = ShieldUserPresentDefinition)
            scoped<ShieldUserAdapter>(definition = ShieldUserAdapterDefinition)
        }
        scope<ShieldKeywordFragment> {}
        scope<UserAgreementActivity> {}
        // SearchAllSuggestActivity and SearchInsideSuperTopicActivity both use
        // SearchSuggestAdapter with one instance per scope, but they register their presenters
        // under different types, SearchSuggestModel and SearchModel.
        scope<SearchAllSuggestActivity> {
            scoped<SearchSuggestModel>(definition = SearchAllSuggestPresentDefinition)
            scoped { SearchSuggestAdapter() }
        }
        scope<SearchInsideSuperTopicActivity> {
            scoped<SearchModel>(definition = SearchInsideSuperTopicPresentDefinition)
            scoped { SearchSuggestAdapter() }
        }
        scope<SearchShieldActivity> {
            scoped<ShieldPresenter2>(definition = SearchShieldPresentDefinition)
            scoped { ShieldBrowseAdapter() }
        }
        scope<SearchProfileStatusFragment> {
            scoped { n() }
            scoped<StatusFilterModel>(definition = SearchProfileStatusPresentDefinition)
            // TimeLineAdapter always gets null first, then the first two parameters the caller
            // passes with parametersOf at the first get: get { parametersOf(x, y) } builds
            // TimeLineAdapter(null, x, y). Koin throws if fewer than two are passed, and later
            // gets in the same scope return the cached adapter whatever parameters they carry;
            // every TimeLineAdapter line in this file follows this rule.
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }
        scope<SearchSuperTopicFragment> {
            scoped { n() }
            scoped<SearchPresenter>(definition = SearchSuperTopicPresentDefinition)
            // A scoped call given only a definition registers it under the type
            // SearchBaseAdapterDefinition returns; many list scopes below reuse this one
            // definition, each scope holding its own adapter.
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<MySTPostsFragment> {
            scoped { n() }
            // MySuperTopicPresenter is built with no arguments, and MySTPostsFragment and
            // MySTFollowersFragment each get their own instance rather than sharing one.
            scoped { MySuperTopicPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<MySTFollowersFragment> {
            scoped { n() }
            scoped { MySuperTopicPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SplashActivity> {}
        scope<SearchResultActivity> {
            // SearchResultActivity's scope holds only a presenter, registered as
            // SearchHistoryPresenter, with no adapter or viewer.
            scoped<SearchHistoryPresenter>(definition = SearchResultPresentDefinition)
        }
        scope<SuperTopicTabFeedFragment> {
            scoped { n() }
            // The feed and essence tabs share one definition object,
            // SuperTopicTabStatusPresentFactory.INSTANCE, but each scope invokes it separately and
            // so holds its own SearchQueryPresenter.
            scoped<SearchQueryPresenter>(definition = SuperTopicTabStatusPresentFactory.INSTANCE)
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SuperTopicTabEssenceFragment> {
            scoped { n() }
            scoped<SearchQueryPresenter>(definition = SuperTopicTabStatusPresentFactory.INSTANCE)
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SuperTopicTabVideoFragment> {
            scoped { n() }
            // The video tab differs from the other super-topic tabs: its presenter is a
            // StatusSearchModel and its list uses TimeLineAdapter instead of the shared search
            // adapter.
            scoped<StatusSearchModel>(definition = SuperTopicTabVideoPresentDefinition)
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }
        scope<SentLikeFragment> {
            scoped { n() }
            // SentLikeFragment's presenter is registered as FavoritePresenter, next to a timeline
            // adapter under the two-parameter rule.
            scoped<FavoritePresenter>(definition = SentLikePresentDefinition)
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }
        scope<HotRepostFragment> {
            // HotRepostFragment has no viewer and builds StatusRepostAdapter directly, while
            // StatusRepostFragment gets the same adapter type from StatusRepostAdapterDefinition.
            scoped<RepostPresenter>(definition = HotRepostPresentDefinition)
            scoped { StatusRepostAdapter() }
        }
        scope<SearchRealTimeFragment> {
            scoped { n() }
            // The nine list fragments from here down to SuperTopicUsualVisitFragment share one
            // pattern: a viewer, a SearchListPresenter built with no arguments, and the shared
            // search adapter definition. Because the presenter is scoped, no two of these
            // fragments share a presenter instance.
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchCompositeFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchHotFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchUserFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchFollowPeopleFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchPictureFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchVideoFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SuperTopicAllFollowFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SuperTopicUsualVisitFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchTabCompositeInsideSuperTopicFragment> {
            scoped { n() }
            // The three search tabs inside a super topic follow the same pattern with
            // SearchInsideSuperTopicTabPresenter, again one per fragment scope.
            scoped { SearchInsideSuperTopicTabPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchTabUserInsideSuperTopicFragment> {
            scoped { n() }
            scoped { SearchInsideSuperTopicTabPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SearchTabRealtimeInsideSuperTopicFragment> {
            scoped { n() }
            scoped { SearchInsideSuperTopicTabPresenter() }
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<SuperTopicMineFragment> {
            scoped { n() }
            // This block is where SuperTopicMineFragment's definitions live, its presenter
            // registered as SuperTopicProfilePresenter.
            scoped<SuperTopicProfilePresenter>(definition = SuperTopicMinePresentDefinition)
            scoped(definition = SearchBaseAdapterDefinition)
        }
        scope<DisplaySettingFragment> {
            // Five setting fragments from here down each build their own DisplaySettingAdapter,
            // and only DisplaySettingFragment also gets the store and settings box declared below.
            scoped { DisplaySettingAdapter() }
            // Re-exposes the root "appSetting" store under an unqualified BoxStore, for this scope only,
            // so an unqualified get<BoxStore>() inside DisplaySettingFragment returns that same
            // singleton. Because get() returns the existing single, no new store is built. Every BoxStore
            // declared in these modules is named, so the same unqualified lookup from any other
            // scope here finds no match.
            scoped<BoxStore> { get(named("appSetting")) }
            // The settings box the fragment injects (and observes) unqualified.
            scoped { AppSettingBoxFactory.instance(this, it) }
        }
        scope<BrowseSettingFragment> {
            scoped { DisplaySettingAdapter() }
        }
        scope<NotificationSettingFragment> {
            scoped { DisplaySettingAdapter() }
        }
        scope<PrivacySettingFragment> {
            scoped { DisplaySettingAdapter() }
        }
        scope<AboutSettingFragment> {
            scoped { DisplaySettingAdapter() }
        }
        scope<NightModeFragment> {
            // NightModeFragment uses NightModeSettingAdapter instead of DisplaySettingAdapter.
            scoped { NightModeSettingAdapter() }
        }
        scope<StatusSourceFragment> {
            // SettingPresenter, singular, is a different type from the SettingsPresenter
            // registered for GroupEditActivity, so a get for the wrong one finds no match in this
            // scope.
            scoped<SettingPresenter>(definition = StatusSourcePresentDefinition)
            scoped { StatusSourceAdapter() }
        }
        scope<ChooseNearbyLocationActivity> {
            // ChooseNearbyLocationActivity registers its presenter as LocationPresenter, paired
            // with NearbyLocationAdapter.
            scoped<LocationPresenter>(definition = ChooseNearbyLocationPresentDefinition)
            scoped { NearbyLocationAdapter() }
        }
        // scope(named<T>()) declares the same type-based scope as scope<T>; each of these three
        // gets its viewer, presenter and adapter from a step of HomeModuleInitializer.
        scope(named<SuperTopicHomeFragment>(), HomeModuleInitializer.HOME_MODULE_STEP_0)
        scope(named<HotStatusFragment>(), HomeModuleInitializer.HOME_MODULE_STEP_1)
        scope(named<HomeFragment>(), HomeModuleInitializer.HOME_MODULE_STEP_2)
    }

    // Uses scope(named<T>()) throughout, and several scopes here build the viewer inline with
    // Transferee.getDefault(get()), the same body n() has.
    val statusDetailModule = module {
        scope(named<StatusDetailActivity>()) {
            // Nothing is declared inline here; the scope DSL is handed to
            // StatusDetailBeanDefiner.instanceFor1, as ProfileActivity, SuperTopicActivity and
            // StatusCommentFragment do with instanceFor0, instanceFor2 and instanceFor3.
            StatusDetailBeanDefiner.instanceFor1(this)
        }
        scope(named<StatusCommentFragment>()) {
            StatusDetailBeanDefiner.instanceFor3(this)
            // InteractCommentAdapterDefinition is shared by five comment-list scopes in this file:
            // this one, ReceiveCommentFragment, MineCommentFragment, AtCommentFragment and
            // CommentDraftFragment, each holding its own adapter.
            scoped<InteractCommentAdapter>(definition = InteractCommentAdapterDefinition)
        }

        // The qualifier is kept in a val only to pass it to scope(); it is equal to writing
        // named<StatusRepostFragment>() inline.
        val statusRepostScope = named<StatusRepostFragment>()
        scope(statusRepostScope) {
            scoped { Transferee.getDefault(get()) }
            scoped<StatusRepostPresenter>(definition = StatusRepostPresentDefinition)
            scoped<StatusRepostAdapter>(definition = StatusRepostAdapterDefinition)
        }

        scope(named<StatusLikeFragment>()) {
            // StatusLikeFragment's presenter is registered as FollowerPresenter, so that fragment
            // must ask for FollowerPresenter to receive it.
            scoped<FollowerPresenter>(definition = StatusLikePresentFactory)
            scoped<StatusLikeAdapter>(definition = StatusLikeAdapterFactory)
        }

        val profileCardScope = named<ProfileCardFragment>()
        scope(profileCardScope) {
            scoped { Transferee.getDefault(get()) }
            // ProfileCardFragment's presenter is registered as TimelineModel, next to a timeline
            // adapter under the two-parameter rule.
            scoped<TimelineModel>(definition = ProfileCardPresentFactory)
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }

        scope(named<ProfileFollowerActivity>()) {
            // ProfileFollowerActivity and ProfileFansActivity share
            // ProfileUserAdapterFactory.INSTANCE but register their presenters as
            // TimelinePresenter2 and CardListPresenter, so each activity asks for a different
            // type.
            scoped<TimelinePresenter2>(definition = ProfileFollowerPresentFactory)
            scoped(definition = ProfileUserAdapterFactory.INSTANCE)
        }

        scope(named<ProfileFansActivity>()) {
            scoped<CardListPresenter>(definition = ProfileFansPresentFactory)
            scoped(definition = ProfileUserAdapterFactory.INSTANCE)
        }

        val nearbyScope = named<NearbyStatusFragment>()
        scope(nearbyScope) {
            scoped { Transferee.getDefault(get()) }
            // NearbyStatusFragment's presenter comes from NearbyStatusPresentFactory and is
            // registered as LocationStatusModel.
            scoped<LocationStatusModel>(definition = NearbyStatusPresentFactory)
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }

        val profileAlbumScope = named<ProfileAlbumFragment>()
        scope(profileAlbumScope) {
            scoped { Transferee.getDefault(get()) }
            // ProfileAlbumFragment takes both presenter and adapter from factory objects, the
            // presenter registered as ProfileAlbumModel.
            scoped<ProfileAlbumModel>(definition = ProfileAlbumPresentFactory)
            scoped<ProfileAlbumAdapter>(definition = ProfileAlbumAdapterFactory)
        }

        scope(named<NewStatusActivity>()) {
            scoped { Transferee.getDefault(get()) }
            // PostStatusPresent takes its three constructor arguments by type from Koin, so each
            // must resolve from this scope or the root. NewStatusActivity, PostCommentActivity and
            // RepostStatusActivity each build their own instance, registered as ComposeModel.
            scoped<ComposeModel> { PostStatusPresent(get(), get(), get()) }
            scoped { AddingImageAdapter() }
        }

        scope(named<PostCommentActivity>()) {
            // PostCommentActivity's scope has no viewer, unlike the other two compose screens.
            scoped<ComposeModel> { PostStatusPresent(get(), get(), get()) }
            scoped { AddingImageAdapter() }
        }

        scope(named<RepostStatusActivity>()) {
            scoped { Transferee.getDefault(get()) }
            scoped<ComposeModel> { PostStatusPresent(get(), get(), get()) }
            scoped { AddingImageAdapter() }
        }

        // SingleFragmentActivity and SingleOneFragmentActivity declare nothing, so whatever they
        // get comes from the root.
        scope(named<SingleFragmentActivity>()) {}
        scope(named<SingleOneFragmentActivity>()) {}

        scope(named<ReceiveCommentFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // ReceiveCommentPresent takes two arguments resolved by type, and is registered as
            // ReplyPresenter.
            scoped<ReplyPresenter> { ReceiveCommentPresent(get(), get()) }
            scoped<InteractCommentAdapter>(definition = InteractCommentAdapterDefinition)
        }

        scope(named<ReceiveLikeFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // ReceiveLikePresent takes two arguments resolved by type and is registered as
            // AttitudePresenter; the adapter is InteractLikeAdapter from the provider package.
            scoped<AttitudePresenter> { ReceiveLikePresent(get(), get()) }
            scoped { InteractLikeAdapter() }
        }

        scope(named<ProfileStatusFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // ProfileStatusFragment's presenter is registered as TimelinePresenter, distinct from
            // the TimelinePresenter2 used by ProfileFollowerActivity.
            scoped<TimelinePresenter>(definition = ProfileStatusPresentDefinition)
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }

        scope(named<MineCommentFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // MineCommentFragment's presenter comes from CommentByMePresentDefinition and is
            // registered as StatusCommentModel.
            scoped<StatusCommentModel>(definition = CommentByMePresentDefinition)
            scoped<InteractCommentAdapter>(definition = InteractCommentAdapterDefinition)
        }

        scope(named<ProfileActivity>()) {
            StatusDetailBeanDefiner.instanceFor0(this)
        }

        scope(named<SuperTopicActivity>()) {
            scoped { Transferee.getDefault(get()) }
            // SuperTopicActivity declares its viewer inline and takes the rest from
            // StatusDetailBeanDefiner.instanceFor2.
            StatusDetailBeanDefiner.instanceFor2(this)
        }

        scope(named<ContactUserChooseActivity>()) {
            // ContactUserChooseActivity and ChooseDMUserActivity share
            // ContactUserAdapterFactory.INSTANCE but register their presenters as different types,
            // ContactModel and ContactPresenter.
            scoped<ContactModel>(definition = ContactUserChoosePresentDefinition)
            scoped(definition = ContactUserAdapterFactory.INSTANCE)
        }

        scope(named<ChooseDMUserActivity>()) {
            scoped<ContactPresenter>(definition = ChooseDMUserPresentDefinition)
            scoped(definition = ContactUserAdapterFactory.INSTANCE)
        }

        scope(named<SearchSuggestionTopicActivity>()) {
            // SearchSuggestionTopicActivity's presenter is registered as ReportPresenter, next to
            // the SuggestionInterestAdapterDefinition adapter.
            scoped<ReportPresenter>(definition = SearchSuggestionTopicPresentDefinition)
            scoped(definition = SuggestionInterestAdapterDefinition)
        }

        scope(named<CollectionFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // CollectionFragment's presenter is registered as StatusListModel.
            scoped<StatusListModel>(definition = CollectionPresentDefinition)
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }

        scope(named<RelateSuperTopicFragment>()) {
            scoped<SearchCardPresenter>(definition = RelateSuperTopicPresentDefinition)
            // RelateSuperTopicFragment's presenter is registered as SearchCardPresenter, with its
            // adapter from RelatedCardAdapterDefinition.
            scoped(definition = RelatedCardAdapterDefinition)
        }

        scope(named<EditedHistoryFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // The adapter is declared before the presenter here; order inside a scope does not
            // matter, since each object is built only when first asked for.
            scoped(definition = SearchBaseAdapterDefinition)
            scoped<SearchContentModel>(definition = EditedHistoryPresentDefinition)
        }

        scope(named<StatusRecordFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // StatusRecordFragment's presenter is registered as StatusListPresenter2.
            scoped<StatusListPresenter2>(definition = StatusRecordPresentDefinition)
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }

        scope(named<WatermarkActivity>()) {
            // WatermarkActivity's scope holds only its adapter.
            scoped(definition = WatermarkAdapterDefinition)
        }

        scope(named<AtMessageActivity>()) {}

        scope(named<AtStatusFragment>()) {
            scoped { Transferee.getDefault(get()) }
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
            // AtStatusFragment's presenter is registered as StatusDetailPresenter.
            scoped<StatusDetailPresenter>(definition = AtStatusPresentDefinition)
        }

        // SuperTopicFollowFragment also has an empty scope<T> block in homeModule, and neither of
        // the two adds definitions.
        scope(named<SuperTopicFollowFragment>()) {}

        scope(named<AtCommentFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // AtCommentFragment's presenter comes from AtCommentPresentFactory and is registered
            // as CommentPresenter.
            scoped<CommentPresenter>(definition = AtCommentPresentFactory)
            scoped<InteractCommentAdapter>(definition = InteractCommentAdapterDefinition)
        }
    }

    val draftModule = module {
        val draftBoxActivityScope = named<DraftBoxActivity>()
        // The DraftBoxActivity scope is declared with an empty block, so that activity resolves
        // everything from the root.
        scope(draftBoxActivityScope) {
        }
        scope(named<RelatedTopicFragment>()) {
            // RelatedTopicFragment's presenter is registered as TopicPresenter, with its adapter
            // typed as TopicCardAdapter.
            scoped<TopicPresenter>(definition = RelatedTopicPresentDefinition)
            scoped<TopicCardAdapter>(definition = TopicCardAdapterDefinition)
        }
        scope(named<HotSearchFragment>()) {
            // HotSearchFragment's presenter is registered as SearchRankPresenter, with its adapter
            // typed as HotSearchAdapter.
            scoped<SearchRankPresenter>(definition = HotSearchPresentDefinition)
            scoped<HotSearchAdapter>(definition = HotSearchAdapterDefinition)
        }
        scope(named<CommentDraftFragment>()) {
            scoped { Transferee.getDefault(get()) }
            // CommentDraftFragment's presenter is registered as CommentModel, with the shared
            // comment adapter definition.
            scoped<CommentModel>(definition = CommentDraftPresentDefinition)
            scoped<InteractCommentAdapter>(definition = InteractCommentAdapterDefinition)
        }
        scope(named<StatusDraftFragment>()) {
            // the draft list's adapter, presenter and picture viewer
            statusDraftModule(this)
            // This timeline adapter follows the same two-parameter rule as the other timeline
            // scopes.
            scoped { TimeLineAdapter(null, it.component1(), it.component2()) }
        }
    }

    val boxStoreModule = module {
        // Each Box single takes its box from LocalBoxStore.app or LocalBoxStore.account, not from
        // the named BoxStore singles further down. Box generics are erased, so every Box here is
        // keyed by the class Box plus its name, and the name alone separates them. A Box and a
        // BoxStore under one name do not clash, since their classes differ.
        single(named("appSetting")) { LocalBoxStore.app.boxFor<AppSetting>() }
        single(named("savedStateBox")) { LocalBoxStore.app.boxFor<SavedState>() }

        // From here on the boxes come from LocalBoxStore.account, except searchCardBox and
        // shieldEntityBox, which use LocalBoxStore.app like the two above.
        single(named("statusBox")) { LocalBoxStore.account.boxFor<Status>() }
        single(named("viewedStatusRecord")) { LocalBoxStore.account.boxFor<ViewedStatusRecord>() }

        single(named("accountBox")) { LocalBoxStore.account.boxFor<Account>() }
        single(named("notifyBox")) { LocalBoxStore.account.boxFor<Notify>() }
        single(named("draftBox")) { LocalBoxStore.account.boxFor<Draft>() }

        single(named("mentionUserBox")) { LocalBoxStore.account.boxFor<ContactUserEntity>() }

        single(named("statusCommentBox")) { LocalBoxStore.account.boxFor<StatusComment>() }
        single(named("searchCardBox")) { LocalBoxStore.app.boxFor<SearchSuggestCard>() }
        single(named("chatMessageBox")) { LocalBoxStore.account.boxFor<ChatMessage>() }
        single(named("messageEntityBox")) { LocalBoxStore.account.boxFor<MessageUserEntity>() }
        single(named("shieldEntityBox")) { LocalBoxStore.app.boxFor<ShieldEntity>() }
        single(named("visitedUserRecordBox")) { LocalBoxStore.account.boxFor<VisitedUserRecord>() }

        // Every store here has the same type BoxStore, so the qualifier string is the only thing that
        // tells them apart. A consumer must ask with the exact same string, and two definitions
        // under one name would clash. Each single is built on first request and kept for the life
        // of the Koin application.
        single<BoxStore>(named("appSetting")) {
            // name() sets the ObjectBox database name, which is also its directory, so each of the
            // fourteen stores here opens its own files; changing one of these strings opens a new,
            // empty database rather than renaming the old one. androidApplication() requires Koin
            // to have been started with an Android context.
            MyObjectBox.builder().name("AppSetting").androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("savedStateBox")) {
            // The qualifier savedStateBox and the database name SavedStatusBrowseState differ:
            // Koin lookups use the qualifier, while the files on disk use the name.
            MyObjectBox.builder().name("SavedStatusBrowseState")
                .androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("statusBox")) {
            MyObjectBox.builder().name("AppStatus").androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("viewedStatusRecord")) {
            MyObjectBox.builder().name("ViewedStatusRecord")
                .androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("accountBox")) {
            MyObjectBox.builder().name("AppAccount").androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("notifyBox")) {
            MyObjectBox.builder().name("AppNotify").androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("draftBox")) {
            MyObjectBox.builder().name("AppDraft").androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("mentionUserBox")) {
            MyObjectBox.builder().name("MentionUserInfo")
                .androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("statusCommentBox")) {
            MyObjectBox.builder().name("StatusCommentHot")
                .androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("searchCardBox")) {
            MyObjectBox.builder().name("SearchCardCache").androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("chatMessageBox")) {
            MyObjectBox.builder().name("ChatMessage")
                .androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("messageEntityBox")) {
            MyObjectBox.builder().name("MessageEntity")
                .androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("shieldEntityBox")) {
            MyObjectBox.builder().name("ShieldEntity")
                .androidContext(androidApplication()).build()
        }
        single<BoxStore>(named("visitedUserRecordBox")) {
            MyObjectBox.builder().name("VisitedUserRecord")
                .androidContext(androidApplication()).build()
        }
    }

    val dataSourceModule = module {
        // SavedStateStoreFactory is invoked with this Scope and the call's parameters, and its
        // result is bound to SavedStateRepository.
        single<SavedStateRepository> { SavedStateStoreFactory.instance(this, it) }
        single { CommonRemoteSource(get()) }//data
        // get() infers the type it asks for from LocalStore's parameter types, so each of the
        // three named lookups resolves to a Box or a BoxStore under that name; a misspelt name
        // fails at first resolution.
        single { LocalStore(get(named("appSetting")), get(named("shieldEntityBox")), get(named("visitedUserRecordBox"))) }
        single<AppRepository>(definition = AppRepositoryDefinition)

        // Most data areas below follow one pattern: a remote source and a local source as singles,
        // then the repository interface bound to an implementation that receives both by type, so
        // each implementation gets the single instance of each source.
        single { StatusRemoteSource(get(), get()) }
        // StatusLocalSource takes the statusBox and viewedStatusRecord lookups by name, in that
        // order.
        single { StatusLocalSource(get(named("statusBox")), get(named("viewedStatusRecord"))) }
        single<StatusRepository>(definition = StatusRepositoryImplDefinition)
        single { AccountRemoteSource(get()) }
        single { AccountLocalSource(get(named("accountBox"))) }
        // AccountRepositoryImpl receives the account remote and local sources declared just above.
        single<AccountRepository> { AccountRepositoryImpl(get(), get()) }

        // Written fully qualified because the imported GroupApi is app.net.api.GroupApi, the
        // Retrofit service in remoteModule; this binds GroupRepository to the other interface,
        // app.group.GroupApi.
        single<app.group.GroupApi> { GroupRepository(get()) }//group

        // NoticeStoreFactory is invoked with the scope and parameters, and its result is bound to
        // NoticeContract.
        single<NoticeContract> { NoticeStoreFactory.instance(this, it) }//notice

        // DraftRepositoryImplFactory is invoked the same way, bound to DraftRepository.
        single<DraftRepository> { DraftRepositoryImplFactory.instance(this, it) }

        single { CommentRemoteSource(get(), get()) }
        // CommentLocalSource reads the statusCommentBox lookup by name.
        single { CommentLocalSource(get(named("statusCommentBox"))) }
        single<CommentRepository> { CommentRepositoryImpl(get(), get()) }

        single { RepostRemoteSource(get()) }
        // RepostCache takes no dependencies, so the repost repository pairs the remote source with
        // this in-memory single.
        single { RepostCache() }
        single<RepostRepository> { RepostRepositoryImpl(get(), get()) }

        single { SearchRemoteSource(get()) }
        // SearchCardStore reads the searchCardBox lookup by name.
        single { SearchCardStore(get(named("searchCardBox"))) }
        single<SearchRepository> { SearchRepositoryImpl(get(), get()) }

        // FavoriteRepositoryImpl has a single dependency resolved by type, with no local source.
        single<FavoriteRepository> { FavoriteRepositoryImpl(get()) }

        single { ContactApiHolder(get(), get()) }
        single { ContactLocalStore(get(named("mentionUserBox"))) }
        // ContactUserRepository is bound to ContactRepository and receives two dependencies by
        // type.
        single<ContactRepository> { ContactUserRepository(get(), get()) }

        // ProfileRepository is bound to UserRepository and receives three dependencies by type.
        single<UserRepository> { ProfileRepository(get(), get(), get()) }
        // The service-package FriendshipRepository and CollectRepository are written fully
        // qualified, each with one dependency.
        single { com.pelnerex.vepor.service.FriendshipRepository(get()) }
        single { com.pelnerex.vepor.service.CollectRepository(get()) }

        // UploadRepository is bound to UploadDataSource.
        single<UploadDataSource> { UploadRepository(get()) }

        single { MessageRemoteSource(get(), get()) }
        // MessageBoxStore reads two named lookups, the chat messages first and the message users
        // second.
        single { MessageBoxStore(get(named("chatMessageBox")), get(named("messageEntityBox"))) }
        single<MessageRepository> { MessageRepositoryImpl(get(), get()) }

        single { AttitudeRemoteSource(get()) }
        // AttitudeLocalSource is built with no arguments.
        single { AttitudeLocalSource() }
        single<AttitudeRepository> { AttitudeRepositoryImpl(get(), get()) }
        // the likes NetWorkService sends
        single { com.pelnerex.vepor.service.LikeRepository(get()) }
        // the votes NetWorkService sends
        single { com.pelnerex.vepor.service.VoteRepository(get()) }

    }

    val remoteModule = module {
        single {
            // Without the debug branch the interceptor keeps OkHttp's default level, NONE, so
            // release builds log nothing, while debug builds log headers and bodies.
            HttpLoggingInterceptor().apply {
                if (BuildConfig.DEBUG) {
                    level = HttpLoggingInterceptor.Level.BODY
                }
            }
        }
        single {
            // OkHttpClientFactory is invoked with the scope and parameters. The cast fixes the
            // lambda's type, which is the type Koin registers this single under, so
            // get<OkHttpClient>() finds it; it throws at first resolution if the result is not an
            // OkHttpClient.
            OkHttpClientFactory(this, it) as OkHttpClient
        }

        // One shared Gson instance, resolved by type wherever one is asked for.
        single { Gson() }

        single {
            // Built the same way as the client, with the cast fixing the registered type to
            // Retrofit.
            RetrofitFactory(this, it) as Retrofit
        }

        // Each API interface gets one proxy made by the shared Retrofit on first get and kept for
        // the app's life.
        single { get<Retrofit>().create(StatusApi::class.java) }
        single { get<Retrofit>().create(AccountApi::class.java) }
        // This GroupApi is app.net.api.GroupApi, not the app.group.GroupApi bound in
        // dataSourceModule.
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

    // Declares no definitions.
    val forwardingModule = module {
    }

    // All eight modules of this object, appModule and forwardingModule among them though both are
    // empty.
    val modules = listOf(appModule, homeModule, statusDetailModule, draftModule, boxStoreModule, dataSourceModule, remoteModule, forwardingModule)
}
