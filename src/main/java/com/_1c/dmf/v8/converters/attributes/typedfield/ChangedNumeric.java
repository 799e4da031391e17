package com._1c.dmf.v8.converters.attributes.typedfield;

import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isNumeric;

/**
 * Если изменились длина или точность числового типа поля, числа приводятся к новому числовому типу.
 */
public class ChangedNumeric extends ChangedDomainConverter {

    public ChangedNumeric() {
        super(isNumeric(), (newDomain, oldDomain) -> newDomain.getNumericLength() != oldDomain.getNumericLength()
                || newDomain.getNumericPrecision() != oldDomain.getNumericPrecision());
    }
}
