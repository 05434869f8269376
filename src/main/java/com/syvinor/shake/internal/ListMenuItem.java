package com.syvinor.shake.internal;

public final class ListMenuItem extends BaseItem {
    private final mf.a_2 onPressed;

    private String title;

    public ListMenuItem(String title, mf.a_2 onPressed, int id, String tag) {
        // 19 is the item type passed to BaseItem.
        super(id, 19, tag);
        nf.k_2.f(title, "title");
        nf.k_2.f(onPressed, "onPressed");
        nf.k_2.f(tag, "tag");

        this.title = title;
        this.onPressed = onPressed;
    }

    public ListMenuItem(String title, mf.a_2 onPressed, int id, String tag, int mask, nf.g_2 marker) {
        // Bit 4 restores the default id -1 and bit 8 the empty tag; the other bits are not read.
        this(title, onPressed, (mask & 4) != 0 ? -1 : id, (mask & 8) != 0 ? "" : tag);
    }

    public final mf.a_2 getOnPressed() {
        return this.onPressed;
    }

    public final String getTitle() {
        return this.title;
    }
}
