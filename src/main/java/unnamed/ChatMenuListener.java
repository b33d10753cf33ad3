/*
 * Handles a choice from a chat message's popup menu in ChatUserActivity, where kind picks one of
 * two menus and the chosen item is found by comparing its text with string resources. Kind 0
 * either sets the message's status to 302, refreshes its row and posts it on the
 * "ON_SEND_DIRECT_MESSAGE" event channel, or deletes it locally through the presenter. Kind 1
 * either removes the row and queues a delete task, shows a toast, or queues a complaint task; both
 * tasks reach LowNetWorkService as an intent extra. After any removal, the conversation entry is
 * deleted or rebuilt from the first remaining message.
 */
package unnamed;

import android.content.Intent;

import com.pelnerex.vepor.ext.MessageExtKt;
import com.pelnerex.vepor.mvp.bean.entity.MessageUserEntity;
import com.pelnerex.vepor.mvp.bean.message.ChatMessage;
import com.pelnerex.vepor.net.NetWorkCategory;
import com.pelnerex.vepor.net.NetWorkTask;
import com.pelnerex.vepor.service.LowNetWorkService;
import com.pelnerex.vepor.ui.activity.ChatUserActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.util.ViewUtils;
import com.hjq.toast.ToastUtils;
import kotlin.jvm.internal.Intrinsics;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * One instance serves one message row: activity must be a ChatUserActivity and message a
 * ChatMessage, since both are cast again on every selection.
 */
public final class ChatMenuListener implements OnSelectListener {
    public final /* synthetic */ Object activity;
    /**
     * Index into the adapter's data list, not counting any header layout; removeAt uses it as is.
     */
    public final /* synthetic */ int position;
    public final /* synthetic */ Object message;
    public final /* synthetic */ int kind;
    public ChatMenuListener(int kind, int position, Object activity, Object message) {
        this.kind = kind;
        this.position = position;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onSelect(int index, String item) {
        // Any kind other than 0 or 1 reaches throw null, which raises a NullPointerException.
        if (this.kind != 0) {
            if (this.kind != 1) {
                throw null;
            }
            // Items are told apart only by their displayed text, so the menu must be built from
            // these same string resources for a branch to run; text that matches none of them does
            // nothing.
            if (Intrinsics.areEqual(item, ViewUtils.getString(2131755234))) {
                ChatUserActivity chatUserActivity = (ChatUserActivity) this.activity;
                int defaultValue = ChatUserActivity.DEFAULT_VALUE;
                chatUserActivity.getChatAdapter().removeAt(this.position);
                // An empty list after the removal means the conversation has no messages left, so
                // it is deleted by the message's getWithUid value; otherwise it is rebuilt from
                // the item at index 0.
                if (((ChatUserActivity) this.activity).getChatAdapter().getData().isEmpty()) {
                    ((ChatUserActivity) this.activity).getPresenter().deleteConversation(((ChatMessage) this.message).getWithUid());
                } else {
                    MessageUserEntity messageUser = MessageExtKt.toMessageUser(((ChatUserActivity) this.activity).getChatAdapter().getData().get(0));
                    ((ChatUserActivity) this.activity).getPresenter().updateConversation(messageUser);
                }
                // The delete task is queued only after the row is already gone locally; it is
                // keyed by the message id as a string and carries the message itself.
                Intent intent = new Intent((ChatUserActivity) this.activity, LowNetWorkService.class);
                intent.putExtra("ON_ADD_NETWORK_TASK",
                        new NetWorkTask(String.valueOf(((ChatMessage) this.message).getMsgId()), NetWorkCategory.DELETE_DIRECT_MSG,
                        (ChatMessage) this.message));
                ((ChatUserActivity) this.activity).startService(intent);
            } else if (Intrinsics.areEqual(item, ViewUtils.getString(2131755760))) {
                // Only ToastUtils.show is called with a resource id; no request is sent.
                ToastUtils.show(2131755148);
            } else if (Intrinsics.areEqual(item, ViewUtils.getString(2131755191))) {
                // Same queuing as the delete branch but with COMPLAIN_DIRECT_MSG, and the list and
                // conversation are left unchanged.
                Intent intent = new Intent((ChatUserActivity) this.activity, LowNetWorkService.class);
                intent.putExtra("ON_ADD_NETWORK_TASK",
                        new NetWorkTask(String.valueOf(((ChatMessage) this.message).getMsgId()), NetWorkCategory.COMPLAIN_DIRECT_MSG,
                        (ChatMessage) this.message));
                ((ChatUserActivity) this.activity).startService(intent);
            }
        } else {
            if (Intrinsics.areEqual(item, ViewUtils.getString(2131755799))) {
                ((ChatMessage) this.message).setMsgStatus(302);
                ChatUserActivity chatUserActivity2 = (ChatUserActivity) this.activity;
                int defaultValue2 = ChatUserActivity.DEFAULT_VALUE;
                // The adapter position is one past this.position when hasHeaderLayout() is true. 10 is passed as
                // the change payload.
                chatUserActivity2.getChatAdapter().notifyItemChanged(this.position + (((ChatUserActivity) this.activity).getChatAdapter().hasHeaderLayout() ? 1 : 0), 10);
                // The post comes after the status change and the refresh, so observers get a
                // message that already has status 302.
                LiveEventBus.get("ON_SEND_DIRECT_MESSAGE").post((ChatMessage) this.message);
            } else if (Intrinsics.areEqual(item, ViewUtils.getString(2131755234))) {
                // The row is removed only when the local delete succeeds; otherwise ToastUtils.show is called
                // with a resource id.
                if (((ChatUserActivity) this.activity).getPresenter().deleteLocalMessage((ChatMessage) this.message)) {
                    ((ChatUserActivity) this.activity).getChatAdapter().removeAt(this.position);
                    // Same conversation upkeep as kind 1's delete, but no network task is queued
                    // here.
                    if (((ChatUserActivity) this.activity).getChatAdapter().getData().isEmpty()) {
                        ((ChatUserActivity) this.activity).getPresenter().deleteConversation(((ChatMessage) this.message).getWithUid());
                    } else {
                        MessageUserEntity messageUser2 = MessageExtKt.toMessageUser(((ChatUserActivity) this.activity).getChatAdapter().getData().get(0));
                        ((ChatUserActivity) this.activity).getPresenter().updateConversation(messageUser2);
                    }
                } else {
                    ToastUtils.show(2131755772);
                }
            }
        }
    }
}
