// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.entities.Entity;

import java.util.Collection;

public interface IEntityComparisonContext extends IComparisonContext {
    Collection<Migration> getMigrations(Entity entity);
}
