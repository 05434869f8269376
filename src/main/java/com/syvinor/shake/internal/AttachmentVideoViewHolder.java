/*
 * Shows a video attachment as a muted, looping preview inside a themed card in a RecyclerView
 * list. Taps on the card or on the remove button pass the holder's adapter position to the
 * callbacks given in the constructor; either callback may be null. bind() loads the attachment's
 * editing file into the video view. Playback is started by the layout-change listener each time
 * the view is laid out, and the prepared listener turns on looping and sets the volume to zero.
 * When no theme loader is available, the card radius and the remove-button tint fall back to 0.
 */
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AttachmentVideoViewHolder extends RecyclerView.ViewHolder {
    private final MaterialCardView cardView;
    private final ImageView removeButtonBackground;
    private final RelativeLayout removeButton;
    /**
     * Both callbacks may be null and receive the row's adapter position as their only argument.
     */
    private final Function1 onItemClick;
    private final Function1 onRemoveClick;
    private final ShakeThemeLoader themeLoader;
    private final ScalingVideoView videoView;

    public AttachmentVideoViewHolder(View itemView, Function1 onItemClickListener, Function1 onRemoveClickListener) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        this.onItemClick = onItemClickListener;
        this.onRemoveClick = onRemoveClickListener;
        // May return null, which is why each theme lookup below has a fallback.
        this.themeLoader = ServiceLocator.getThemeLoader();
        this.cardView = (MaterialCardView) itemView.findViewById(R.id.shake_sdk_video_attachment_root);
        this.removeButton = (RelativeLayout) itemView.findViewById(R.id.shake_sdk_remove_file);
        this.removeButtonBackground = (ImageView) itemView.findViewById(R.id.shake_sdk_remove_button_bg);
        this.videoView = (ScalingVideoView) itemView.findViewById(R.id.shake_sdk_video_preview);

        // Click listeners

        final class ItemClickAction extends Lambda<Unit> implements Function1<Object, Unit> {
            /**
             * The 1 passed to Lambda is the function's arity: invoke takes one argument, the
             * clicked view.
             */
            ItemClickAction() {
                super(1);
            }

            final void handleClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Function1 callback = getOnItemClick(AttachmentVideoViewHolder.this);
                if (callback != null) {
                    // getAdapterPosition is RecyclerView.NO_POSITION (-1) when the row has been
                    // removed but not yet laid out again, and that value is passed on unchanged.
                    callback.invoke(getAdapterPosition());
                }
            }

            @Override
            public Unit invoke(Object view) {
                // The untyped argument is cast to View, so this action must only be installed as a
                // click handler for a view.
                this.handleClick((View) view);
                return Unit.INSTANCE;
            }
        }

        ViewExtensions.setSafeClickListener(itemView, new ItemClickAction());
        cardView.setRadius(this.themeLoader != null ? this.themeLoader.getBorderRadius() : 0.0F);

        // A color of 0 is fully transparent, so without a theme the remove button's background is
        // tinted invisible.
        ColorStateList tint = ColorStateList.valueOf(this.themeLoader != null ? this.themeLoader.getBackgroundColor() : 0);
        Intrinsics.checkNotNullExpressionValue(tint, "valueOf(themeLoader?.getBackgroundColor() ?: 0)");
        removeButtonBackground.setImageTintList(tint);

        Intrinsics.checkNotNullExpressionValue(removeButton, "removeButton");
        final class RemoveClickAction extends Lambda<Unit> implements Function1<Object, Unit> {
            RemoveClickAction() {
                super(1);
            }

            private final void handleClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Function1 callback = getOnRemoveClick(AttachmentVideoViewHolder.this);
                if (callback != null) {
                    callback.invoke(getAdapterPosition());
                }
            }

            @Override
            public Unit invoke(Object view) {
                this.handleClick((View) view);
                return Unit.INSTANCE;
            }
        }
        ViewExtensions.setSafeClickListener(removeButton, new RemoveClickAction());

        AttachmentVideoViewHolder holder = this;
        // Every layout pass of the video view, including the first, tries to start playback. This
        // is what starts the preview once the view has a size.
        videoView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            handleLayoutChange(holder, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        });
        // Runs when the media is ready; every preview loops without sound.
        videoView.setOnPreparedListener(player -> configurePlayer(player));
    }

    /**
     * These static accessors let the local click classes read the callbacks at click time.
     */
    public static final Function1 getOnItemClick(AttachmentVideoViewHolder holder) {
        return holder.onItemClick;
    }

    public static final Function1 getOnRemoveClick(AttachmentVideoViewHolder holder) {
        return holder.onRemoveClick;
    }

    private static final void configurePlayer(MediaPlayer player) {
        player.setLooping(true);
        player.setVolume(0f, 0f);
    }

    /**
     * Errors from starting playback, such as having no video loaded yet, are swallowed so the list
     * keeps working.
     */
    private void startVideo() {
        try {
            videoView.start();
        } catch (Exception ignored) {
            // Avoid crashing
        }
    }

    /**
     * The arguments describing the view and its bounds are ignored; any layout change just
     * restarts playback.
     */
    private static final void handleLayoutChange(AttachmentVideoViewHolder holder, View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.startVideo();
    }

    // Bind

    public final void bind(Attachment attachment) {
        Intrinsics.checkNotNullParameter(attachment, "attachment");

        try {
            // Uses the editing path; for video attachments made by AttachmentFactory this is the
            // same as the original file.
            videoView.setVideoPath(attachment.getEditingFile());
        } catch (Exception ignored) {
            // Avoid crashing
        }
    }
}
