package app.di

import app.data.account.source.AccountDataSource
import app.account.data.AccountLocalSource
import app.account.data.AccountRemoteSource
import app.data.common.source.CommonLocalSource
import app.data.contact.source.ContactUserDataSource
import app.data.contact.source.ContactUserLocalSource
import app.data.contact.source.ContactUserRemoteSource
import app.data.directmessage.source.DirectMessageLocalSource
import app.data.directmessage.source.DirectMessageRemoteSource
import app.data.group.source.GroupDataSource
import app.data.group.source.GroupLocalSource
import app.data.group.source.GroupRemoteSource
import app.data.hotsearch.source.HotSearchLocalSource
import app.data.hotsearch.source.HotSearchRemoteSource
import app.data.location.source.NearbyLocationRemoteSource
import app.data.message.source.MessageLocalSource
import app.data.picture.source.PictureRemoteSource
import app.search.SearchRemoteSource
import app.data.sharescope.source.ShareScopeDataSource
import app.data.sharescope.source.ShareScopeLocalSource
import app.data.sharescope.source.ShareScopeRemoteSource
import app.data.shield.source.ShieldLocalSource
import app.data.supertopic.source.SuperTopicLocalSource
import app.data.supertopic.source.SuperTopicRemoteSource
import app.data.unread.source.UnreadRemoteSource
import app.data.user.source.UserDataSource
import app.data.user.source.UserLocalSource
import app.data.user.source.UserRemoteSource
import app.data.video.source.VideoRemoteSource
import app.mvp.contract.AccountManagePresenter
import app.mvp.presenter.AtCommentPresenter
import app.mvp.presenter.AtStatusPresenter
import app.mvp.presenter.ChatUserPresenter
import app.mvp.presenter.ChooseDMUserPresenter
import app.mvp.presenter.ChooseNearbyLocationPresenter
import app.mvp.presenter.CollectionPresenter
import app.mvp.presenter.CommentDraftPresenter
import app.mvp.presenter.ContactUserChoosePresenter
import app.mvp.presenter.EditedHistoryPresenter
import app.mvp.presenter.GroupDetailPresenter
import app.mvp.presenter.GroupEditPresenter
import app.mvp.presenter.GroupOutMemberChoosePresenter
import app.mvp.presenter.HotRepostPresenter
import app.mvp.presenter.HotSearchPresenter
import app.mvp.presenter.InnerCommentDetailPresenter
import app.mvp.presenter.MessagePresenter
import app.mvp.presenter.MineCommentPresenter
import app.mvp.presenter.MinePresenter
import app.mvp.presenter.MySuperTopicPresenter
import app.mvp.presenter.NearbyStatusPresenter
import app.mvp.presenter.ProfileAlbumPresenter
import app.mvp.presenter.ProfileCardPresenter
import app.mvp.presenter.ProfileFansPresenter
import app.mvp.presenter.ProfileFollowerPresenter
import app.mvp.presenter.ProfileStatusPresenter
import app.mvp.presenter.PublishPresenter
import app.mvp.presenter.ReceiveCommentPresenter
import app.mvp.presenter.ReceiveLikePresenter
import app.mvp.presenter.RelateSuperTopicPresenter
import app.mvp.presenter.RelatedTopicPresenter
import app.mvp.presenter.SearchAllSuggestPresenter
import app.mvp.presenter.SearchInsideSuperTopicPresenter
import app.mvp.presenter.SearchInsideSuperTopicTabPresenter
import app.mvp.presenter.SearchListPresenter
import app.mvp.presenter.SearchProfileStatusPresenter
import app.mvp.presenter.SearchResultPresenter
import app.mvp.presenter.SearchShieldPresenter
import app.mvp.presenter.SearchSuggestionTopicPresenter
import app.mvp.presenter.SearchSuperTopicPresenter
import app.mvp.presenter.SentLikePresenter
import app.mvp.contract.ShareScopePresenter
import app.mvp.presenter.ShieldBrowsePresenter
import app.mvp.presenter.ShieldUserPresenter
import app.mvp.presenter.StatusLikePresenter
import app.mvp.presenter.StatusRecordPresenter
import app.mvp.presenter.StatusRepostPresenter
import app.mvp.presenter.StatusSourcePresenter
import app.mvp.presenter.SuperTopicMinePresenter
import app.mvp.presenter.SuperTopicTabPresenter
import app.mvp.presenter.SuperTopicTabVideoPresenter
import app.mvp.presenter.VisitedUserPresenter
import app.net.api.AccountApi
import app.net.api.CommentApi
import app.net.api.CommonApi
import app.net.api.DirectMessageApi
import app.net.api.GroupApi
import app.net.api.LocationApi
import app.net.api.MessageApi
import app.net.api.PictureApi
import app.net.api.SearchApi
import app.net.api.StatusApi
import app.net.api.SuperTopicApi
import app.net.api.UserApi
import app.net.api.VideoApi
import com.pelnerex.vepor.MyObjectBox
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

