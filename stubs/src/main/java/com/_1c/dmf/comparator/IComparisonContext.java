// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.comparator.predicates.INewConfigurationParameterHolder;
import com._1c.dmf.comparator.predicates.IOldConfigurationParameterHolder;

public interface IComparisonContext {
    INewConfigurationParameterHolder getNewConfiguration();

    IOldConfigurationParameterHolder getOldConfiguration();
}
