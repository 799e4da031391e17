// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.entities;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

public class DataTypeList implements Iterable<DataType> {
    private final List<DataType> types;

    private DataTypeList(List<DataType> types) {
        this.types = types;
    }

    public static DataTypeList typeList(DataType... types) {
        return new DataTypeList(List.of(types));
    }

    public static DataTypeList typeList(Collection<DataType> types) {
        return new DataTypeList(List.copyOf(types));
    }

    public boolean hasType(DataTypeKind kind) {
        return getType(kind) != null;
    }

    @Nullable
    public DataType getType(DataTypeKind kind) {
        return types.stream().filter(type -> type.getKind() == kind).findFirst().orElse(null);
    }

    public DataType getSingleType() {
        if (types.size() != 1) {
            throw new IllegalStateException("Not a single type: " + this);
        }
        return types.get(0);
    }

    public int size() {
        return types.size();
    }

    @Override
    public Iterator<DataType> iterator() {
        return types.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataTypeList && types.equals(((DataTypeList) o).types);
    }

    @Override
    public int hashCode() {
        return types.hashCode();
    }

    @Override
    public String toString() {
        return types.toString();
    }
}
