// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.model.entities.SeparatorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Stream;

import javax.annotation.Nullable;

/** The host's entity holder: a table of one version with its columns, parent table and configuration. */
public abstract class Table<S extends Table<S, A, O>, A extends Column<A, S>, O> extends ParametersHolder<S> {
    private final O owner;
    private final Entity entity;
    private final S parent;
    private final List<A> columns = new ArrayList<>();

    Table(O owner, String name, @Nullable S parent) {
        this.owner = owner;
        this.entity = new Entity(name, parent == null ? null : parent.getEntity());
        this.parent = parent;
    }

    abstract A createColumn(Attribute attribute);

    public A column(String name, DataTypeList types) {
        A column = createColumn(entity.addAttribute(name, types));
        columns.add(column);
        return column;
    }

    public S separator(A column, UUID separatorId, boolean independent) {
        entity.addSeparator(new SeparatorInfo(column.getAttribute(), separatorId, independent));
        return self();
    }

    @SuppressWarnings("unchecked")
    private S self() {
        return (S) this;
    }

    Stream<A> columns() {
        return columns.stream();
    }

    public Entity getEntity() {
        return entity;
    }

    @Nullable
    public S getParent() {
        return parent;
    }

    public O getOwner() {
        return owner;
    }

    @Nullable
    public A find(IComparisonContext context, NamedParameterPointer<?> pointer) {
        return columns().filter(column -> pointer.isPresent(context, column)).findFirst().orElse(null);
    }

    @Nullable
    public <V> A tryFind(IComparisonContext context, NamedParameterPointer<V> pointer, V value) {
        return columns().filter(column -> Objects.equals(pointer.valueOrNull(context, column), value))
                .findFirst().orElse(null);
    }

    @Override
    public String toString() {
        return entity.toString();
    }
}
