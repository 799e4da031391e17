/*
 * Views a chart of characteristic types table; it adds nothing to the base view and serves as the
 * typed result of navigation.
 */
package com._1c.dmf.v8.converters.entities.accounting;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;

/**
 * A chart of characteristic types.
 */
public class ChartOfCharacteristics extends TableView
{
	ChartOfCharacteristics(IEntityComparisonContext context, boolean old, IEntityParameterHolder table)
	{
		super(context, old, table);
	}
}
