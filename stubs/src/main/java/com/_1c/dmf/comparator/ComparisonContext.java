// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.comparator.predicates.INewConfigurationParameterHolder;
import com._1c.dmf.comparator.predicates.IOldConfigurationParameterHolder;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.expressions.Expression;

import java.util.Collection;
import java.util.Map;

/** The one context of a comparison: both configurations, the plan so far and the migration being built. */
class ComparisonContext implements IAttributeComparisonContext {
    private final IOldConfigurationParameterHolder oldConfiguration;
    private final INewConfigurationParameterHolder newConfiguration;
    final Plan plan = new Plan();
    IRowSourceParameterHolder rowSource;
    Map<Attribute, Expression> expressions;

    ComparisonContext(IOldConfigurationParameterHolder oldConfiguration,
            INewConfigurationParameterHolder newConfiguration) {
        this.oldConfiguration = oldConfiguration;
        this.newConfiguration = newConfiguration;
    }

    @Override
    public INewConfigurationParameterHolder getNewConfiguration() {
        return newConfiguration;
    }

    @Override
    public IOldConfigurationParameterHolder getOldConfiguration() {
        return oldConfiguration;
    }

    @Override
    public Collection<Migration> getMigrations(Entity entity) {
        return plan.getMigrations(entity);
    }

    @Override
    public IRowSourceParameterHolder getRowSource() {
        return rowSource;
    }

    @Override
    public Expression getConvertExpression(Attribute attribute) {
        return expressions.get(attribute);
    }
}
