package com._1c.dmf.v8.converters.attributes.typedfield;

import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isString;

/**
 * Если изменилась длина строкового типа поля, строки обрезаются или дополняются до новой длины.
 */
public class ChangedString extends ChangedDomainConverter {

    public ChangedString() {
        super(isString(), (newDomain, oldDomain) -> newDomain.getStringLength() != oldDomain.getStringLength());
    }
}
