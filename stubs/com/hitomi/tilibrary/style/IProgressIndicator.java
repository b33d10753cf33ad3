// Stand-in for Transferee's IProgressIndicator (com.hitomi.tilibrary, not served): shows that a
// page's image is loading.
package com.hitomi.tilibrary.style;

import android.widget.FrameLayout;

public interface IProgressIndicator {
    void attach(int position, FrameLayout parent);

    void onFinish(int position);
}
