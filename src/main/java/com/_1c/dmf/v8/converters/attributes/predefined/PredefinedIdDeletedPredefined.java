package com._1c.dmf.v8.converters.attributes.predefined;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.v8.converters.attributes.Constants.UUID_NULL;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdValue;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_ID;

/**
 * The rows of predefined items deleted in the new version get the zero predefined id.
 */
public class PredefinedIdDeletedPredefined extends PredefinedItemsConverter {

    public PredefinedIdDeletedPredefined() {
        super(has(PREDEFINED_ID),
                (attr, oldItem, newItem, oldData, newData) -> newItem == null ? predefinedIdValue(UUID_NULL) : null);
    }
}
