// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.Attribute;

public class NewColumn extends Column<NewColumn, NewTable> implements INewAttributeParameterHolder {
    NewColumn(NewTable owner, Attribute attribute) {
        super(owner, attribute);
    }
}
