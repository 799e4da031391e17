package com._1c.dmf.v8.converters.attributes.messagenumber;

import com._1c.dmf.common.Pair;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.predefined.PredefinedRowsConverter;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import static com._1c.dmf.common.Pair.pair;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.nullValue;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.entities.changerec.ChangeRecUtils.isChangeRec;
import static com._1c.dmf.v8.converters.entities.changerec.ChangeRecUtils.mdObject;
import static com._1c.dmf.v8.converters.parameters.Parameters.MESSAGE_NUMBER;

/**
 * The change rows of predefined items that changed or were deleted get no message number, so they are sent again.
 */
public class PredefinedChangesMessageNumberConverter extends PredefinedRowsConverter {

    public PredefinedChangesMessageNumberConverter() {
        super(and(has(MESSAGE_NUMBER), presentInSource(), owner(isChangeRec())));
    }

    @Override
    protected List<Pair<BooleanExpression, Expression>> rows(
            IAttributeComparisonContext context,
            INewAttributeParameterHolder attr) {
        INewEntityParameterHolder mdObject = mdObject(context, attr.getOwner());
        PredefinedData newData = predefinedData(context, mdObject);
        return predefinedData(context, oldMdObject(context, mdObject)).getItems().stream()
                .filter(item -> changed(item, newData.getItem(item.getId()), mdObject))
                .map(item -> pair(isRow(context, item), nullValue()))
                .toList();
    }

    private static boolean changed(PredefinedItem oldItem, @Nullable PredefinedItem newItem,
            INewEntityParameterHolder mdObject) {
        return newItem == null
                || !Objects.equals(oldItem.getParentId(), newItem.getParentId())
                || oldItem.isFolder() != newItem.isFolder()
                || mdObject.getItems().anyMatch(
                        attr -> !Objects.equals(itemValue(oldItem, attr), itemValue(newItem, attr)));
    }
}
