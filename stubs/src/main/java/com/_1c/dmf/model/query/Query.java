// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.query;

import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.rowsources.RowSource;

import java.util.List;

/** A select; being a row source, a migration may read from it. */
public class Query extends RowSource {
    private final List<QueryColumn> columns;

    Query(String text, List<QueryColumn> columns) {
        super(text);
        this.columns = columns;
    }

    public List<QueryColumn> getColumns() {
        return columns;
    }

    public static class QueryColumn {
        private final String name;
        private final Expression expression;

        QueryColumn(String name, Expression expression) {
            this.name = name;
            this.expression = expression;
        }

        public String getName() {
            return name;
        }

        public Expression getExpression() {
            return expression;
        }

        @Override
        public String toString() {
            return name + " = " + expression;
        }
    }
}
