/*
 * Converter that renumbers ext-dim rows when a predefined kind moved within its account's list of
 * kinds.
 */
package com._1c.dmf.v8.converters.attributes.predefined.extdims;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.or;
import static com._1c.dmf.model.expressions.Expressions.numericValue;
import static com._1c.dmf.v8.converters.parameters.Parameters.LINE_NO;
import static com._1c.dmf.v8.converters.parameters.Parameters.VT_TABLE_LINE_NO;

/**
 * The line no of a predefined ext dim of an account changed: its rows get the new one.
 */
public class LineNoChangedPredefinedExtDims extends PredefinedExtDimsConverter {

    public LineNoChangedPredefinedExtDims() {
        super(or(has(LINE_NO), has(VT_TABLE_LINE_NO)), (oldData, newData, account, kind) -> {
            int oldIndex = oldData.getCharacteristicIds(account).indexOf(kind);
            int newIndex = newData.getCharacteristicIds(account).indexOf(kind);
            // indexOf gives -1 for a kind absent from either list, which yields null. Line numbers
            // are 1-based, so a kind moved from index 0 to index 2 gets numericValue(3).
            return oldIndex >= 0 && newIndex >= 0 && oldIndex != newIndex ? numericValue(newIndex + 1) : null;
        });
    }
}
