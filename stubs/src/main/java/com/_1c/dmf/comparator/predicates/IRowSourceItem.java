// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.model.expressions.Expression;

public interface IRowSourceItem extends IParametersHolder {
    String getName();

    Expression getExpression();
}
