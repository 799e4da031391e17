// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.model.entities.CompatibilityMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import javax.annotation.Nullable;

/** The host's configuration holder: the tables of one version and its compatibility mode. */
public abstract class Configuration<S extends Configuration<S, T>, T extends Table<T, ?, S>> extends ParametersHolder<S> {
    private final CompatibilityMode compatibilityMode;
    private final List<T> tables = new ArrayList<>();

    Configuration(CompatibilityMode compatibilityMode) {
        this.compatibilityMode = compatibilityMode;
    }

    abstract T createTable(String name, @Nullable T parent);

    public T table(String name) {
        return table(name, null);
    }

    /** A table; with a parent, a tabular section of it. */
    public T table(String name, @Nullable T parent) {
        T table = createTable(name, parent);
        tables.add(table);
        return table;
    }

    Stream<T> tables() {
        return tables.stream();
    }

    public CompatibilityMode getCompatibilityMode() {
        return compatibilityMode;
    }

    @Nullable
    public <V> T find(IComparisonContext context, NamedParameterPointer<V> pointer, V value) {
        return tables().filter(table -> Objects.equals(pointer.valueOrNull(context, table), value))
                .findFirst().orElse(null);
    }
}
