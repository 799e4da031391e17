// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.model.expressions.BooleanExpression;

public interface IFilterConverter {
    IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getConvertCondition();

    IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator();

    BooleanExpression createFilter(IAttributeComparisonContext context, INewEntityParameterHolder entity);
}
