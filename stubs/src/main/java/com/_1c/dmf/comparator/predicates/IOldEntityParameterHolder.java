// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;

import java.util.stream.Stream;

import javax.annotation.Nullable;

public interface IOldEntityParameterHolder extends IEntityParameterHolder {
    @Override
    Stream<IOldAttributeParameterHolder> getItems();

    @Nullable
    @Override
    IOldEntityParameterHolder getParent();

    @Nullable
    IOldAttributeParameterHolder find(IComparisonContext context, NamedParameterPointer<?> pointer);

    @Nullable
    <V> IOldAttributeParameterHolder tryFind(IComparisonContext context, NamedParameterPointer<V> pointer, V value);
}
