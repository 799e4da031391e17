package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.ConverterPriority;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IAttributeConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.model.expressions.Expression;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;

/**
 * Атрибут, которого нет в источнике, получает заданное значение.
 */
public class ConstantForNew implements IAttributeConverter {

    private final NamedParameterPointer<?> parameter;
    private final Expression value;

    public ConstantForNew(NamedParameterPointer<?> parameter, Expression value) {
        this.parameter = parameter;
        this.value = value;
    }

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getConvertCondition() {
        return and(has(parameter), not(presentInSource()));
    }

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getValidator() {
        return alwaysTrue();
    }

    @Override
    public ConverterPriority getPriority() {
        return ConverterPriority.PRIMARY;
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        return value;
    }
}
