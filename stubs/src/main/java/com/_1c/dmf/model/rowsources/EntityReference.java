// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.Entity;

public class EntityReference extends RowSource {
    private final Entity entity;

    EntityReference(String text, Entity entity) {
        super(text);
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
