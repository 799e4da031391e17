/*
 * Base for converters that decide one value per predefined item of the source. rows walks every
 * item of the source's predefined data and looks up the same id in the new table's data. It then
 * asks the ItemValue callback for a value. Each non-null value becomes a branch matched by isRow,
 * and PredefinedRowsConverter folds those branches over the old value.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.common.Pair;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import static com._1c.dmf.common.Pair.pair;

/**
 * Rewrites the rows of the source's predefined items, comparing the source's predefined data with the new table's.
 */
public abstract class PredefinedItemsConverter extends PredefinedRowsConverter {

    /**
     * Callback supplied by subclasses. It is called once per source item on every rows call.
     */
    private final ItemValue value;

    protected PredefinedItemsConverter(
            IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> condition,
            ItemValue value) {
        super(condition);
        this.value = value;
    }

    @Override
    protected List<Pair<BooleanExpression, Expression>> rows(
            IAttributeComparisonContext context,
            INewAttributeParameterHolder attr) {
        // predefinedData returns an empty set when a holder or its data is missing. A source
        // without predefined data therefore gives no rows, and the converter does not match.
        PredefinedData oldData = predefinedData(context, context.getRowSource());
        PredefinedData newData = predefinedData(context, attr.getOwner());
        List<Pair<BooleanExpression, Expression>> rows = new ArrayList<>();
        for (PredefinedItem item : oldData.getItems()) {
            // A null newItem means the id is gone from the new table's data. Callbacks use this to
            // tell deleted items from kept ones.
            Expression rowValue = value.value(attr, item, newData.getItem(item.getId()), oldData, newData);
            // A null value means keep the row as it is, so no branch is added for that item.
            if (rowValue != null) {
                rows.add(pair(isRow(context, attr, item), rowValue));
            }
        }
        return rows;
    }

    /**
     * The item row's new value, null to keep it.
     */
    protected interface ItemValue {
        @Nullable
        Expression value(
                INewAttributeParameterHolder attr,
                PredefinedItem oldItem,
                @Nullable PredefinedItem newItem,
                PredefinedData oldData,
                PredefinedData newData);
    }
}
