package com.syvinor.shake.internal;

import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the toolbar title only while the list's heading row is out of sight, so the screen never
 * shows the same title twice. It is checked on every draw of the list, scrolling included.
 */
public final class ToolbarController extends RecyclerView.ItemDecoration {

    /**
     * A null title turns the decoration off, and onDraw then returns at once.
     */
    private final TextView title;
    private final int headingPosition;

    public ToolbarController(TextView title, int headingPosition) {
        this.title = title;
        this.headingPosition = headingPosition;
    }

    // Kotlin default-arguments constructor: bit 2 of the mask puts the heading at position 0.
    public ToolbarController(TextView title, int headingPosition, int mask, DefaultConstructorMarker marker) {
        this(title, (mask & 2) != 0 ? 0 : headingPosition);
    }

    /**
     * Puts the heading at adapter position 0.
     */
    public ToolbarController(TextView title) {
        this(title, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.onDraw(canvas, parent, state);
        TextView title = this.title;
        if (title == null) {
            return;
        }
        // A heading that is not laid out (scrolled away and recycled) counts as out of sight.
        RecyclerView.ViewHolder heading = parent.findViewHolderForAdapterPosition(this.headingPosition);
        // getBottom is relative to the list, so 0 or less means the heading is fully above the top
        // edge. A partly visible heading still hides the title.
        boolean headingShown = heading != null && heading.itemView.getBottom() > 0;
        // INVISIBLE rather than GONE keeps the title's space, so the toolbar layout does not shift
        // when it toggles.
        int visibility = headingShown ? View.INVISIBLE : View.VISIBLE;
        // onDraw runs on every frame, so visibility is set only when it actually changes.
        if (title.getVisibility() != visibility) {
            title.setVisibility(visibility);
        }
    }
}
