// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.Entity;

public class FromEntityReference extends EntityReference {
    FromEntityReference(Entity entity) {
        super(entity.getName(), entity);
    }
}
