// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.rowsources;

/** Where rows are read from: a table, a reference, a join or a query. */
public class RowSource {
    private final String text;

    protected RowSource(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
