// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.expressions;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;

import java.util.List;

public class BooleanExpression extends Expression {
    BooleanExpression(String operator, List<?> operands) {
        super(operator, DataTypeList.typeList(DataType.bool()), operands);
    }
}
