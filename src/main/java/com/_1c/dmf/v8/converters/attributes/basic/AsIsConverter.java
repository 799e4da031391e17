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
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;

/**
 * Значение атрибута, который есть в источнике, переносится без изменений (если выполнено дополнительное условие).
 */
public class AsIsConverter implements IAttributeConverter {

    private final IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition;

    public AsIsConverter(NamedParameterPointer<?> parameter) {
        this(parameter, alwaysTrue());
    }

    public AsIsConverter(
            NamedParameterPointer<?> parameter,
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition) {
        this.condition = and(has(parameter), presentInSource(), condition);
    }

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getConvertCondition() {
        return condition;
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
        return fromSource(context, attr).getExpression();
    }
}
