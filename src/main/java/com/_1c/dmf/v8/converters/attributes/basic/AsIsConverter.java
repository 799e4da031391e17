/*
 * Copies or recasts a new attribute's value from its matching source item when the attribute has
 * the given parameter, a source item exists and an extra condition holds. Subclasses use the
 * protected constructor to add conditions and to swap the conversion.
 */
package com._1c.dmf.v8.converters.attributes.basic;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.cast;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;

/**
 * Значение атрибута, который есть в источнике, переносится без изменений (если выполнено дополнительное условие).
 */
public class AsIsConverter extends AttributeConverter {

    /**
     * Значение источника, приведенное к новым типам атрибута.
     */
    protected static final Conversion CAST_TO_NEW_TYPES =
            (context, argument, attr) -> cast(fromSource(context, attr).getExpression(), attr.getTypes());

    public AsIsConverter(NamedParameterPointer<?> parameter) {
        // With no extra condition, every attribute that has the parameter and a source item is
        // copied.
        this(parameter, alwaysTrue());
    }

    public AsIsConverter(
            NamedParameterPointer<?> parameter,
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition) {
        // The default conversion returns the source expression unchanged, without casting it to
        // the new types.
        this(parameter, condition, (context, argument, attr) -> fromSource(context, attr).getExpression());
    }

    protected AsIsConverter(
            NamedParameterPointer<?> parameter,
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition,
            Conversion conversion) {
        // The conversions call fromSource without a null check, so they rely on presentInSource()
        // in this condition having matched.
        super(PRIMARY, and(has(parameter), presentInSource(), condition), conversion);
    }
}
