// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

public interface IParameterPointer<T, C, V> {
    boolean isPresent(C context, T parametersHolder);

    V value(C context, T parametersHolder);
}
