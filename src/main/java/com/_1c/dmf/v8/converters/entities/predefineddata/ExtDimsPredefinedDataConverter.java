/*
 * Builds query rows for the predefined extension dimension rows of a chart of accounts that the
 * old data lacks. The constructor combines three conditions for the base class: the table has
 * CHART_OF_ACCOUNTS_EXTENSION_DIMENSION, a compatibility predicate holds, and newRows finds at
 * least one row. rows then resolves the linked chart and its dimension kinds table. It turns each
 * new row into columns for the account's ref, the kind's ref, the line numbers, the turnovers flag
 * and IS_METADATA set to true. newRows is computed from the same context twice, once in the
 * condition and once in rows.
 */
package com._1c.dmf.v8.converters.entities.predefineddata;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.query.Query.QueryColumn;
import com._1c.dmf.v8.converters.entities.QueryRowsConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData.ChartOfAccountsExtDimPredefinedDataRow;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_4;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.numericValue;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.entities.ChartOfAccountsExtDimUtils.extDimsPredefinedData;
import static com._1c.dmf.v8.converters.entities.ChartOfAccountsExtDimUtils.oldExtDimsPredefinedData;
import static com._1c.dmf.v8.converters.entities.Correlations.compatibilityEnabled;
import static com._1c.dmf.v8.converters.entities.Correlations.linked;

/**
 * Adds the new predefined (account, dimension kind) rows of a chart's extension dimensions table below
 * compatibility 8.3.4.
 */
public class ExtDimsPredefinedDataConverter extends QueryRowsConverter
{
	public ExtDimsPredefinedDataConverter()
	{
		// The public constructor covers compatibility below 8.3.4, and
		// ExtDimsPredefinedDataConverter832 passes the opposite predicate, so for a given context
		// at most one of the two matches.
		this(not(compatibilityEnabled(VERSION_8_3_4)));
	}

	/**
	 * Package-private so that a subclass can substitute the compatibility predicate while keeping
	 * the parameter and new-row checks.
	 */
	ExtDimsPredefinedDataConverter(IPredicate<INewEntityParameterHolder, IEntityComparisonContext> compatibility)
	{
		super(and(has(Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION), compatibility,
				(context, extDims) -> !newRows(context, extDims).isEmpty()));
	}

	@Override
	protected List<List<QueryColumn>> rows(IEntityComparisonContext context, INewEntityParameterHolder extDims)
	{
		// Account refs come from the chart's predefined data, and kind refs come from the
		// predefined data of the table the chart links to through
		// CHART_OF_ACCOUNTS_EXT_DIMENSIONS_KINDS_REF.
		INewEntityParameterHolder chart = linked(context, extDims, Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION);
		PredefinedData accounts = Parameters.PREDEFINED_DATA.value(context, chart);
		PredefinedData kinds = Parameters.PREDEFINED_DATA.value(context,
				linked(context, chart, Parameters.CHART_OF_ACCOUNTS_EXT_DIMENSIONS_KINDS_REF));
		ChartOfAccountsExtDimPredefinedData data = extDimsPredefinedData(context, extDims);
		return newRows(context, extDims).stream().map(row ->
		{
			List<QueryColumn> columns = new ArrayList<>();
			UUID account = row.getAccountPredefinedId();
			// Each row's account id must be among the chart's predefined items, because getItem
			// returns null for an unknown id and getRef is called on the result.
			add(columns, context, extDims, Parameters.ID, uuidValue(accounts.getItem(account).getRef()));
			add(columns, context, extDims, Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND,
					uuidValue(kinds.getItem(row.getCharacteristicKindPredefinedId()).getRef()));
			// LINE_NO and VT_TABLE_LINE_NO get the same value: the 1-based position of the row
			// among all of the account's rows, not among the new ones. For example, if an account
			// has rows A, B and C and only C is new, C gets 3. indexOf compares records by value,
			// so two identical rows of one account would both get the first position.
			for (var lineNo : List.of(Parameters.LINE_NO, Parameters.VT_TABLE_LINE_NO))
			{
				add(columns, context, extDims, lineNo, numericValue(data.getItems(account).indexOf(row) + 1));
			}
			add(columns, context, extDims, Parameters.CHART_OF_ACCOUNTS_TURNOVERS_ONLY,
					boolValue(row.isTurnoversOnly()));
			add(columns, context, extDims, Parameters.IS_METADATA, boolValue(true));
			return columns;
		}).collect(Collectors.toList());
	}

	/**
	 * Returns the rows whose (account, kind) pair is missing from the old data, grouped by account
	 * in first-appearance order. Without old data every row is new, and without current data the
	 * result is empty.
	 */
	private static List<ChartOfAccountsExtDimPredefinedDataRow> newRows(IEntityComparisonContext context,
			INewEntityParameterHolder extDims)
	{
		ChartOfAccountsExtDimPredefinedData data = extDimsPredefinedData(context, extDims);
		ChartOfAccountsExtDimPredefinedData old = oldExtDimsPredefinedData(context, extDims);
		return data == null ? List.of() : data.getAccountIds().stream()
				.flatMap(account -> data.getItems(account).stream())
				.filter(row -> old == null || !old.getCharacteristicIds(row.getAccountPredefinedId())
						.contains(row.getCharacteristicKindPredefinedId()))
				.collect(Collectors.toList());
	}
}
