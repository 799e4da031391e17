/*
 * Adds a single row to a newly created exchange plan that has a THIS_ENDPOINT_ID. The row's ID is
 * generated from the plan's MD_OBJECT_ID and that endpoint id, and the endpoint id itself goes
 * into the predefined-id column. Columns the plan's table lacks are left out by add.
 */
package com._1c.dmf.v8.converters.entities;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.v8.converters.IIdGeneratorForPredefined;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.ArrayList;
import java.util.List;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;

/**
 * Adds to a new exchange plan the node that stands for this infobase, with a generated ref and its predefined id.
 */
public class DataExchangeAddThisEndpointConverter extends QueryRowsConverter
{
	/**
	 * Produces the row's ref from the plan id and the endpoint id.
	 */
	private final IIdGeneratorForPredefined idGenerator;

	public DataExchangeAddThisEndpointConverter(IIdGeneratorForPredefined idGenerator)
	{
		// isNewMdObject limits this to plans with no old table; kept plans match
		// DataExchangeEndpointConverter instead.
		super(and(has(Parameters.DATA_EXCHANGED_ENDPOINT), isNewMdObject(), has(Parameters.THIS_ENDPOINT_ID)));
		this.idGenerator = idGenerator;
	}

	@Override
	protected List<List<QueryColumn>> rows(IEntityComparisonContext context, INewEntityParameterHolder plan)
	{
		List<QueryColumn> row = new ArrayList<>();
		add(row, context, plan, Parameters.ID, uuidValue(idGenerator.generate(
				Parameters.MD_OBJECT_ID.value(context, plan), Parameters.THIS_ENDPOINT_ID.value(context, plan))));
		add(row, context, plan, Parameters.DATA_EXCHANGED_ENDPOINT_PREDEFINED_ID,
				uuidValue(Parameters.THIS_ENDPOINT_ID.value(context, plan)));
		// Exactly one row, so createRowSources yields exactly one query.
		return List.of(row);
	}
}
