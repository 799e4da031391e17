// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.stream.Stream;

public final class CommonPredicates {
    private CommonPredicates() {
    }

    public static <V> NamedParameterPointer<V> param(String name) {
        return new NamedParameterPointer<>(name);
    }

    public static <T, C, V> IParameterPointer<T, C, V> value(V value) {
        return pointer((context, holder) -> true, (context, holder) -> value);
    }

    public static TypesPointer types() {
        return new TypesPointer();
    }

    public static <T, C, E> IParameterPointer<T, C, Set<E>> difference(
            IParameterPointer<? super T, ? super C, ? extends Set<? extends E>> left,
            IParameterPointer<? super T, ? super C, ? extends Set<? extends E>> right) {
        return setOperation(left, right, (l, r) -> Sets.difference(l, r).immutableCopy());
    }

    public static <T, C, E> IParameterPointer<T, C, Set<E>> intersection(
            IParameterPointer<? super T, ? super C, ? extends Set<? extends E>> left,
            IParameterPointer<? super T, ? super C, ? extends Set<? extends E>> right) {
        return setOperation(left, right, (l, r) -> Sets.intersection(l, r).immutableCopy());
    }

    private static <T, C, E> IParameterPointer<T, C, Set<E>> setOperation(
            IParameterPointer<? super T, ? super C, ? extends Set<? extends E>> left,
            IParameterPointer<? super T, ? super C, ? extends Set<? extends E>> right, BinaryOperator<Set<E>> operation) {
        return pointer((context, holder) -> true,
                (context, holder) -> operation.apply(set(left, context, holder), set(right, context, holder)));
    }

    private static <T, C, E> Set<E> set(IParameterPointer<? super T, ? super C, ? extends Set<? extends E>> pointer,
            C context, T holder) {
        return pointer.isPresent(context, holder) ? Collections.unmodifiableSet(pointer.value(context, holder)) : Set.of();
    }

    public static <C, V> IParameterPointer<INewAttributeParameterHolder, C, V> owner(
            IParameterPointer<? super INewEntityParameterHolder, ? super C, V> pointer) {
        return on(pointer, INewAttributeParameterHolder::getOwner);
    }

    public static <T extends IParametersHolder, C, V> IParameterPointer<T, C, V> fromItem(
            IPredicate<? super IAttributeParameterHolder, ? super C> itemPredicate,
            IParameterPointer<? super IAttributeParameterHolder, ? super C, V> pointer) {
        return new IParameterPointer<>() {
            @Override
            public boolean isPresent(C context, T holder) {
                IAttributeParameterHolder item = item(itemPredicate, context, holder);
                return item != null && pointer.isPresent(context, item);
            }

            @Override
            public V value(C context, T holder) {
                return pointer.value(context, item(itemPredicate, context, holder));
            }
        };
    }

    public static <T, C> IPredicate<T, C> has(IParameterPointer<? super T, ? super C, ?> pointer) {
        return pointer::isPresent;
    }

    @SafeVarargs
    public static <T, C> IPredicate<T, C> and(IPredicate<? super T, ? super C>... predicates) {
        return (context, holder) -> Stream.of(predicates).allMatch(predicate -> predicate.match(context, holder));
    }

    @SafeVarargs
    public static <T, C> IPredicate<T, C> or(IPredicate<? super T, ? super C>... predicates) {
        return (context, holder) -> Stream.of(predicates).anyMatch(predicate -> predicate.match(context, holder));
    }

    public static <T, C> IPredicate<T, C> not(IPredicate<? super T, ? super C> predicate) {
        return (context, holder) -> !predicate.match(context, holder);
    }

    public static <T, C> IPredicate<T, C> alwaysTrue() {
        return (context, holder) -> true;
    }

    public static <T, C> IPredicate<T, C> if_(IPredicate<? super T, ? super C> condition,
            IPredicate<? super T, ? super C> then) {
        return (context, holder) -> !condition.match(context, holder) || then.match(context, holder);
    }

    public static <T, C> IPredicate<T, C> then(IPredicate<? super T, ? super C> predicate) {
        return predicate::match;
    }

