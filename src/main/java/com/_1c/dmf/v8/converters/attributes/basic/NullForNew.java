package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.predicates.NamedParameterPointer;

import static com._1c.dmf.model.expressions.Expressions.nullValue;

/**
 * Атрибут, которого нет в источнике, получает значение null.
 */
public class NullForNew extends ConstantForNew {

    public NullForNew(NamedParameterPointer<?> parameter) {
        super(parameter, nullValue());
    }
}
