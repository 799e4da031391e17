/*
 * Fills a new PREDEFINED_ID when the owner has PREDEFINED_DATA. Rows whose ID maps to a predefined
 * item get that item's predefined id; all other rows get the id built from UUID_NULL.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.v8.converters.attributes.basic.DefaultForNew;

import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.coalesce;
import static com._1c.dmf.v8.converters.attributes.Constants.UUID_NULL;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdExpressionFromSource;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdValue;
import static com._1c.dmf.v8.converters.parameters.Parameters.ID;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_DATA;
import static com._1c.dmf.v8.converters.parameters.Parameters.PREDEFINED_ID;

/**
 * A new PREDEFINED_ID of a table with predefined data: the predefined id of the row by its ref, else zero.
 */
public class NewPredefinedIdWithPredefined extends DefaultForNew {

    public NewPredefinedIdWithPredefined() {
        // coalesce takes the first non-null operand. The lookup built from the row's ID expression
        // and the owner therefore wins, and predefinedIdValue(UUID_NULL) covers rows with no
        // match.
        super(PREDEFINED_ID, has(PREDEFINED_DATA), (context, argument, attr) -> coalesce(
                predefinedIdExpressionFromSource(context.getRowSource().find(context, ID).getExpression(), context,
                        attr.getOwner()),
                predefinedIdValue(UUID_NULL)));
    }
}
