package com._1c.dmf.v8.converters.attributes.dataexchange;

import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.attributes.basic.DefaultForNew;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.eq;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.attributes.Constants.UUID_NULL;

/**
 * A new predefined id column of an exchange plan: THIS_ENDPOINT_ID for the row of this node (the row whose ref
 * is that of the predefined item THIS_ENDPOINT_ID), the zero UUID for the other nodes.
 */
public class NewDataExchangePredefinedId extends DefaultForNew
{
	public NewDataExchangePredefinedId()
	{
		super(Parameters.DATA_EXCHANGED_ENDPOINT_PREDEFINED_ID, (context, argument, attr) ->
		{
			PredefinedData predefined = Parameters.PREDEFINED_DATA.valueOrNull(context, attr.getOwner());
			PredefinedItem thisNode = predefined == null ? null
					: predefined.getItem(Parameters.THIS_ENDPOINT_ID.valueOrNull(context, attr.getOwner()));
			Expression none = uuidValue(UUID_NULL);
			return thisNode == null ? none : if_(eq(context.getRowSource().find(context, Parameters.ID).getExpression(),
					uuidValue(thisNode.getRef())), then(uuidValue(thisNode.getId())), else_(none));
		});
	}
}
