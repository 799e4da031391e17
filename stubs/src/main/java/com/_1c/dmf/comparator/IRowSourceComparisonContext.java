// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.comparator.predicates.IRowSourceParameterHolder;

public interface IRowSourceComparisonContext extends IEntityComparisonContext {
    IRowSourceParameterHolder getRowSource();
}
