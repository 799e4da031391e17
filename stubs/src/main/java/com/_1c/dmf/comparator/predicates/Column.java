// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.DataTypeList;

/** The host's attribute holder: a column of a table of one version. */
public abstract class Column<S extends Column<S, T>, T> extends ParametersHolder<S> {
    private final T owner;
    private final Attribute attribute;

    Column(T owner, Attribute attribute) {
        this.owner = owner;
        this.attribute = attribute;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public DataTypeList getTypes() {
        return attribute.getTypes();
    }

    public T getOwner() {
        return owner;
    }

    @Override
    public String toString() {
        return attribute.toString();
    }
}
