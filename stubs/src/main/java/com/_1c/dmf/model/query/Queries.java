// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.query;

import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.model.rowsources.RowSource;

import java.util.List;

public final class Queries {
    private Queries() {
    }

    public static QueryColumn column(String name, Expression expression) {
        return new QueryColumn(name, expression);
    }

    public static List<QueryColumn> columns(QueryColumn... columns) {
        return List.of(columns);
    }

    public static RowSource from(EntityReference source) {
        return source;
    }

    public static BooleanExpression where(BooleanExpression condition) {
        return condition;
    }

    public static BooleanExpression having(BooleanExpression condition) {
        return condition;
    }

    public static Query select(List<QueryColumn> columns) {
        return new Query("select(" + columns + ")", columns);
    }

    public static Query select(List<QueryColumn> columns, RowSource from, BooleanExpression where) {
        return new Query("select(" + columns + " from " + from + " where " + where + ")", columns);
    }

    public static Query select(List<QueryColumn> columns, RowSource from, List<Expression> groupBy,
            BooleanExpression having) {
        return new Query("select(" + columns + " from " + from + " groupBy " + groupBy + " having " + having + ")",
                columns);
    }
}
