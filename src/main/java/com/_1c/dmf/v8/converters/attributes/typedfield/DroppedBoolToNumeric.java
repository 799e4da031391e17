/*
 * Converter for a field that lost the boolean type, kept a numeric type and has no string type;
 * boolean source values are cast to the new numeric type.
 */
package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isBool;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isNumeric;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isString;

/**
 * Если из типов поля удален булев тип, а числовой остался (строкового нет), булевы значения преобразуются в число.
 */
public class DroppedBoolToNumeric extends DroppedTypeToDefaultValue {

    public DroppedBoolToNumeric() {
        // Excluding strings keeps this converter from matching alongside the boolean-to-string one
        // when both numeric and string types remain.
        super(isBool(), and(isNumeric(), not(isString())));
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return castTo(value, types, isNumeric());
    }
}
