/*
 * Connects a comment list and its text links to navigation. An injected InteractCommentAdapter,
 * built with the subclass's row layout, reports row and child taps, which either open a profile or
 * go to four abstract hooks. Topic, mention and URL taps from CommentLinkListener open a search, a
 * profile or the link. A Transferee is injected lazily, on the first URL tap, and a flag records
 * this so that onDestroy destroys one only if it exists. replyComment opens the comment editor
 * with a reply draft.
 */
package com.pelnerex.vepor.base

import android.content.Intent
import android.view.View
import app.comment.text.CommentLinkListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.statusext.buildSimpleUser
import com.pelnerex.vepor.mvp.bean.StatusComment
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.ui.activity.PostCommentActivity
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.SearchResultActivity
import com.pelnerex.vepor.ui.adapter.InteractCommentAdapter
import com.pelnerex.vepor.ext.openUrl
import app.util.ViewUtils
import com.hitomi.tilibrary.transfer.Transferee
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseInteractCommentFragment : BaseFragment(), CommentLinkListener {

    /**
     * The parameter block runs only when Koin first resolves the instance, so the flag turns true
     * exactly when a Transferee is created. Because of requireContext, that first access needs an
     * attached fragment.
     */
    private val presenter by inject<Transferee> {
        presenterCreated = true
        parametersOf(requireContext())
    }
    var presenterCreated = false
        private set

    abstract fun getAdapterLayoutId(): Int

    /**
     * Created on first use with getAdapterLayoutId() as its parameter, so that function must
     * already work when onBindListeners first touches the adapter.
     */
    @get:JvmName("commentAdapterValue")
    val commentAdapter: InteractCommentAdapter by inject { parametersOf(getAdapterLayoutId()) }

    fun getCommentAdapter(): InteractCommentAdapter = commentAdapter

    abstract fun onCommentChildClick(position: Int, comment: StatusComment)
    abstract fun onCommentRowClick(position: Int, comment: StatusComment)
    abstract fun onCommentSecondaryClick(position: Int, comment: StatusComment)
    abstract fun onCommentPrimaryClick(position: Int, comment: StatusComment)

    override fun onDestroyViewCleanup() {}

    /**
     * Replaces BaseFragment.onBindListeners, so initListener() is no longer called on this path
     * unless a subclass calls it. Only the ids registered here reach the child listener below.
     */
    override fun onBindListeners() {

        commentAdapter.addChildClickViewIds(
            R.id.view_secondary_user, R.id.layout_comment_children, R.id.text_primary_comment,
            R.id.text_secondary_comment, R.id.layout_comment_hint
        )
        commentAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes the adapter's data list, and the cast throws if a row holds
                // anything other than a StatusComment.
                val comment = adapter.data[position] as StatusComment
                when (view.id) {
                    R.id.view_secondary_user -> {
                        // Opens the profile by screen name alone, with an empty user id. A comment
                        // whose simpleUser is null throws here.
                        val intent = Intent(requireContext(), ProfileActivity::class.java)
                            .putExtra("USER_SCREEN_NAME", comment.simpleUser!!.screenName)
                        intent.putExtra("USER_ID", "")
                        requireContext().startActivity(intent)
                    }
                    R.id.layout_comment_children -> {
                        // A children block tagged "1" swallows the tap. With any other tag, or
                        // none, the tap is re-raised as a click on its parent view.
                        if ("1" != view.tag?.toString()) {
                            val parent = view.parent as View
                            parent.performClick()
                        }
                    }
                    R.id.text_primary_comment -> onCommentPrimaryClick(position, comment)
                    R.id.text_secondary_comment -> onCommentSecondaryClick(position, comment)
                    R.id.layout_comment_hint -> onCommentChildClick(position, comment)
                }
            }
        })
        commentAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val comment = adapter.data[position] as StatusComment
                onCommentRowClick(position, comment)
            }
        })
    }

    override fun onTopicClick(view: View, topic: String) {
        val activity = requireContext()
        // Starts a search for the topic text, with 3 passed as the search source extra.
        val intent = Intent(activity, SearchResultActivity::class.java)
            .putExtra("SEARCH_KEYWORD", topic)
            .putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 3)
        activity.startActivity(intent)
    }

    override fun onMentionClick(view: View, at: String) {
        val koinContext = requireContext()
        // Drops the first character, the mention sign, so "@abc" opens the profile of "abc". The
        // string must hold at least one character.
        val screenName = at.substring(1)
        val intent = Intent(koinContext, ProfileActivity::class.java).putExtra("USER_SCREEN_NAME", screenName)
        intent.putExtra("USER_ID", "")
        koinContext.startActivity(intent)
    }

    override fun onUrlClick(view: View, urlStruct: UrlStruct) {
        // Does nothing when the context is not a FragmentActivity. Passing presenter here is the
        // access that first creates the Transferee, and the lambda re-runs the status bar set-up.
        getFragmentActivity()?.let { activity ->
            urlStruct.openUrl(activity, presenter) { updateImmersionBar() }
        }
    }

    override fun onEmailClick(view: View, url: String) {}

    override fun onTextClick(user: String) {}

    override fun onCommentReply(rootComment: StatusComment, content: String) {}

    // Opens the comment editor with a reply draft addressed to the given comment
    open fun replyComment(comment: StatusComment) {
        val intent = Intent(requireContext(), PostCommentActivity::class.java)
        // Requires a signed-in account with a user, and a comment with simpleStatus. The draft's
        // author and firstText are the current user, while targetCommentId and replyComment point
        // at the comment being answered.
        val user = buildSimpleUser(GlobalApp.getCurrentAccount()!!.user!!)
        intent.putExtra(
            "DRAFT_COMMENT",
            StatusComment(
                type = 1L,
                statusId = comment.simpleStatus!!.id,
                targetCommentId = comment.id,
                simpleUser = user,
                firstText = user.screenName,
                createdAt = ViewUtils.nowString(),
                simpleStatus = comment.simpleStatus,
                replyComment = comment
            )
        )
        startActivity(intent)
        // The same animation resource is given for both the enter and the exit transition.
        requireActivity().overridePendingTransition(2130771980, 2130771980)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onDestroyViewCleanup()
    }
    override fun onDestroy() {
        // Reading presenter when none was created would make Koin build one just to destroy it, so
        // the flag guards the call. The Transferee is destroyed before super.onDestroy runs.
        if (presenterCreated) {
            presenter.destroy()
        }
        super.onDestroy()
    }
}
