// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.entities;

import java.util.Objects;

public class DataType {
    private final DataTypeKind kind;
    private final int length;
    private final int precision;
    private final String refTableName;

    private DataType(DataTypeKind kind, int length, int precision, String refTableName) {
        this.kind = kind;
        this.length = length;
        this.precision = precision;
        this.refTableName = refTableName;
    }

    public static DataType bool() {
        return new DataType(DataTypeKind.BOOLEAN, 0, 0, null);
    }

    public static DataType numeric(int length, int precision) {
        return new DataType(DataTypeKind.NUMERIC, length, precision, null);
    }

    /** A string of the given length; variable is accepted for the callers' sake, the model ignores it. */
    public static DataType string(int length, boolean variable) {
        return new DataType(DataTypeKind.STRING, length, 0, null);
    }

    public static DataType dateTime() {
        return new DataType(DataTypeKind.DATETIME, 0, 0, null);
    }

    public static DataType ref(String refTableName) {
        return new DataType(DataTypeKind.REF, 0, 0, refTableName);
    }

    public static DataType undefined() {
        return new DataType(DataTypeKind.UNDEFINED, 0, 0, null);
    }

    /** A type of a kind that has no length and no table. */
    public static DataType of(DataTypeKind kind) {
        return new DataType(kind, 0, 0, null);
    }

    public DataTypeKind getKind() {
        return kind;
    }

    public int getLength() {
        return length;
    }

    public int getPrecision() {
        return precision;
    }

    public String getRefTableName() {
        return refTableName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataType && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, length, precision, refTableName);
    }

    @Override
    public String toString() {
        switch (kind) {
            case NUMERIC:
                return "numeric(" + length + "," + precision + ")";
            case STRING:
                return "string(" + length + ")";
            case REF:
                return "ref(" + refTableName + ")";
            default:
                return kind.name().toLowerCase();
        }
    }
}
