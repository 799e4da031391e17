/*
 * Base converter for typed fields that rewrites only the source values of one base type and passes
 * all other values through. It applies when the field has TYPED_FIELD, its source value can hold
 * the type, and the subclass condition holds. The convert expression is a conditional: converted
 * selects the values to change, which are reduced to the type, mapped through value, and widened
 * back to the argument's types.
 */
package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.TypeKind;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.ConverterPriority.SECONDARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.entities.DataTypeList.typeList;
import static com._1c.dmf.model.expressions.Expressions.cast;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.extendToTypes;
import static com._1c.dmf.model.expressions.Expressions.hasTypeKind;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.reduceToType;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.TYPED_FIELD;

/**
 * Значения источника одного базового типа заменяются новыми, значения других типов не меняются.
 */
abstract class TypeKindConverter extends AttributeConverter {

    /**
     * The base type kind this converter handles; it also serves as a predicate on the new field.
     */
    final TypeKind kind;

    TypeKindConverter(
            TypeKind kind,
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition) {
        super(SECONDARY, and(has(TYPED_FIELD), sourceHasKind(kind), condition), null);
        this.kind = kind;
    }

    private static IPredicate<INewAttributeParameterHolder, IAttributeComparisonContext> sourceHasKind(TypeKind kind) {
        return (context, attr) -> {
            IRowSourceItem item = fromSource(context, attr);
            // A new field with no source item never matches, so getConvertExpression can read the
            // source without a null check.
            return item != null && item.getExpression().getTypes().hasType(kind.getKind());
        };
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        Expression source = fromSource(context, attr).getExpression();
        // A numeric source value x, for example, is reduced to the numeric type, mapped by value,
        // then extended to the argument's types. Any value not selected comes out as the argument
        // itself.
        return if_(
                converted(context, attr, source),
                then(extendToTypes(value(reduceToType(source, kind.getKind()), attr.getTypes()), argument.getTypes())),
                else_(argument)
        );
    }

    /**
     * Какие значения источника заменяются: все значения этого типа.
     */
    BooleanExpression converted(IAttributeComparisonContext context, INewAttributeParameterHolder attr,
            Expression source) {
        // The default selects every value of the kind; subclasses may narrow this, as reference
        // conversion does for removed tables.
        return hasTypeKind(source, kind.getKind());
    }

    /**
     * Новое значение для значения источника этого типа.
     */
    abstract Expression value(Expression value, DataTypeList types);

    static Expression castTo(Expression value, DataTypeList types, TypeKind kind) {
        // Casts to a one-element type list holding only the new field's type of that kind, so for
        // new types holding a number and a string, numeric kind keeps just the number type.
        return cast(value, typeList(types.getType(kind.getKind())));
    }
}
