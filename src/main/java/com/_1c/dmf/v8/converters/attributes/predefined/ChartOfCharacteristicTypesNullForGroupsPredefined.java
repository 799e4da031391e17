/*
 * Sets the value type of predefined folders in a chart of characteristic types to null.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.nullValue;
import static com._1c.dmf.v8.converters.parameters.Parameters.CHART_OF_CHARACTERISTIC_TYPES_TYPE;

/**
 * Predefined folders of a chart of characteristic types have no value type.
 */
public class ChartOfCharacteristicTypesNullForGroupsPredefined extends PredefinedItemsConverter {

    public ChartOfCharacteristicTypesNullForGroupsPredefined() {
        // Non-folder items and deleted items (newItem null) return null, so their rows keep their
        // value. The folder flag is read from the new item.
        super(has(CHART_OF_CHARACTERISTIC_TYPES_TYPE),
                (attr, oldItem, newItem, oldData, newData) ->
                        newItem != null && newItem.isFolder() ? nullValue() : null);
    }
}
