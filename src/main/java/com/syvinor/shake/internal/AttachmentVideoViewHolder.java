package com.syvinor.shake.internal;

import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;
import com.syvinor.shake.internal.view.ScalingVideoView;

/**
 * Shows a muted, looping preview of a video attachment with a remove button. Both clicks report
 * the adapter position to the callbacks.
 */
public final class AttachmentVideoViewHolder extends RecyclerView.ViewHolder {
    private final MaterialCardView cardView;
    private final ImageView removeButtonBackground;
    private final RelativeLayout removeButton;
    private final mf.l_2 onItemClick;
    private final mf.l_2 onRemoveClick;
    private final ShakeThemeLoader themeLoader;
    private final ScalingVideoView videoView;

    public AttachmentVideoViewHolder(View itemView, mf.l_2 onItemClickListener, mf.l_2 onRemoveClickListener) {
        super(itemView);
        nf.k_2.f(itemView, "itemView");
        this.onItemClick = onItemClickListener;
        this.onRemoveClick = onRemoveClickListener;
        this.themeLoader = ServiceLocator.getThemeLoader();
        this.cardView = (MaterialCardView) itemView.findViewById(R.id.shake_sdk_video_attachment_root);
        this.removeButton = (RelativeLayout) itemView.findViewById(R.id.shake_sdk_remove_file);
        this.removeButtonBackground = (ImageView) itemView.findViewById(R.id.shake_sdk_remove_button_bg);
        this.videoView = (ScalingVideoView) itemView.findViewById(R.id.shake_sdk_video_preview);

        // Click listeners

        final class ItemClickAction extends nf.l_2 implements mf.l_2 {
            ItemClickAction() {
                super(1);
            }

            final void handleClick(View it) {
                nf.k_2.f(it, "it");
                mf.l_2 callback = getOnItemClick(AttachmentVideoViewHolder.this);
                if (callback != null) {
                    // The position is read at click time, not at bind time, so it follows moves in
                    // the list. It can be NO_POSITION while the item is being removed.
                    callback.k(getAdapterPosition());
                }
            }

            @Override
            public Object k(Object view) {
                this.handleClick((View) view);
                return cf.w_2.a;
            }
        }

        AndroidUtils.setSafeClickListener(itemView, new ItemClickAction());
        // With no theme loader the radius falls back to 0 and the tint to color 0.
        cardView.setRadius(this.themeLoader != null ? this.themeLoader.getBorderRadius() : 0.0F);

        ColorStateList tint = ColorStateList.valueOf(this.themeLoader != null ? this.themeLoader.getBackgroundColor() : 0);
        nf.k_2.e(tint, "valueOf(themeLoader?.getBackgroundColor() ?: 0)");
        removeButtonBackground.setImageTintList(tint);

        nf.k_2.e(removeButton, "removeButton");
        final class RemoveClickAction extends nf.l_2 implements mf.l_2 {
            RemoveClickAction() {
                super(1);
            }

            private final void handleClick(View it) {
                nf.k_2.f(it, "it");
                mf.l_2 callback = getOnRemoveClick(AttachmentVideoViewHolder.this);
                if (callback != null) {
                    callback.k(getAdapterPosition());
                }
            }

            @Override
            public Object k(Object view) {
                this.handleClick((View) view);
                return cf.w_2.a;
            }
        }
        AndroidUtils.setSafeClickListener(removeButton, new RemoveClickAction());

        AttachmentVideoViewHolder holder = this;
        // Playback starts on every layout change of the video view, so the preview restarts after
        // it is resized or attached again.
        videoView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            handleLayoutChange(holder, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        // Previews always loop with no sound.
        videoView.setOnPreparedListener(player -> configurePlayer(player));
    }

    /**
     * Static accessors let the local click classes read the callbacks; either callback may be null
     * and is then skipped.
     */
    public static final mf.l_2 getOnItemClick(AttachmentVideoViewHolder holder) {
        return holder.onItemClick;
    }

    public static final mf.l_2 getOnRemoveClick(AttachmentVideoViewHolder holder) {
        return holder.onRemoveClick;
    }

    private static final void configurePlayer(MediaPlayer player) {
        player.setLooping(true);
        player.setVolume(0f, 0f);
    }

    private void startVideo() {
        // start can throw while the player is not prepared or the path failed to load, so errors
        // are ignored.
        try {
            videoView.start();
        } catch (Exception ignored) {
            // Avoid crashing
        }
    }

    private static final void handleLayoutChange(AttachmentVideoViewHolder holder, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        nf.k_2.f(holder, "this$0");
        holder.startVideo();
    }

    // Bind

    public final void bind(Attachment attachment) {
        nf.k_2.f(attachment, "attachment");

        try {
            // The editing copy is played, not the original file.
            videoView.setVideoPath(attachment.getEditingFile());
        } catch (Exception ignored) {
            // Avoid crashing
        }
    }
}
