/*
 * Clears the deletion mark on predefined rows when the owner's compatibility changes to 8.3.2. It
 * yields at most one pair: the row's source IS_METADATA is true, and the value is false.
 * PredefinedRowsConverter therefore wraps the old value in a single if.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.common.Pair;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;

import java.util.List;

import static com._1c.dmf.common.Pair.pair;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.isTrue;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.compatibilityChangedTo832;
import static com._1c.dmf.v8.converters.parameters.Parameters.IS_METADATA;
import static com._1c.dmf.v8.converters.parameters.Parameters.MARKED;

/**
 * When the table moves to compatibility 8.3.2, predefined rows (source IS_METADATA) lose the deletion mark.
 */
public class Compatibility832EnabledMarked extends PredefinedRowsConverter {

    public Compatibility832EnabledMarked() {
        // Applies only to a MARKED attribute present in the source, on an owner for which
        // compatibilityChangedTo832 matches.
        super(and(has(MARKED), presentInSource(), owner(compatibilityChangedTo832())));
    }

    @Override
    protected List<Pair<BooleanExpression, Expression>> rows(
            IAttributeComparisonContext context,
            INewAttributeParameterHolder attr) {
        // The row source may lack IS_METADATA. In that case rows returns an empty list, which
        // makes the convert condition false, and the converter is not used.
        IRowSourceItem isMetadata = context.getRowSource().find(context, IS_METADATA);
        return isMetadata == null
                ? List.of()
                : List.of(pair(isTrue(isMetadata.getExpression()), boolValue(false)));
    }
}
