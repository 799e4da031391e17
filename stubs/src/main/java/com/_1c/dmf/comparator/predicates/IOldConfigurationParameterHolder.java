// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.model.entities.CompatibilityMode;

import java.util.stream.Stream;

import javax.annotation.Nullable;

public interface IOldConfigurationParameterHolder extends IParametersHolder {
    @Nullable
    <V> IOldEntityParameterHolder find(IComparisonContext context, NamedParameterPointer<V> pointer, V value);

    CompatibilityMode getCompatibilityMode();

    Stream<IOldEntityParameterHolder> getItems();
}
