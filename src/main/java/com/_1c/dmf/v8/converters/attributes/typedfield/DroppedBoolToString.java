package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;

import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isBool;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isString;

/**
 * Если из типов поля удален булев тип, а строковый остался, булевы значения преобразуются в строку.
 */
public class DroppedBoolToString extends DroppedTypeToDefaultValue {

    public DroppedBoolToString() {
        super(isBool(), isString());
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return castTo(value, types, isString());
    }
}
