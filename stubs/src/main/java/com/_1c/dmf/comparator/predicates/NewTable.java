// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.Attribute;

import java.util.stream.Stream;

public class NewTable extends Table<NewTable, NewColumn, NewConfiguration> implements INewEntityParameterHolder {
    NewTable(NewConfiguration owner, String name, NewTable parent) {
        super(owner, name, parent);
    }

    @Override
    NewColumn createColumn(Attribute attribute) {
        return new NewColumn(this, attribute);
    }

    @Override
    public Stream<INewAttributeParameterHolder> getItems() {
        return columns().map(INewAttributeParameterHolder.class::cast);
    }
}
