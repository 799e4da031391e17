/*
 * Clears MESSAGE_NUMBER on change-record rows that refer to predefined items which changed or were
 * deleted. It builds one row-condition/null pair per such item. PredefinedRowsConverter folds
 * these pairs into nested if expressions, and other rows keep their old value.
 */
package com._1c.dmf.v8.converters.attributes.messagenumber;

import com._1c.dmf.common.Pair;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.predefined.PredefinedRowsConverter;

import java.util.List;

import static com._1c.dmf.common.Pair.pair;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.nullValue;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.changedOrDeletedItems;
import static com._1c.dmf.v8.converters.entities.changerec.ChangeRecUtils.isChangeRec;
import static com._1c.dmf.v8.converters.entities.changerec.ChangeRecUtils.mdObject;
import static com._1c.dmf.v8.converters.parameters.Parameters.MESSAGE_NUMBER;

/**
 * The change rows of predefined items that changed or were deleted get no message number, so they are sent again.
 */
public class PredefinedChangesMessageNumberConverter extends PredefinedRowsConverter {

    public PredefinedChangesMessageNumberConverter() {
        // The owner must be a change-record table, and MESSAGE_NUMBER must already exist in the
        // source.
        super(and(has(MESSAGE_NUMBER), presentInSource(), owner(isChangeRec())));
    }

    @Override
    protected List<Pair<BooleanExpression, Expression>> rows(
            IAttributeComparisonContext context,
            INewAttributeParameterHolder attr) {
        // Items come from changedOrDeletedItems for the object returned by mdObject on the owner.
        // Each item gets its row test from isRow and a null value. An empty list makes the convert
        // condition false, so nothing is rewritten.
        return changedOrDeletedItems(context, mdObject(context, attr.getOwner())).stream()
                .map(item -> pair(isRow(context, attr, item), nullValue()))
                .toList();
    }
}
