// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator;

import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.expressions.Expression;

public interface IAttributeComparisonContext extends IRowSourceComparisonContext {
    Expression getConvertExpression(Attribute attribute);
}
