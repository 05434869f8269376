package com.syvinor.shake.form;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A component of the new ticket form. Each component gets its own id when it is created.
 */
public abstract class ShakeFormComponent {
    private static final AtomicInteger lastId = new AtomicInteger();

    private final int id;
    private final String type;

    protected ShakeFormComponent(String type) {
        // Ids start at 1 and rise across all component types; incrementAndGet keeps them distinct
        // across threads.
        this.id = lastId.incrementAndGet();
        this.type = type;
    }

    public int getId() {
        return id;
    }

    /**
     * @return the component type, which also names the custom field it fills in the report.
     */
    public String getType() {
        return type;
    }
}
