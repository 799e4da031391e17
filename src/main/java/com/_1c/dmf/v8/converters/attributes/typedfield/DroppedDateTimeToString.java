package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;

import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isDateTime;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isString;

/**
 * Если из типов поля удалена дата, а строковый тип остался, даты преобразуются в строку.
 */
public class DroppedDateTimeToString extends DroppedTypeToDefaultValue {

    public DroppedDateTimeToString() {
        super(isDateTime(), isString());
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return castTo(value, types, isString());
    }
}
