package com._1c.dmf.v8.converters.attributes.typedfield;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isString;

/**
 * Если из типов поля удален строковый тип, строки заменяются значением по умолчанию новых типов.
 */
public class DroppedString extends DroppedTypeToDefaultValue {

    public DroppedString() {
        super(isString(), alwaysTrue());
    }
}
