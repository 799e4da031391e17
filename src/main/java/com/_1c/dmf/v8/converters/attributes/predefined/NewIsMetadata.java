/*
 * Fills a new IS_METADATA attribute row by row. The row's ID is mapped through
 * predefinedIdExpressionFromSource. A null result, meaning no predefined item has that ref, gives
 * false; any other result gives true.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.v8.converters.attributes.basic.DefaultForNew;

import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.isNull;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedIdExpressionFromSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.ID;
import static com._1c.dmf.v8.converters.parameters.Parameters.IS_METADATA;

/**
 * A new IS_METADATA: true for rows whose ref is a predefined item's, else false.
 */
public class NewIsMetadata extends DefaultForNew {

    public NewIsMetadata() {
        // The null test is part of the generated expression, so it is evaluated for each row
        // rather than once here. The argument is not used.
        super(IS_METADATA, (context, argument, attr) -> if_(
                isNull(predefinedIdExpressionFromSource(context.getRowSource().find(context, ID).getExpression(),
                        context, attr.getOwner())),
                then(boolValue(false)),
                else_(boolValue(true))));
    }
}
