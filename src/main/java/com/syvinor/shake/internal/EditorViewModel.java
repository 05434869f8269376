/*
 * Holds an image editor's state: the attachment being edited, as LiveData, and the selected color,
 * read from preferences at construction. Edits are written onto the currently selected attachment.
 * setEdits stores drawing and blur lists on it, and setScreenshot overwrites its editing file with
 * a bitmap. Both do nothing until selectAttachment has set a value.
 */
package com.syvinor.shake.internal;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.syvinor.shake.internal.domain.models.Attachment;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class EditorViewModel extends AndroidViewModel {

    private final MutableLiveData<Attachment> attachmentLiveData = new MutableLiveData<>();
    private final MutableLiveData<Integer> colorLiveData = new MutableLiveData<>();

    public EditorViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
        this.loadSelectedColor();
    }

    private final void loadSelectedColor() {
        // -1 is both the default for a missing key and a stored sentinel; either way the LiveData
        // gets 0.
        int selectedColor = SharedPreferencesUtils.getInt(this.getApplication(), "selected_color", -1);
        if (selectedColor == -1) {
            selectedColor = 0;
        }

        this.colorLiveData.setValue(selectedColor);
    }

    public final MutableLiveData<Attachment> getSelectedAttachment() {
        return this.attachmentLiveData;
    }

    /**
     * Writes only to preferences; colorLiveData keeps the value read in the constructor until a
     * new view model loads it again.
     */
    public final void selectColor(int color) {
        SharedPreferencesUtils.putInt(this.getApplication(), "selected_color", color);
    }

    public final void setScreenshot(Bitmap editedImageBitmap) {
        Attachment attachment = (Attachment)this.attachmentLiveData.getValue();
        String imagePath = attachment != null ? attachment.getEditingFile() : null;
        // Needs a selected attachment with an editing path and a non-null bitmap; otherwise
        // nothing is written.
        if (imagePath != null && editedImageBitmap != null) {
            // Quality 100 is passed to BitmapUtils.saveBitmap, and the existing editing file is
            // overwritten in place.
            BitmapUtils.saveBitmap(editedImageBitmap, new File(imagePath), 100);
        }

    }

    public final void selectAttachment(Attachment attachment) {
        this.attachmentLiveData.setValue(attachment);
    }

    public final void setEdits(ArrayList drawings, ArrayList blurs) {
        Intrinsics.checkNotNullParameter(drawings, "drawings");
        Intrinsics.checkNotNullParameter(blurs, "blurs");
        // The lists are stored by reference on the attachment held in the LiveData; no value is
        // posted, so observers are not notified.
        Attachment attachment = (Attachment)this.attachmentLiveData.getValue();
        if (attachment != null) {
            attachment.setDrawings(drawings);
        }

        if (attachment != null) {
            attachment.setBlurs(blurs);
        }

    }

    public final MutableLiveData<Integer> getSelectedColor() {
        return this.colorLiveData;
    }


}
