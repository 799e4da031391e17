/*
 * Converter for a base type that the source values may carry but the new field no longer declares.
 * Those values become the default value of the new types; subclasses may cast them instead.
 */
package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.TypeKind;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;

/**
 * Если из типов поля удален базовый тип, значения этого типа заменяются значением по умолчанию новых типов.
 */
public class DroppedTypeToDefaultValue extends TypeKindConverter {

    public DroppedTypeToDefaultValue(
            TypeKind kind,
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> remaining) {
        // not(kind) requires the new field to lack the type, while TypeKindConverter adds that the
        // source can hold it; remaining restricts which types must be left.
        super(kind, and(not(kind), remaining));
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return defaultValue(types);
    }
}
