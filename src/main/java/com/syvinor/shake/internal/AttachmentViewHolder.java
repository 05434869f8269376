/*
 * Binds attachment rows for a RecyclerView: the outer holder shows an image attachment as a bitmap
 * preview, and the nested AttachmentViewHolder2 shows any other file as a card with its name and
 * extension. Both holders read the theme loader once in their constructor, style their card and
 * the remove-button tint from it, and fall back to zero radius and colour 0 when it is null. Taps
 * on the whole row and on the remove button become calls to the optional callbacks with the
 * holder's adapter position, read at tap time, so the adapter decides what that position refers
 * to.
 */
package com.syvinor.shake.internal;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.syvinor.shake.R;
import com.syvinor.shake.internal.domain.models.Attachment;
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AttachmentViewHolder extends RecyclerView.ViewHolder {
    /**
     * Taken from the service locator once per holder, so theme values that change later do not
     * reach a holder that already exists; it may be null, and the constructor checks for that
     * before each use.
     */
    private final ShakeThemeLoader themeLoader;

    private final RelativeLayout removeButton;
    private final ImageView removeButtonBackground;

    private final ImageView imagePreview;

    // Reference to root cardView view, used for corner radius customization.
    private final MaterialCardView imageCard;

    /**
     * Either callback may be null, in which case the matching tap does nothing; when set, it
     * receives the adapter position boxed as an Integer.
     */
    private final Function1 onImageClick;
    private final Function1 onRemoveClick;

    public AttachmentViewHolder(
            View itemView,
            Function1 onImageClickListener,
            Function1 onRemoveClickListener
    ) {
        super(itemView);
        this.onImageClick = onImageClickListener;
        this.onRemoveClick = onRemoveClickListener;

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

        // The callback and the position are read when the tap happens rather than when the row is
        // bound, so the callback sees the row's current place in the adapter, or
        // RecyclerView.NO_POSITION (-1) if the holder is not currently tied to an adapter
        // position.
        ViewExtensions.setSafeClickListener(itemView, new Function1() {
            @Override
            public Object invoke(Object it) {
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
        // The tint is a single-colour list, so the same colour applies in every view state of the
        // remove button background.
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
        // Lets the ImageView fit its bounds to the bitmap's aspect ratio where its layout size
        // allows; with FIT_CENTER the whole image stays visible and centred, e.g. a 200x100 bitmap
        // in a 100-wide slot is shown at 100x50.
        this.imagePreview.setAdjustViewBounds(true);
    }

    /**
     * Decodes the attachment's editing file through FileUtils.loadBitmap on the calling thread on
     * every bind, replacing whatever bitmap the recycled view showed before.
     */
    public final void bindAttachment(Attachment attachment) {
        // Generate and display thumb for preview.
        this.imagePreview.setImageBitmap(FileUtils.loadBitmap(attachment.getEditingFile()));
    }

    /**
     * Styles the whole card rather than only its radius: the background comes from the secondary
     * background colour and the stroke from the outline colour, each falling back to 0 when there
     * is no theme loader.
     */
    public static final class AttachmentViewHolder2 extends RecyclerView.ViewHolder {

        private final MaterialCardView attachmentRoot;
        private final TextView fileName;
        private final TextView fileExt;
        private final RelativeLayout removeButton;
        private final ImageView removeButtonBg;
        private final Function1 onRootClick;
        private final Function1 onRemoveClick;
        private final ShakeThemeLoader theme;

        public AttachmentViewHolder2(final View itemView, final Function1 onRootClick, final Function1 onRemoveClick) {
            super(itemView);
            // Fails at once on a null itemView, before any view lookups run.
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            this.onRootClick = onRootClick;
            this.onRemoveClick = onRemoveClick;
            this.theme = ServiceLocator.getThemeLoader();
            this.attachmentRoot = itemView.findViewById(R.id.shake_sdk_other_attachment_root);
            this.removeButton = itemView.findViewById(R.id.shake_sdk_remove_file);
            this.removeButtonBg = itemView.findViewById(R.id.shake_sdk_remove_button_bg);
            this.fileName = itemView.findViewById(R.id.shake_sdk_attachment_file_name);
            this.fileExt = itemView.findViewById(R.id.shake_sdk_attachment_file_ext);
            // Uses the constructor's onRootClick argument directly; it is the same reference
            // stored in the field, and a null value makes root taps do nothing.
            ViewExtensions.setSafeClickListener(itemView, new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onClick((View) view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    if (onRootClick != null) {
                        onRootClick.invoke(getAdapterPosition());
                    }

                }
            });
            this.attachmentRoot.setCardBackgroundColor(this.theme != null ? this.theme.getSecondaryBackgroundColor() : 0);
            this.attachmentRoot.setRadius(this.theme != null ? this.theme.getBorderRadius() : 0.0F);
            this.attachmentRoot.setStrokeColor(this.theme != null ? this.theme.getOutlineColor() : 0);
            ColorStateList tintList = ColorStateList.valueOf(this.theme != null ? this.theme.getBackgroundColor() : 0);
            Intrinsics.checkNotNullExpressionValue(tintList, "valueOf(themeLoader?.getBackgroundColor() ?: 0)");
            this.removeButtonBg.setImageTintList(tintList);
            RelativeLayout removeView = this.removeButton;
            Intrinsics.checkNotNullExpressionValue(removeView, "removeButton");
            ViewExtensions.setSafeClickListener(removeView, new Function1() {
                @Override
                public Object invoke(Object view) {
                    this.onClick((View) view);
                    return Unit.INSTANCE;
                }

                public final void onClick(View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    if (onRemoveClick != null) {
                        onRemoveClick.invoke(getAdapterPosition());
                    }

                }
            });
        }

        public final void bind(Attachment attachment) {
            // attachment must not be null; only the name and extension are shown, and no preview
            // is loaded for this kind of row.
            Intrinsics.checkNotNullParameter(attachment, "attachment");
            this.fileName.setText(attachment.getFileName());
            this.fileExt.setText(attachment.getFileExt());
        }
    }
}
