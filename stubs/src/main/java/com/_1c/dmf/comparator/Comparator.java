// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.comparator.predicates.IControlConverter;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewConfigurationParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldConfigurationParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;
import com._1c.dmf.model.changes.Migration;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/** The host's loop: asks the converters of a storage how to migrate every new table. */
public class Comparator {

    public Plan compare(IConverterStorage storage, IOldConfigurationParameterHolder oldConfiguration,
            INewConfigurationParameterHolder newConfiguration) {
        ComparisonContext context = new ComparisonContext(oldConfiguration, newConfiguration);
        Set<INewEntityParameterHolder> visited = new HashSet<>();
        newConfiguration.getItems().forEach(table -> plan(storage, context, table, visited));
        return context.plan;
    }

    /** Plans the tables this one relates to first, then the table itself. */
    private void plan(IConverterStorage storage, ComparisonContext context, INewEntityParameterHolder table,
            Set<INewEntityParameterHolder> visited) {
        if (!visited.add(table)) {
            return;
        }
        for (IRelationsConverter converter : storage.getRelationsConverters()) {
            if (applies(converter, converter.getConvertCondition(), converter.getValidator(), context, table, table)) {
                converter.createRelations(context, table).forEach(related -> plan(storage, context, related, visited));
            }
        }
        // Lists the table in the plan even when nothing migrates into it.
        context.getMigrations(table.getEntity());
        for (IEntityConverter converter : storage.getEntityConverters()) {
            if (applies(converter, converter.getConvertCondition(), converter.getValidator(), context, table, table)) {
                for (IRowSourceParameterHolder rowSource : converter.createRowSources(context, table)) {
                    context.getMigrations(table.getEntity()).add(migrate(storage, context, table, rowSource));
                }
            }
        }
        context.rowSource = null;
        for (IControlConverter converter : storage.getControlConverters()) {
            if (applies(converter, converter.getConvertCondition(), converter.getValidator(), context, table, table)) {
                context.plan.getControls(table.getEntity()).add(converter.createControl(context, table));
            }
        }
    }

    private Migration migrate(IConverterStorage storage, ComparisonContext context, INewEntityParameterHolder table,
            IRowSourceParameterHolder rowSource) {
        context.rowSource = rowSource;
        context.expressions = new LinkedHashMap<>();
        table.getItems().forEach(attribute -> {
            Expression value = base(storage, context, attribute, ConverterPriority.ABSOLUTE);
            if (value == null) {
                value = base(storage, context, attribute, ConverterPriority.PRIMARY);
            }
            for (IAttributeConverter converter : storage.getAttributeConverters()) {
                if (value != null && converter.getPriority() == ConverterPriority.SECONDARY && applies(converter,
                        converter.getConvertCondition(), converter.getValidator(), context, attribute, table)) {
                    value = converter.getConvertExpression(context, value, attribute);
                }
            }
            if (value != null) {
                context.expressions.put(attribute.getAttribute(), value);
            }
        });
        List<BooleanExpression> filters = new ArrayList<>();
        for (IFilterConverter converter : storage.getFilterConverters()) {
            if (applies(converter, converter.getConvertCondition(), converter.getValidator(), context, table, table)) {
                filters.add(converter.createFilter(context, table));
            }
        }
        return new Migration(rowSource.getRowSource(), context.expressions, filters);
    }

    private Expression base(IConverterStorage storage, ComparisonContext context,
            INewAttributeParameterHolder attribute, ConverterPriority priority) {
        for (IAttributeConverter converter : storage.getAttributeConverters()) {
            if (converter.getPriority() == priority && applies(converter, converter.getConvertCondition(),
                    converter.getValidator(), context, attribute, attribute.getOwner())) {
                return converter.getConvertExpression(context, null, attribute);
            }
        }
        return null;
    }

    /** The condition decides; a converter whose condition holds and whose validator does not is an error. */
    private static <T> boolean applies(Object converter, IPredicate<? super T, ? super ComparisonContext> condition,
            IPredicate<? super T, ? super ComparisonContext> validator, ComparisonContext context, T holder,
            INewEntityParameterHolder table) {
        if (!condition.match(context, holder)) {
            return false;
        }
        if (!validator.match(context, holder)) {
            throw new IllegalStateException(
                    converter.getClass().getSimpleName() + " does not validate table " + table.getEntity().getName());
        }
        return true;
    }
}
