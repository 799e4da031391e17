/*
 * Recasts a string attribute's source value to its new types when the given length differs from
 * the string length of the source item.
 */
package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;

import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.types;
import static com._1c.dmf.model.entities.DataTypeKind.STRING;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;

/**
 * Если длина строкового атрибута изменилась, значение источника обрезается или дополняется до новой длины.
 */
public class StringLengthChanged extends AsIsConverter {

    public StringLengthChanged(
            NamedParameterPointer<?> parameter,
            IParameterPointer<INewAttributeParameterHolder, ? super IAttributeComparisonContext, Integer> length) {
        // The length pointer reads the new attribute, and the other side reads the STRING type's
        // length on the source item. With 25 against 50, eq fails and not holds, so the source
        // value is cast to the new types.
        super(parameter, not(eq(length, fromSource(types().getType(STRING).length()))), CAST_TO_NEW_TYPES);
    }
}
