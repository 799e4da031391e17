// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.model.changes.Control;

public interface IControlConverter {
    IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition();

    IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator();

    Control createControl(IEntityComparisonContext context, INewEntityParameterHolder entity);
}
