package com._1c.dmf.v8.converters.attributes.predefined.extdims;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.v8.converters.parameters.Parameters.IS_METADATA;

/**
 * An ext dim of an account started or stopped being predefined: its rows get the new IS_METADATA.
 */
public class ExtDimIsMetadataChanged extends PredefinedExtDimsConverter {

    public ExtDimIsMetadataChanged() {
        super(has(IS_METADATA), (oldData, newData, account, kind) -> {
            boolean predefined = newData.getCharacteristicIds(account).contains(kind);
            return predefined != oldData.getCharacteristicIds(account).contains(kind) ? boolValue(predefined) : null;
        });
    }
}
