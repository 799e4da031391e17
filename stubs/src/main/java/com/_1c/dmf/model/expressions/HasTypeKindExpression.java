// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.model.expressions;

import java.util.List;

public class HasTypeKindExpression extends BooleanExpression {
    HasTypeKindExpression(List<?> operands) {
        super("hasTypeKind", operands);
    }
}
