// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.Attribute;

public class OldColumn extends Column<OldColumn, OldTable> implements IOldAttributeParameterHolder {
    OldColumn(OldTable owner, Attribute attribute) {
        super(owner, attribute);
    }
}
