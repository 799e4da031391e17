// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.changes;

import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.rowsources.RowSource;

import java.util.List;
import java.util.Map;

/** How one row source fills a new table: an expression per new attribute and the filters on the rows. */
public class Migration {
    private final RowSource rowSource;
    private final Map<Attribute, Expression> expressions;
    private final List<BooleanExpression> filters;

    public Migration(RowSource rowSource, Map<Attribute, Expression> expressions, List<BooleanExpression> filters) {
        this.rowSource = rowSource;
        this.expressions = expressions;
        this.filters = filters;
    }

    public RowSource getRowSource() {
        return rowSource;
    }

    public Expression getAttributeExpression(Attribute attribute) {
        return expressions.get(attribute);
    }

    public List<BooleanExpression> getFilters() {
        return filters;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("  from ").append(rowSource).append('\n');
        expressions.forEach((attribute, expression) ->
                text.append("    ").append(attribute.getName()).append(" = ").append(expression).append('\n'));
        filters.forEach(filter -> text.append("    filter ").append(filter).append('\n'));
        return text.toString();
    }
}
