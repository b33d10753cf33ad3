// Stand-in for Transferee (com.hitomi.tilibrary, not served): a full-screen image viewer. show()
// opens the images of the applied TransferConfig in a dialog, one page each, from
// nowThumbnailIndex; a tap closes it, a long press goes to the config's long-click listener, and
// destroy() (its owner's end) closes it without telling the state listener.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.vansz.glideimageloader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * show() joins sourceUrlList and then sourceUriList into one list and falls back to a Glide loader
 * and a black background when those settings are unset. It returns at once if its dialog is
 * already showing. destroy() clears the dismiss listener before dismissing, so onDismiss is not
 * called, and a later show() builds a new dialog.
 */
public class Transferee {

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, String imageUri, int pos);
    }

    private final Context context;
    private TransferConfig config;
    private Dialog dialog;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void show(OnTransfereeStateChangeListener listener) {
        if (dialog != null && dialog.isShowing()) return;
        List<String> images = new ArrayList<>();
        if (config.sourceUrlList != null) images.addAll(config.sourceUrlList);
        if (config.sourceUriList != null) for (Uri uri : config.sourceUriList) images.add(uri.toString());
        ImageLoader loader = config.imageLoader != null ? config.imageLoader : GlideImageLoader.with(context);

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(config.backgroundColor != 0 ? config.backgroundColor : Color.BLACK);
        ViewPager2 pager = new ViewPager2(context);
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout page = new FrameLayout(context);
                page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FrameLayout page = (FrameLayout) holder.itemView;
                ImageView imageView = (ImageView) page.getChildAt(0);
                String image = images.get(position);
                imageView.setOnClickListener(v -> dialog.dismiss());
                imageView.setOnLongClickListener(v -> {
                    if (config.getLongClickListener() != null) config.getLongClickListener().onLongClick(imageView, image, position);
                    return true;
                });
                if (config.progressIndicator != null) config.progressIndicator.attach(position, page);
                loader.loadSource(image, imageView, config.missDrawable, config.errorDrawable, () -> {
                    if (config.progressIndicator != null) config.progressIndicator.onFinish(position);
                });
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        pager.setCurrentItem(config.nowThumbnailIndex, false);
        if (config.indexIndicator != null) config.indexIndicator.attach(root, pager);
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onDismiss();
        });
        dialog.show();
        if (listener != null) listener.onShow();
    }

    /**
     * Releases the viewer at its owner's end (a fragment's onDestroy): its dialog goes without a word
     * to the state listener, whose owner has left its screen by the time the dismissal is handled.
     */
    public void destroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        dialog = null;
    }
}
