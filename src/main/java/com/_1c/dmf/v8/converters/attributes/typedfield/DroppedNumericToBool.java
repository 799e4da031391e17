/*
 * Converter for a field that lost the numeric type, kept boolean and has no string type; numbers
 * are cast to the new boolean type.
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
 * Если из типов поля удален числовой тип, а булев остался (строкового нет), числа преобразуются в булево.
 */
public class DroppedNumericToBool extends DroppedTypeToDefaultValue {

    public DroppedNumericToBool() {
        // When a string type remains, the numeric-to-string converter's condition holds and this
        // one does not match.
        super(isNumeric(), and(isBool(), not(isString())));
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return castTo(value, types, isBool());
    }
}
