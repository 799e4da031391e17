package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.model.expressions.Expression;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.attributes.Constants.UUID_NULL;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdValue;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_DATA;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_ID;

/**
 * A new PREDEFINED_ID of a table without predefined data: the zero UUID.
 */
public class NewPredefinedIdWithoutPredefined extends NewPredefinedColumnConverter {

    public NewPredefinedIdWithoutPredefined() {
        super(PREDEFINED_ID, not(has(PREDEFINED_DATA)));
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        return predefinedIdValue(UUID_NULL);
    }
}
