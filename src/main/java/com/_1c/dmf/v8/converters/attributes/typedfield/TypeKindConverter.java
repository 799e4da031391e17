package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.comparator.ConverterPriority;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IAttributeConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.TypeKind;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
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
abstract class TypeKindConverter implements IAttributeConverter {

    final TypeKind kind;
    private final IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition;

    TypeKindConverter(
            TypeKind kind,
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition) {
        this.kind = kind;
        this.condition = condition;
    }

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getConvertCondition() {
        IPredicate<INewAttributeParameterHolder, IAttributeComparisonContext> sourceHasKind = (context, attr) -> {
            IRowSourceItem item = fromSource(context, attr);
            return item != null && item.getExpression().getTypes().hasType(kind.getKind());
        };
        return and(has(TYPED_FIELD), sourceHasKind, condition);
    }

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getValidator() {
        return alwaysTrue();
    }

    @Override
    public ConverterPriority getPriority() {
        return ConverterPriority.SECONDARY;
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        Expression source = fromSource(context, attr).getExpression();
        return if_(
                hasTypeKind(source, kind.getKind()),
                then(extendToTypes(value(reduceToType(source, kind.getKind()), attr.getTypes()), argument.getTypes())),
                else_(argument)
        );
    }

    /**
     * Новое значение для значения источника этого типа.
     */
    abstract Expression value(Expression value, DataTypeList types);

    static Expression castTo(Expression value, DataTypeList types, TypeKind kind) {
        return cast(value, typeList(types.getType(kind.getKind())));
    }
}
