// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.DataTypeList;

public interface IAttributeParameterHolder extends IParametersHolder {
    Attribute getAttribute();

    DataTypeList getTypes();
}
