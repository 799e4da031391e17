/*
 * Gives each new attribute that has the parameter and no source item one fixed expression,
 * returning the same instance every time.
 */
package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.expressions.Expression;

/**
 * Атрибут, которого нет в источнике, получает заданное значение.
 */
public class ConstantForNew extends DefaultForNew {

    public ConstantForNew(NamedParameterPointer<?> parameter, Expression value) {
        super(parameter, (context, argument, attr) -> value);
    }
}
