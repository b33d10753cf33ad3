/*
 * Handles clicks for the buttons of a CenterShareStatusPopupView, with kind telling which button
 * an instance belongs to.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelnerex.vepor.R;
import com.pelnerex.vepor.widget.CenterShareStatusPopupView;

import kotlin.jvm.internal.Intrinsics;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

/**
 * Kind 0 only dismisses the popup through dismiss(). Kind 1 first passes the entered text to the
 * input-confirm listener, when one is set, then dismisses.
 */
public final class StatusPopupClickListener implements View.OnClickListener {
    /**
     * Must be a CenterShareStatusPopupView; a different object fails the cast at click time, not
     * at construction.
     */
    public final /* synthetic */ Object popupView;
    public final /* synthetic */ int kind;
    public StatusPopupClickListener(int kind, Object popupView) {
        this.kind = kind;
        this.popupView = popupView;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        if (kind == 0) {
            ((CenterShareStatusPopupView) this.popupView).dismiss();
        } else if (kind == 1) {
            OnInputConfirmListener inputConfirmListener = ((CenterShareStatusPopupView) this.popupView).getInputConfirmListener();
            if (inputConfirmListener != null) {
                // The text field is looked up through findCachedViewById on each confirming click.
                AppCompatEditText appCompatEditText = (AppCompatEditText) ((CenterShareStatusPopupView) this.popupView).findCachedViewById(R.id.mEnterText);
                // A null lookup result throws here, before onConfirm and before the popup is
                // dismissed.
                Intrinsics.checkNotNullExpressionValue(appCompatEditText, "mEnterText");
                // If getText() returns null, String.valueOf passes the text "null" to onConfirm.
                inputConfirmListener.onConfirm(String.valueOf(appCompatEditText.getText()));
            }
            ((CenterShareStatusPopupView) this.popupView).dismiss();
        } else {
            // Kinds other than 0 and 1 throw a NullPointerException through throw null.
            throw null;
        }
    }
}
