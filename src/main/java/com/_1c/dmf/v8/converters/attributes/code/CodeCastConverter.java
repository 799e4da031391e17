package com._1c.dmf.v8.converters.attributes.code;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;

import javax.annotation.Nullable;

import static com._1c.dmf.model.expressions.Expressions.cast;
import static com._1c.dmf.v8.converters.parameters.Parameters.CODE;

/**
 * Код источника приводится к новому типу и длине кода.
 */
abstract class CodeCastConverter extends AsIsConverter {

    CodeCastConverter(IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition) {
        super(CODE, condition);
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        return cast(super.getConvertExpression(context, argument, attr), attr.getTypes());
    }
}
