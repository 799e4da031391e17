// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;

import java.util.Collection;

public interface IEntityConverter {
    IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition();

    IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator();

    Collection<IRowSourceParameterHolder> createRowSources(IEntityComparisonContext context,
            INewEntityParameterHolder entity);
}