import g.m.d.j
import g.o.a.c.n

import okhttp3.logging.HttpLoggingInterceptor

import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module

import r0.a.c

/**
 * Holds the Koin modules. A module has no effect until it is loaded into the Koin application.
 */
object AppModules {
    val appModule = module { }

    /**
     * Scoped definitions live only as long as the scope of the owning activity, fragment or
     * service. When that scope closes, they are dropped.
     */
    val homeModule = module {
        // An empty block still registers a scope for this type. It holds no definitions of its
        // own, so anything resolved from it comes from the root definitions.
        scope<BaseStatusFragment> {}
        scope<BaseStatusActivity> {}
        // A scoped definition gives one instance per scope instance, so each new scope gets its
        // own presenter and adapter rather than sharing them.
        scope<InnerCommentDetailActivity> {
            scoped { n() }
            scoped { InnerCommentDetailPresenter() }
            scoped { StatusCommentAdapter() }
        }
        scope<SafetyVerificationActivity> {}
        scope<MessageLoginActivity> {}
        scope<LoginActivity> {}
        scope<MainActivity> {}
        scope<FreedomCopyStatusActivity> {}
        scope<SuperTopicCommunityActivity> {}
        scope<ChatUserActivity> {
            scoped { n() }
            scoped { ChatUserPresenter() }
            scoped { ChatMessageAdapter() }
        }
        scope<MessageFragment> {
            scoped { MessagePresenter() }
            scoped { MessageAdapter() }
        }
        scope<DiscoveryFragment> {}
        scope<MineFragment> {
            scoped { MinePresenter() }
            scoped { RecentVisitUserAdapter() }
        }
        scope<SuperTopicMineFragment> {}
        scope<WebViewActivity> {}
        scope<SuperTopicSortFragment> {}
        scope<VerifiedCodeActivity> {}
        scope<ShareScopeActivity> {
            scoped { ShareScopePresenter() }
            scoped { ShareScopeAdapter() }
        }
        // Services get scopes too. These hold no definitions, so lookups from them reach only the
        // root singles.
        scope<UnreadService> {}
        scope<OperateShieldListService> {}
        scope<PostStatusService> {}
        scope<NetWorkService> {}
        scope<PostCommentService> {}
        scope<LowNetWorkService> {}
        scope<DirectMessageService> {}
        scope<SettingFragment> {}
        scope<SuperTopicFollowFragment> {}
        scope<AccountManageFragment> {
            scoped { AccountManagePresenter() }
            scoped { AccountManageAdapter() }
        }
        scope<ShieldBrowseActivity> {
            scoped { ShieldBrowsePresenter() }
            scoped { ShieldBrowseAdapter() }
        }
        scope<VisitedUserActivity> {
            scoped { VisitedUserPresenter() }
            scoped { VisitedUserAdapter() }
        }
        scope<GroupEditActivity> {
            scoped { GroupEditPresenter() }
            scoped { GroupEditAdapter() }
        }
        scope<GroupDetailActivity> {
            scoped { GroupDetailPresenter() }
            scoped { GroupDetailAdapter() }
        }
        scope<GroupOutMemberChooseActivity> {
            scoped { GroupOutMemberChoosePresenter() }
            scoped { GroupOutAllMemberAdapter() }
        }
        scope<BlockManageActivity> {}
        scope<ShieldUserFragment> {
            scoped { ShieldUserPresenter() }
            scoped { ShieldUserAdapter() }
        }
        scope<ShieldKeywordFragment> {}
        scope<UserAgreementActivity> {}
        scope<SearchAllSuggestActivity> {
            scoped { SearchAllSuggestPresenter() }
            scoped { SearchSuggestAdapter() }
        }
        scope<SearchInsideSuperTopicActivity> {
            scoped { SearchInsideSuperTopicPresenter() }
            // SearchSuggestAdapter also backs SearchAllSuggestActivity. This scope holds a
            // separate instance of it.
            scoped { SearchSuggestAdapter() }
        }
        scope<SearchShieldActivity> {
            scoped { SearchShieldPresenter() }
            // ShieldBrowseAdapter is reused from ShieldBrowseActivity, with its own instance in
            // this scope.
            scoped { ShieldBrowseAdapter() }
        }
        scope<SearchProfileStatusFragment> {
            scoped { n() }
            scoped { SearchProfileStatusPresenter() }
            scoped { TimeLineAdapter() }
        }
        scope<SearchSuperTopicFragment> {
            scoped { n() }
            scoped { SearchSuperTopicPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<MySTPostsFragment> {
            scoped { n() }
            scoped { MySuperTopicPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<MySTFollowersFragment> {
            scoped { n() }
            scoped { MySuperTopicPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SplashActivity> {}
        scope<SearchResultActivity> {
            scoped { SearchResultPresenter() }
        }
        // The Feed and Essence tabs declare identical definitions, but each scope keeps its own
        // instances, so the two tabs never share a presenter or adapter.
        scope<SuperTopicTabFeedFragment> {
            scoped { n() }
            scoped { SuperTopicTabPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SuperTopicTabEssenceFragment> {
            scoped { n() }
            scoped { SuperTopicTabPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SuperTopicTabVideoFragment> {
            scoped { n() }
            scoped { SuperTopicTabVideoPresenter() }
            scoped { TimeLineAdapter() }
        }
        scope<SentLikeFragment> {
            scoped { n() }
            scoped { SentLikePresenter() }
            scoped { TimeLineAdapter() }
        }
        scope<HotRepostFragment> {
            scoped { HotRepostPresenter() }
            scoped { StatusRepostAdapter() }
        }
        // The search tabs from here on all reuse SearchListPresenter and SearchBaseAdapter. Each
        // fragment type still gets separate instances, so state held by one tab's presenter is not
        // seen by another.
        scope<SearchRealTimeFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchCompositeFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchHotFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchUserFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchFollowPeopleFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchPictureFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchVideoFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SuperTopicAllFollowFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SuperTopicUsualVisitFragment> {
            scoped { n() }
            scoped { SearchListPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchTabCompositeInsideSuperTopicFragment> {
            scoped { n() }
            scoped { SearchInsideSuperTopicTabPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchTabUserInsideSuperTopicFragment> {
            scoped { n() }
            scoped { SearchInsideSuperTopicTabPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SearchTabRealtimeInsideSuperTopicFragment> {
            scoped { n() }
            scoped { SearchInsideSuperTopicTabPresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<SuperTopicMineFragment> {
            scoped { n() }
            scoped { SuperTopicMinePresenter() }
            scoped { SearchBaseAdapter() }
        }
        scope<DisplaySettingFragment> {
            scoped { DisplaySettingAdapter() }
            // Re-exposes the root "appSetting" store under an unqualified c, for this scope only,
            // so an unqualified get<c>() inside DisplaySettingFragment returns that same
            // singleton. Because get() returns the existing single, no new store is built. Every c
            // declared in these modules is named, so the same unqualified lookup from any other
            // scope here finds no match.
            scoped<c> { get(named("appSetting")) }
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
            scoped { NightModeSettingAdapter() }
        }
        scope<StatusSourceFragment> {
            scoped { StatusSourcePresenter() }
            scoped { StatusSourceAdapter() }
        }
        scope<ChooseNearbyLocationActivity> {
            scoped { ChooseNearbyLocationPresenter() }
            scoped { NearbyLocationAdapter() }
        }
        // scope(named<T>()) declares the same type-based scope as scope<T>, so these three behave
        // like the empty scope<...> {} entries above.
        scope(named<SuperTopicHomeFragment>()) {}
        scope(named<HotStatusFragment>()) {}
        scope(named<HomeFragment>()) {}
    }

    /**
     * Same pattern as homeModule: screens that need objects of their own get scoped definitions,
     * and the others get empty scopes.
     */
    val statusDetailModule = module {
        scope(named<StatusDetailActivity>()) {}
        scope(named<StatusCommentFragment>()) {}
        scope<StatusRepostFragment> {
            scoped { n() }
            scoped { StatusRepostPresenter() }
            scoped { StatusRepostAdapter() }
        }
        scope<StatusLikeFragment> {
            scoped { StatusLikePresenter() }
            scoped { StatusLikeAdapter() }
        }
        scope<ProfileCardFragment> {
            scoped { n() }
            scoped { ProfileCardPresenter() }
            scoped { TimeLineAdapter() }
        }

        scope<ProfileFollowerActivity> {
            scoped { ProfileFollowerPresenter() }
            scoped { ProfileUserAdapter() }
        }

        scope<ProfileFansActivity> {
            scoped { ProfileFansPresenter() }
            // The same adapter class as the follower list, but this scope holds its own instance.
            scoped { ProfileUserAdapter() }
        }

        //附近微博
        scope<NearbyStatusFragment> {
            // One presenter and adapter per NearbyStatusFragment scope.
            scoped { n() }
            scoped { NearbyStatusPresenter() }
            scoped { TimeLineAdapter() }
        }

        //个人中心相册
        scope<ProfileAlbumFragment> {
            scoped { n() }
            scoped { ProfileAlbumPresenter() }
            scoped { ProfileAlbumAdapter() }
        }

        //新状态编辑
        scope<NewStatusActivity> {
            scoped { n() }
            scoped { PublishPresenter() }
            scoped { AddingImageAdapter() }
        }

        //评论编辑
        scope<PostCommentActivity> {
            scoped { PublishPresenter() }
            scoped { AddingImageAdapter() }
        }
        // PublishPresenter and AddingImageAdapter back all three publish screens, each with
        // separate instances per scope.
        scope<RepostStatusActivity> {
            scoped { n() }
            scoped { PublishPresenter() }
            scoped { AddingImageAdapter() }
        }

        scope<SingleFragmentActivity> {}
        scope<SingleOneFragmentActivity> {}

        scope<ReceiveCommentFragment> {
            scoped { n() }
            scoped { ReceiveCommentPresenter() }
            scoped { InteractCommentAdapter() }
        }
        scope<ReceiveLikeFragment> {
            scoped { n() }
            scoped { ReceiveLikePresenter() }
            scoped { InteractLikeAdapter() }
        }
        scope<ProfileStatusFragment> {
            scoped { n() }
            scoped { ProfileStatusPresenter() }
            scoped { TimeLineAdapter() }
        }
        scope<MineCommentFragment> {
            scoped { n() }
            scoped { MineCommentPresenter() }
            scoped { InteractCommentAdapter() }
        }
        scope(named<ProfileActivity>()) {}
        scope(named<SuperTopicActivity>()) {}
        //选择联系人
        scope<ContactUserChooseActivity> {
            scoped { ContactUserChoosePresenter() }
            scoped { ContactUserAdapter() }
        }
        //选择联系人发送私信
        scope<ChooseDMUserActivity> {
            scoped { ChooseDMUserPresenter() }
            scoped { ContactUserAdapter() }
        }
        //推荐兴趣话题
        scope<SearchSuggestionTopicActivity> {
            scoped { SearchSuggestionTopicPresenter() }
            scoped { SuggestionInterestAdapter() }
        }
        //收藏
        scope<CollectionFragment> {
            scoped { n() }
            scoped { CollectionPresenter() }
            scoped { TimeLineAdapter() }
        }

        //相关超话
        scope<RelateSuperTopicFragment> {
            scoped { RelateSuperTopicPresenter() }
            scoped { RelatedCardAdapter() }
        }

        //微博历史修改记录
        scope<EditedHistoryFragment> {
            // Declaration order inside a scope does not matter, since definitions are resolved
            // only when first requested.
            scoped { n() }
            scoped { SearchBaseAdapter() }
            scoped { EditedHistoryPresenter() }
        }

        scope<StatusRecordFragment> {
            scoped { n() }
            scoped { StatusRecordPresenter() }
            scoped { TimeLineAdapter() }
        }
        //图片添加水印
        scope<WatermarkActivity> {
            scoped { WatermarkAdapter() }
        }

        scope<AtMessageActivity> {}
        //@动态
        scope<AtStatusFragment> {
            scoped { n() }
            scoped { TimeLineAdapter() }
            scoped { AtStatusPresenter() }
        }

        scope<SuperTopicFollowFragment> {}
        //@评论
        scope<AtCommentFragment> {
            scoped { n() }
            scoped { AtCommentPresenter() }
            scoped { InteractCommentAdapter() }
        }
    }

    /**
     * Draft and topic-picking screens. Empty scopes resolve from the root only.
     */
    val draftModule = module {
        scope<DraftBoxActivity> {}
        scope<RelatedTopicFragment> {
            scoped { RelatedTopicPresenter() }
            scoped { TopicCardAdapter() }
        }
        scope<HotSearchFragment> {
            scoped { HotSearchPresenter() }
            scoped { HotSearchAdapter() }
        }
        //评论草稿箱
        scope<CommentDraftFragment> {
            scoped { n() }
            scoped { CommentDraftPresenter() }
            scoped { InteractCommentAdapter() }
        }
        // 微博草稿箱
        scope(named<StatusDraftFragment>()) {}
    }

    /**
     * The persistent stores, one single per named qualifier, all sharing type c.
     */
    val boxStoreModule = module {
        // Every store here has the same type c, so the qualifier string is the only thing that
        // tells them apart. A consumer must ask with the exact same string, and two definitions
        // under one name would clash. Each single is built on first request and kept for the life
        // of the Koin application.
        single<c>(named("appSetting")) {
            // The builder name picks the store's directory on disk. Renaming it opens an empty
            // store and leaves the old data where it was. Each name must stay distinct from the
            // others, or two singles would open the same files.
            MyObjectBox.builder().name("AppSetting").androidContext(androidApplication()).build()
        }
        single<c>(named("savedStateBox")) {
            MyObjectBox.builder().name("SavedStatusBrowseState")
                .androidContext(androidApplication()).build()
        }
        single<c>(named("statusBox")) {
            MyObjectBox.builder().name("AppStatus").androidContext(androidApplication()).build()
        }
        single<c>(named("viewedStatusRecord")) {
            MyObjectBox.builder().name("ViewedStatusRecord")
                .androidContext(androidApplication()).build()
        }
        single<c>(named("accountBox")) {
            MyObjectBox.builder().name("AppAccount").androidContext(androidApplication()).build()
        }
        single<c>(named("notifyBox")) {
            MyObjectBox.builder().name("AppNotify").androidContext(androidApplication()).build()
        }
        single<c>(named("draftBox")) {
            MyObjectBox.builder().name("AppDraft").androidContext(androidApplication()).build()
        }
        single<c>(named("mentionUserBox")) {
            MyObjectBox.builder().name("MentionUserInfo")
                .androidContext(androidApplication()).build()
        }
        single<c>(named("statusCommentBox")) {
            MyObjectBox.builder().name("StatusCommentHot")
                .androidContext(androidApplication()).build()
        }
        single<c>(named("searchCardBox")) {
            MyObjectBox.builder().name("SearchCardCache").androidContext(androidApplication()).build()
        }
        single<c>(named("chatMessageBox")) {
            MyObjectBox.builder().name("ChatMessage")
                .androidContext(androidApplication()).build()
        }
        single<c>(named("messageEntityBox")) {
            MyObjectBox.builder().name("MessageEntity")
                .androidContext(androidApplication()).build()
        }
        single<c>(named("shieldEntityBox")) {
            MyObjectBox.builder().name("ShieldEntity")
                .androidContext(androidApplication()).build()
        }
        single<c>(named("visitedUserRecordBox")) {
            MyObjectBox.builder().name("VisitedUserRecord")
                .androidContext(androidApplication()).build()
        }
    }

    /**
     * Every source here is built with no arguments and is a single created on first request. Their
     * order has no effect, and one instance is shared by every screen that asks for it.
     */
    val dataSourceModule = module {
        single { CommonLocalSource() }
        single { CommonRemoteSource() }
        single { HotSearchRemoteSource() }
        single { HotSearchLocalSource() }
        single { StatusRemoteSource() }
        single { SuperTopicRemoteSource() }
        single { SuperTopicLocalSource() }
        single { UserRemoteSource() }
        single { UserLocalSource() }
        single { UserDataSource() }
        single { SearchRemoteSource() }
        single { VideoRemoteSource() }
        single { PictureRemoteSource() }
        single { CommentRemoteSource() }
        single { CommentLocalSource() }
        single { NearbyLocationRemoteSource() }
        single { ShareScopeRemoteSource() }
        single { ShareScopeLocalSource() }
        single { ShareScopeDataSource() }
        single { GroupRemoteSource() }
        single { GroupLocalSource() }
        single { GroupDataSource() }
        single { UnreadRemoteSource() }
        single { ContactUserRemoteSource() }
        single { ContactUserLocalSource() }
        single { ContactUserDataSource() }
        single { ShieldLocalSource() }
        single { MessageLocalSource() }
        single { MessageRemoteSource() }
        single { DirectMessageRemoteSource() }
        single { DirectMessageLocalSource() }
        single { AccountRemoteSource() }
        single { AccountLocalSource() }
        single { AccountDataSource() }
    }

    /**
     * As with the data sources, each entry is one lazily built instance shared across the app.
     */
    val remoteModule = module {
        // The no-argument constructor starts at level NONE, which logs nothing until the level is
        // raised.
        single { HttpLoggingInterceptor() }
        // Two different types share the simple name y, so each is written with its prefix instead
        // of being imported.
        single { v0.y() }
        single { j() }
        single { z0.y() }
        single { StatusApi() }
        single { AccountApi() }
        single { UserApi() }
        single { CommentApi() }
        single { CommonApi() }
        single { MessageApi() }
        single { SearchApi() }
        single { SuperTopicApi() }
        single { GroupApi() }
        single { LocationApi() }
        single { PictureApi() }
        single { VideoApi() }
        single { DirectMessageApi() }
    }
}
