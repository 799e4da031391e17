/*
 * Fills a new PREDEFINED_ID with predefinedIdValue(UUID_NULL) on every row when the owner has no
 * PREDEFINED_DATA.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.v8.converters.attributes.basic.DefaultForNew;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.attributes.Constants.UUID_NULL;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdValue;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_DATA;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_ID;

/**
 * A new PREDEFINED_ID of a table without predefined data: the zero UUID.
 */
public class NewPredefinedIdWithoutPredefined extends DefaultForNew {

    public NewPredefinedIdWithoutPredefined() {
        // The extra condition is the exact negation of the one in NewPredefinedIdWithPredefined,
        // so only one of the two can match on the PREDEFINED_DATA test.
        super(PREDEFINED_ID, not(has(PREDEFINED_DATA)), (context, argument, attr) -> predefinedIdValue(UUID_NULL));
    }
}
