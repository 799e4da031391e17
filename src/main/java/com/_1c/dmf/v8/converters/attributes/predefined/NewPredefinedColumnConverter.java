package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.comparator.ConverterPriority;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IAttributeConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;

/**
 * Fills a predefined-data column that the source lacks.
 */
public abstract class NewPredefinedColumnConverter implements IAttributeConverter {

    private final IPredicate<INewAttributeParameterHolder, IAttributeComparisonContext> condition;

    protected NewPredefinedColumnConverter(
            NamedParameterPointer<?> parameter,
            IPredicate<? super INewEntityParameterHolder, ? super IAttributeComparisonContext> table) {
        condition = and(has(parameter), not(presentInSource()), owner(table));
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
}
