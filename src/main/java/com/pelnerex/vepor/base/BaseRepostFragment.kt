/*
 * Base for a list of reposts of one status, kept in step with status events from a global event
 * bus. Send, repost-result and delete-failure events insert, retype or restore rows in the adapter
 * that the subclass supplies. Item clicks open the detail screen or a choice menu. Child clicks
 * open a profile or pass on to the row, and link clicks open search, a profile or the URL handler.
 * The image viewer is resolved lazily and destroyed only if it was resolved.
 */
package com.pelnerex.vepor.base

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelnerex.vepor.GlobalApp
import com.pelnerex.vepor.R
import com.pelnerex.vepor.ext.bindStatusText
import app.util.ViewUtils.getColorCompat
import app.util.ViewUtils.getStringRes
import com.pelnerex.vepor.ext.handleUrlClick
import com.pelnerex.vepor.ext.asDownList
import app.mvp.base.StatusMenuListener
import com.pelnerex.vepor.mvp.bean.Status
import com.pelnerex.vepor.mvp.bean.StatusRepostEntity
import com.pelnerex.vepor.mvp.bean.UrlStruct
import com.pelnerex.vepor.ui.activity.ProfileActivity
import com.pelnerex.vepor.ui.activity.SearchResultActivity
import com.pelnerex.vepor.ui.activity.SingleFragmentActivity
import com.pelnerex.vepor.ui.adapter.StatusRepostAdapter
import app.comment.text.MentionLinkListener
import app.comment.text.TopicLinkListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.hjq.toast.ToastUtils
import com.hitomi.tilibrary.transfer.Transferee
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseRepostFragment : BaseFragment(), TopicLinkListener, MentionLinkListener {

  companion object {

    const val DEFAULT_INDEX = 0

  }

  abstract val adapter: StatusRepostAdapter
  var currentStatus: Status? = null
  /**
   * Read by the delete-failure handler to put a row back at its recorded position.
   */
  val entityPositions = mutableMapOf<StatusRepostEntity, Int>()

  /**
   * Set by the parameter lambda, which runs only when the Transferee is first resolved. This lets
   * onDestroy skip a viewer that was never made.
   */
  var transfereeCreated = false
  private val mTransferee = inject<Transferee>(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
    transfereeCreated = true
    parametersOf(requireContext())
  }

  abstract fun onStatusUpdated(status: Status)

  override fun initEventBus() {
    super.initEventBus()

    // The list update runs in a coroutine because updateRepostList is a suspend function.
    LiveEventBus.get<Status>("PREPARE_SEND_STATUS")
        .observe(this, { status: Status ->
          lifecycleScope.launch { updateRepostList(status) }
        })

    // Failure and success both only copy the new type onto the matching row.
    LiveEventBus.get<Status>("REPOST_STATUS_ERROR")
        .observe(this, { status: Status ->
          updateStatusType(status)
        })

    LiveEventBus.get<Status>("REPOST_STATUS_SUCCESS")
        .observe(this, { status: Status ->
          updateStatusType(status)
        })

    LiveEventBus.get<Long>("DELETE_STATUS_ERROR")
        .observe(this, { id: Long? ->
          val statusList = mutableMapOf<StatusRepostEntity, Int>()
          // Collects every recorded entity whose status id equals the failed id. A null id matches
          // none.
          for ((entity, position) in entityPositions) {
            val status = entity.status!!
            if (id != null && status.id == id) {
              statusList[entity] = position
            }
          }
          // Restores the first match, and keys.first() and values.first() are the same entry
          // because mutableMapOf keeps insertion order. An empty list gets it appended and then
          // showEmpty runs. Otherwise it goes to its recorded position capped at the list size:
          // recorded 5 with 3 rows inserts at 3.
          statusList.keys.run {
            if (isNotEmpty()) {
              if (adapter.data.isEmpty()) {
                adapter.addData(this.first())
                showEmpty()
              } else {
                adapter.addData(minOf(statusList.values.first(), adapter.data.size), this.first())
              }
            }
          }
        })
  }

  override fun onBindListeners() {
    adapter.run {
      // Registers these views so their clicks reach the child click listener below.
      addChildClickViewIds(R.id.userAvatarView, R.id.moreTextView)

      setOnItemClickListener { adapter, _, position ->
        val entity = adapter.data[position] as StatusRepostEntity
        // item type 2 is the entry that opens the status detail
        if (entity.itemType == 2) {
          entity.detailStatus?.run {
            Intent(requireContext(), SingleFragmentActivity::class.java).apply {
              putExtra("TYPE_SINGLE_FRAGMENT", 7)
              putExtra("DETAIL_STATUS", this@run)
            }.run {
              requireContext().startActivity(this)
            }
          }
          return@setOnItemClickListener
        }

        val status = entity.status
        when (status?.type) {
          // A status of type 2 is not opened; a toast says a send task is still running.
          2L -> {
            ToastUtils.show(R.string.message_status_send_task_running)
            return@setOnItemClickListener
          }
        }
        val repost = entity.status!!
        // The menu depends on the status type. Type 0 offers copy, share, quick share and edit,
        // and adds delete only when the author is the signed-in account. Type 3 offers only
        // delete, and any other type throws.
        val itemList: List<String> = when (repost.type) {
          0L     -> {
            when (repost.simpleUser!!.id) {
              GlobalApp.getAccountUserId() -> {
                listOf(getStringRes(R.string.choice_copy_plain_text),
                    getStringRes(R.string.choice_share), getStringRes(R.string.choice_get_quick_share),
                    getStringRes(R.string.choice_edit), getStringRes(R.string.choice_delete))
              }
              else                -> {
                listOf(getStringRes(R.string.choice_copy_plain_text),
                    getStringRes(R.string.choice_share), getStringRes(R.string.choice_get_quick_share),
                    getStringRes(R.string.choice_edit))
              }
            }
          }
          3L     -> {
            listOf(getStringRes(R.string.choice_delete))
          }
          else   -> {
            throw Exception()
          }
        }

        // The listener receives the fragment, status, adapter position and entity to act on the
        // chosen item.
        com.lxj.xpopup.XPopup.Builder(requireContext()).asDownList(null, itemList,
            selectListener = StatusMenuListener(this@BaseRepostFragment, repost, position, entity)).show()

      }

      setOnItemChildClickListener { adapter, view, position ->
        val entity = adapter.data[position] as StatusRepostEntity
        val status = entity.status!!
        when (view.id) {
          R.id.userAvatarView -> requireContext().apply {
            Intent(this, ProfileActivity::class.java)
                .apply {
                  // The profile is looked up by screen name, and the user id extra is left empty.
                  putExtra("USER_SCREEN_NAME", status.simpleUser!!.screenName)
                  putExtra("USER_ID", "")
                }
                .run {
                  startActivity(this)
                }
          }
          R.id.moreTextView ->
            if (view.tag == null || "1" != view.tag.toString()) (view.parent as View).performClick()
        }
      }


    }

  }

  override fun onMentionClick(view: View, at: String) {
  }

  override fun onTopicClick2(view: View, topic: String) {
    requireContext().apply {
      Intent(this, SearchResultActivity::class.java).apply {
        putExtra("SEARCH_KEYWORD", topic)
        putExtra("ACTIVITY_SEARCH_RESULT_SOURCE", 3)
      }.run {
        startActivity(this)
      }
    }
  }

  override fun onTopicClick(view: View, topic: String) {
  }

  override fun onMentionClick2(view: View, at: String) {
    requireContext().apply {
      Intent(this, ProfileActivity::class.java)
          .apply {
            // Drops the first character of the mention: "@abc" becomes "abc".
            putExtra("USER_SCREEN_NAME", at.substring(1))
            putExtra("USER_ID", "")
          }
          .run {
            startActivity(this)
          }
    }
  }

  override fun onUrlClick2(view: View, urlStruct: UrlStruct) {
  }

  override fun onEmailClick(view: View, url: String) {
  }

  override fun onEmailClick2(view: View, url: String) {
  }

  override fun onUrlClick(view: View, urlStruct: UrlStruct) {
    // Does nothing when no activity is attached. Otherwise the handler gets the viewer, resolving
    // it if needed, and onUrlHandled as its callback.
    fragmentActivity?.let {
      handleUrlClick(urlStruct, it, mTransferee.value) {
        onUrlHandled()
      }
    }
  }

  /** Runs when the image viewer opened from a link closes: the status bar is set up again. */
  open fun onUrlHandled() = updateImmersionBar()

  /**
   * Only a status that reposts the current status, or the status that one reposts, is inserted.
   * currentStatus must be set before such an event arrives.
   */
  suspend fun updateRepostList(status: Status) {
    val repost = status.repostStatus ?: return
    val target = currentStatus!!.repostStatus ?: currentStatus!!
    if (repost.id != target.id) {
      return
    }
    val headerSubView = getColorCompat(requireContext(), R.color.simple_grey)
    bindStatusText(status, headerSubView)
    if (adapter.data.isNotEmpty()) {
      // insert right after the detail entry, or at the top when there is none
      adapter.data.indexOfFirst { it.itemType == 2 }.let { newPosition ->
        adapter.addData(newPosition + 1, StatusRepostEntity(1, status))
        if (newPosition + 1 == 0) adapter.notifyDataSetChanged()
      }
    } else {
      adapter.run {
        addData(0, StatusRepostEntity(1, status))
      }
      showEmpty()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    onDestroyViewCleanup()
  }

  override fun onDestroyViewCleanup() {
  }

  override fun onDestroy() {
    // Reading value here would create the viewer, so it is destroyed only when the flag shows it
    // exists.
    if (transfereeCreated) {
      mTransferee.value.destroy()
    }
    super.onDestroy()
  }

  private fun updateStatusType(status: Status) {
    // Rows are matched by the status id.
    val index = adapter.data.indexOfFirst { it.status?.id == status.id }
    if (index != -1) {
      val target = adapter.data[index].status!!
      target.type = status.type
      // A header, when present, takes adapter position 0, so rows shift by one. 5 is passed as the
      // change payload.
      adapter.notifyItemChanged((if (adapter.hasHeaderLayout()) 1 else 0) + index, 5)
    }
  }


}
