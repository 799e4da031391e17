// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

/** A table: name, optional parent (a tabular section's owner), attributes and separators. */
public class Entity {
    private final String name;
    private final Entity parent;
    private final List<Attribute> attributes = new ArrayList<>();
    private final List<SeparatorInfo> separators = new ArrayList<>();

    public Entity(String name, @Nullable Entity parent) {
        this.name = name;
        this.parent = parent;
    }

    public Attribute addAttribute(String name, DataTypeList types) {
        Attribute attribute = new Attribute(this, name, types);
        attributes.add(attribute);
        return attribute;
    }

    public void addSeparator(SeparatorInfo separator) {
        separators.add(separator);
    }

    public String getName() {
        return name;
    }

    @Nullable
    public Entity getParent() {
        return parent;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    /** The attribute that holds the row's own reference: the one typed as a reference to this table. */
    public Attribute getRefSelf() {
        return attributes.stream()
                .filter(attribute -> DataTypeList.typeList(DataType.ref(name)).equals(attribute.getTypes()))
                .findFirst().orElseThrow(() -> new IllegalStateException("No reference column in " + name));
    }

    public Collection<SeparatorInfo> getSeparators() {
        return separators;
    }

    @Override
    public String toString() {
        return name;
    }
}
