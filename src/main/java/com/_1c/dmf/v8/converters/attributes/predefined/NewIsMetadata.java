package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.model.expressions.Expression;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.isNull;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdExpressionFromSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.ID;
import static com._1c.dmf.v8.converters.parameters.Parameters.IS_METADATA;

/**
 * A new IS_METADATA: true for rows whose ref is a predefined item's, else false.
 */
public class NewIsMetadata extends NewPredefinedColumnConverter {

    public NewIsMetadata() {
        super(IS_METADATA, alwaysTrue());
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        Expression ref = context.getRowSource().find(context, ID).getExpression();
        return if_(isNull(predefinedIdExpressionFromSource(ref, context, attr.getOwner())),
                then(boolValue(false)),
                else_(boolValue(true)));
    }
}
