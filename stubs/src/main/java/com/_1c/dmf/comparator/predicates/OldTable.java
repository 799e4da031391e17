// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.Attribute;

import java.util.stream.Stream;

public class OldTable extends Table<OldTable, OldColumn, OldConfiguration> implements IOldEntityParameterHolder {
    OldTable(OldConfiguration owner, String name, OldTable parent) {
        super(owner, name, parent);
    }

    @Override
    OldColumn createColumn(Attribute attribute) {
        return new OldColumn(this, attribute);
    }

    @Override
    public Stream<IOldAttributeParameterHolder> getItems() {
        return columns().map(IOldAttributeParameterHolder.class::cast);
    }
}
