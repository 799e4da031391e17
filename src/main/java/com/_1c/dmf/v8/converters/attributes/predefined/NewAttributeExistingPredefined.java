package com._1c.dmf.v8.converters.attributes.predefined;

import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;

/**
 * A system attribute is new: the rows of kept predefined items get their values.
 */
public class NewAttributeExistingPredefined extends ChangedAttributeExistingPredefined {

    public NewAttributeExistingPredefined() {
        super(not(presentInSource()), false);
    }
}
