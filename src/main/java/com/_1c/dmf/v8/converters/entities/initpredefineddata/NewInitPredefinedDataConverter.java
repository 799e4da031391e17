/*
 * Creates a single row for a predefined data initialization table whose linked object has no
 * predefined data ids in the old configuration. The row marks that predefined data as not
 * initialized. Its values are placed through the inherited add helper, each keyed by a parameter
 * of the init table.
 */
package com._1c.dmf.v8.converters.entities.initpredefineddata;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.v8.converters.entities.QueryRowsConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.ArrayList;
import java.util.List;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.isEmpty;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.attributes.predefined.PredefinedUtils.predefinedDataIds;
import static com._1c.dmf.v8.converters.entities.Correlations.linked;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;

/**
 * Marks as not initialized the predefined data of a table that is new or had none.
 */
public class NewInitPredefinedDataConverter extends QueryRowsConverter
{
	public NewInitPredefinedDataConverter()
	{
		// The emptiness test reads predefinedDataIds from the old counterpart of the object linked
		// through INIT_PREDEFINED_DATA, not from the init table itself.
		super(and(has(Parameters.INIT_PREDEFINED_DATA), (context, init) -> isEmpty(oldMdObject(predefinedDataIds()))
				.match(context, linked(context, init, Parameters.INIT_PREDEFINED_DATA))));
	}

	@Override
	protected List<List<QueryColumn>> rows(IEntityComparisonContext context, INewEntityParameterHolder init)
	{
		// Exactly one row: ID takes the UUID held in the init table's INIT_PREDEFINED_DATA
		// parameter, and the initialized flag is false.
		List<QueryColumn> row = new ArrayList<>();
		add(row, context, init, Parameters.ID, uuidValue(Parameters.INIT_PREDEFINED_DATA.value(context, init)));
		add(row, context, init, Parameters.PREDEFINED_DATA_INITIALIZED, boolValue(false));
		return List.of(row);
	}
}
