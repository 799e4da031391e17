// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;

import java.util.stream.Stream;

import javax.annotation.Nullable;

public interface INewEntityParameterHolder extends IEntityParameterHolder {
    @Override
    Stream<INewAttributeParameterHolder> getItems();

    @Nullable
    @Override
    INewEntityParameterHolder getParent();

    @Nullable
    INewAttributeParameterHolder find(IComparisonContext context, NamedParameterPointer<?> pointer);

    INewConfigurationParameterHolder getOwner();
}
