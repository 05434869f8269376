package com.syvinor.shake.internal;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Binds one attachment thumbnail card; image taps and remove taps report the adapter position to
 * the listeners given at construction.
 */
public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
    private final ShakeThemeLoader themeLoader;

    private final RelativeLayout removeButton;
    private final ImageView removeButtonBackground;

    private final ImageView imagePreview;

    // Reference to root cardView view, used for corner radius customization.
    private final MaterialCardView imageCard;

    private final Function1 onImageClick;
    private final Function1 onRemoveClick;

    /**
     * Either listener may be null, in which case that tap is ignored.
     */
    public AttachmentViewHolder(
            View itemView,
            Function1 onImageClickListener,
            Function1 onRemoveClickListener
    ) {
        super(itemView);
        this.onImageClick = onImageClickListener;
        this.onRemoveClick = onRemoveClickListener;

        // The theme loader may be null; radius then falls back to 0 and the remove button tint to
        // color 0.
        this.themeLoader = ServiceLocator.getThemeLoader();

        this.imageCard = itemView.findViewById(
                R.id.shake_sdk_image_attachment_root
        );
        this.removeButton = itemView.findViewById(
                R.id.shake_sdk_remove_file
        );
        this.removeButtonBackground = itemView.findViewById(
                R.id.shake_sdk_remove_button_bg
        );
        this.imagePreview = itemView.findViewById(
                R.id.shake_sdk_image_preview
        );

        ViewExtensions.setSafeClickListener(itemView, new Function1() {
            @Override
            public Object invoke(Object it) {
                // The listener is read at click time and the position is taken then, so the index
                // reflects the adapter's current ordering, which can differ from the one at bind
                // time.
                Function1 listener = AttachmentViewHolder.this.onImageClick;

                if (listener != null) {
                    listener.invoke(AttachmentViewHolder.this.getAdapterPosition());
                }
                return Unit.INSTANCE;
            }
        });

        // Customize root view.
        this.imageCard.setRadius(themeLoader != null ? themeLoader.getBorderRadius() : 0f);

        // Customize remove button background.
        ColorStateList backgroundTint = ColorStateList.valueOf(themeLoader != null ? themeLoader.getBackgroundColor() : 0);
        this.removeButtonBackground.setImageTintList(backgroundTint);

        // Hook remove item listener.
        ViewExtensions.setSafeClickListener(this.removeButton, new Function1() {
            @Override
            public Object invoke(Object it) {
                Function1 listener = AttachmentViewHolder.this.onRemoveClick;

                if (listener != null) {
                    listener.invoke(AttachmentViewHolder.this.getAdapterPosition());
                }
                return Unit.INSTANCE;
            }
        });

        // Initialize image preview with default settings.
        this.imagePreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // With FIT_CENTER, letting the view resize to the bitmap's aspect ratio keeps the preview
        // free of empty bands.
        this.imagePreview.setAdjustViewBounds(true);
    }

    /**
     * Only the preview image changes per bind; click handlers are set once in the constructor and
     * reused across recycled items.
     */
    public final void bindAttachment(Attachment attachment) {
        // Generate and display thumb for preview.
        this.imagePreview.setImageBitmap(FileUtils2.getExtension(attachment.getEditingFile()));
    }
}
