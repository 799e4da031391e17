// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.entities;

public enum DataTypeKind {
    BOOLEAN, NUMERIC, STRING, DATETIME, REF, UNDEFINED, REF_ANY, VALUE_STORAGE, UUID_VALUE, BINARY
}
