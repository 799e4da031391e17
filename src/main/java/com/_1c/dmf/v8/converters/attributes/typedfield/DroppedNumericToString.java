package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;

import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isNumeric;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isString;

/**
 * Если из типов поля удален числовой тип, а строковый остался, числа преобразуются в строку.
 */
public class DroppedNumericToString extends DroppedTypeToDefaultValue {

    public DroppedNumericToString() {
        super(isNumeric(), isString());
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return castTo(value, types, isString());
    }
}
