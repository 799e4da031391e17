// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

@FunctionalInterface
public interface IPredicate<T, C> {
    boolean match(C context, T parameterHolder);
}
