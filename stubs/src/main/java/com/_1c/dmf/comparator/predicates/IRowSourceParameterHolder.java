// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.rowsources.RowSource;

import java.util.stream.Stream;

import javax.annotation.Nullable;

public interface IRowSourceParameterHolder extends IParametersHolder {
    @Nullable
    IRowSourceItem find(IComparisonContext context, NamedParameterPointer<?> pointer);

    Expression getParentReferenceExpression();

    @Nullable
    IRowSourceParameterHolder getParent();

    Stream<IRowSourceItem> getItems();

    RowSource getRowSource();
}
