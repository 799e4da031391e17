package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;

/**
 * Значение атрибута, который есть в источнике, переносится без изменений (если выполнено дополнительное условие).
 */
public class AsIsConverter extends AttributeConverter {

    public AsIsConverter(NamedParameterPointer<?> parameter) {
        this(parameter, alwaysTrue());
    }

    public AsIsConverter(
            NamedParameterPointer<?> parameter,
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition) {
        super(PRIMARY, and(has(parameter), presentInSource(), condition),
                (context, argument, attr) -> fromSource(context, attr).getExpression());
    }
}