    public static <T, C, V> IPredicate<T, C> eq(IParameterPointer<? super T, ? super C, ? extends V> left,
            IParameterPointer<? super T, ? super C, ? extends V> right) {
        return (context, holder) -> left.isPresent(context, holder) && right.isPresent(context, holder)
                && Objects.equals(left.value(context, holder), right.value(context, holder));
    }

    public static <T, C, V extends Comparable<? super V>> IPredicate<T, C> gt(
            IParameterPointer<? super T, ? super C, ? extends V> left,
            IParameterPointer<? super T, ? super C, ? extends V> right) {
        return compare(left, right, difference -> difference > 0);
    }

    public static <T, C, V extends Comparable<? super V>> IPredicate<T, C> gte(
            IParameterPointer<? super T, ? super C, ? extends V> left,
            IParameterPointer<? super T, ? super C, ? extends V> right) {
        return compare(left, right, difference -> difference >= 0);
    }

    public static <T, C, V extends Comparable<? super V>> IPredicate<T, C> lt(
            IParameterPointer<? super T, ? super C, ? extends V> left,
            IParameterPointer<? super T, ? super C, ? extends V> right) {
        return compare(left, right, difference -> difference < 0);
    }

    private static <T, C, V extends Comparable<? super V>> IPredicate<T, C> compare(
            IParameterPointer<? super T, ? super C, ? extends V> left,
            IParameterPointer<? super T, ? super C, ? extends V> right, Function<Integer, Boolean> test) {
        return (context, holder) -> left.isPresent(context, holder) && right.isPresent(context, holder)
                && test.apply(left.value(context, holder).compareTo(right.value(context, holder)));
    }

    public static <T, C> IPredicate<T, C> isEmpty(
            IParameterPointer<? super T, ? super C, ? extends Collection<?>> pointer) {
        return (context, holder) -> !pointer.isPresent(context, holder) || pointer.value(context, holder).isEmpty();
    }

    public static <C> IPredicate<INewAttributeParameterHolder, C> owner(
            IPredicate<? super INewEntityParameterHolder, ? super C> predicate) {
        return (context, holder) -> predicate.match(context, holder.getOwner());
    }

    public static <T extends IParametersHolder, C> IPredicate<T, C> parent(
            IPredicate<? super IParametersHolder, ? super C> predicate) {
        return (context, holder) -> {
            IParametersHolder parent = holder instanceof IEntityParameterHolder
                    ? ((IEntityParameterHolder) holder).getParent()
                    : holder instanceof IRowSourceParameterHolder ? ((IRowSourceParameterHolder) holder).getParent()
                    : null;
            return parent != null && predicate.match(context, parent);
        };
    }

    public static <T extends IParametersHolder, C> IPredicate<T, C> hasItem(
            IPredicate<? super IAttributeParameterHolder, ? super C> itemPredicate) {
        return (context, holder) -> item(itemPredicate, context, holder) != null;
    }

    /** The first item of a table or row source that matches; row-source items count when they are attribute holders. */
    private static <C> IAttributeParameterHolder item(IPredicate<? super IAttributeParameterHolder, ? super C> predicate,
            C context, IParametersHolder holder) {
        Stream<?> items = holder instanceof IEntityParameterHolder ? ((IEntityParameterHolder) holder).getItems()
                : holder instanceof IRowSourceParameterHolder ? ((IRowSourceParameterHolder) holder).getItems()
                : Stream.empty();
        return items.filter(IAttributeParameterHolder.class::isInstance).map(IAttributeParameterHolder.class::cast)
                .filter(item -> predicate.match(context, item)).findFirst().orElse(null);
    }

    private static <T, C, S, V> IParameterPointer<T, C, V> on(IParameterPointer<? super S, ? super C, V> pointer,
            Function<T, S> target) {
        return pointer((context, holder) -> pointer.isPresent(context, target.apply(holder)),
                (context, holder) -> pointer.value(context, target.apply(holder)));
    }

    private static <T, C, V> IParameterPointer<T, C, V> pointer(IPredicate<T, C> present,
            java.util.function.BiFunction<C, T, V> value) {
        return new IParameterPointer<>() {
            @Override
            public boolean isPresent(C context, T holder) {
                return present.match(context, holder);
            }

            @Override
            public V value(C context, T holder) {
                return value.apply(context, holder);
            }
        };
    }
}
