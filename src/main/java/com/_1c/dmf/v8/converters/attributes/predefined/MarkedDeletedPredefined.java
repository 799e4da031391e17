/*
 * Sets the deletion mark on the rows of source predefined items that are absent from the new
 * table's predefined data.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.MARKED;

/**
 * The rows of predefined items deleted in the new version get the deletion mark.
 */
public class MarkedDeletedPredefined extends PredefinedItemsConverter {

    public MarkedDeletedPredefined() {
        // Kept items return null and keep their current mark. Each deleted item gets a true branch
        // matched by isRow.
        super(and(has(MARKED), presentInSource()),
                (attr, oldItem, newItem, oldData, newData) -> newItem == null ? boolValue(true) : null);
    }
}
