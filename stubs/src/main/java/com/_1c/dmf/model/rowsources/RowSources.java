// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.rowsources;

import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;

public final class RowSources {
    private RowSources() {
    }

    public static FromEntityReference fromEntity(Entity entity) {
        return new FromEntityReference(entity);
    }

    public static RowSource from(EntityReference source) {
        return source;
    }

    public static EntityReference reference(Expression reference, Entity entity) {
        return new EntityReference("deref(" + reference + ", " + entity.getName() + ")", entity);
    }

    public static RowSource innerJoin(RowSource left, RowSource right, BooleanExpression on) {
        return new RowSource("innerJoin(" + left + ", " + right + ", " + on + ")");
    }

    public static RowSource leftJoin(RowSource left, RowSource right, BooleanExpression on) {
        return new RowSource("leftJoin(" + left + ", " + right + ", " + on + ")");
    }

    public static BooleanExpression on(BooleanExpression condition) {
        return condition;
    }
}
