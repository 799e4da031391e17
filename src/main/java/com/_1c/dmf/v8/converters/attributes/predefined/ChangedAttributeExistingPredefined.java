/*
 * Writes the new value of a system attribute into the rows of predefined items kept in the new
 * version, through the per-item callback of PredefinedItemsConverter. The protected constructor
 * lets subclasses choose the condition and whether unchanged values are skipped.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import javax.annotation.Nullable;

import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.itemValueLiteral;

/**
 * A system attribute value of a kept predefined item changed: its row gets the new value.
 */
public class ChangedAttributeExistingPredefined extends PredefinedItemsConverter {

    public ChangedAttributeExistingPredefined() {
        // Public form: the attribute must exist in the source, and only values that differ from
        // the old item's are written.
        this(presentInSource(), true);
    }

    protected ChangedAttributeExistingPredefined(
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition,
            boolean changedOnly) {
        super(condition, (attr, oldItem, newItem, oldData, newData) -> newValue(attr, oldItem, newItem, changedOnly));
    }

    @Nullable
    private static Expression newValue(INewAttributeParameterHolder attr, PredefinedItem oldItem,
            @Nullable PredefinedItem newItem, boolean changedOnly) {
        // A deleted item (newItem null), or an item with no value under any of the attribute's
        // parameter names, yields null and leaves the row unchanged.
        Object value = newItem == null ? null : itemValue(newItem, attr);
        // With changedOnly, an equal old value also yields null. For example, old 5 and new 5
        // writes nothing, while old 5 and new 7 writes 7.
        if (value == null || changedOnly && value.equals(itemValue(oldItem, attr))) {
            return null;
        }
        return itemValueLiteral(value);
    }
}
