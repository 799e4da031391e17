// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;

import javax.annotation.Nullable;

public class NamedParameterPointer<V> implements IParameterPointer<IParametersHolder, IComparisonContext, V> {
    private final String name;

    NamedParameterPointer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isPresent(IComparisonContext context, IParametersHolder parametersHolder) {
        return parametersHolder.getParameters().containsKey(name);
    }

    @Override
    public V value(IComparisonContext context, IParametersHolder parametersHolder) {
        V value = valueOrNull(context, parametersHolder);
        if (value == null) {
            throw new IllegalStateException("No parameter " + name + " in " + parametersHolder);
        }
        return value;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public V valueOrNull(IComparisonContext context, IParametersHolder parametersHolder) {
        return (V) parametersHolder.getParameters().get(name);
    }
}
