// Stand-in for Transferee's TransferConfig (com.hitomi.tilibrary, not served): what the image
// viewer shows and how. The viewer here reads the images, the start index, the background,
// the placeholders, the indicators, the loader and the long-click listener; the other settings
// (drag gestures, the thumbnail views it would animate from) are kept for callers.
package com.hitomi.tilibrary.transfer;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.IIndexIndicator;
import com.hitomi.tilibrary.style.IProgressIndicator;

import java.util.List;

public final class TransferConfig {
    public int nowThumbnailIndex;
    public int offscreenPageLimit;
    public int missPlaceHolder;
    public int errorPlaceHolder;
    public int backgroundColor;
    public long duration;
    public boolean justLoadHitPage;
    public boolean enableDragClose;
    public boolean enableDragHide;
    public boolean enableDragPause;
    public boolean enableHideThumb;
    public boolean enableScrollingWithPageChange;
    public boolean autoAdjustDirection;
    public Drawable missDrawable;
    public Drawable errorDrawable;
    public List<String> sourceUrlList;
    public List<Uri> sourceUriList;
    public IProgressIndicator progressIndicator;
    public IIndexIndicator indexIndicator;
    public ImageLoader imageLoader;
    public int imageId;
    public ImageView imageView;
    public AbsListView listView;
    public RecyclerView recyclerView;
    public View customView;
    public int headerSize;
    public int footerSize;
    private Transferee.OnTransfereeLongClickListener longClickListener;

    public Transferee.OnTransfereeLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setLongClickListener(Transferee.OnTransfereeLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
