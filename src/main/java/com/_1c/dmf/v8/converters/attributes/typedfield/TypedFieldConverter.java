/*
 * Converter that copies a typed field's source value as AsIsConverter does, then widens it to the
 * new field's type list.
 */
package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;

import javax.annotation.Nullable;

import static com._1c.dmf.model.expressions.Expressions.extendToTypes;
import static com._1c.dmf.v8.converters.parameters.Parameters.TYPED_FIELD;

/**
 * Значение типизированного поля источника расширяется до новых типов поля.
 */
public class TypedFieldConverter extends AsIsConverter {

    public TypedFieldConverter() {
        super(TYPED_FIELD);
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        // Widening keeps the value but gives the expression the new types, so it fits a field that
        // gained types.
        return extendToTypes(super.getConvertExpression(context, argument, attr), attr.getTypes());
    }
}
