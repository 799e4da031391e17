/*
 * Adds to the base table view lookups for the columns that register records share. Each lookup
 * resolves its parameter through the base column search.
 */
package com._1c.dmf.v8.converters.entities.accounting;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.v8.converters.parameters.Parameters;

import javax.annotation.Nullable;

/**
 * A view over a register table: the columns that every register record has.
 */
abstract class RegisterView extends TableView
{
	RegisterView(IEntityComparisonContext context, boolean old, IEntityParameterHolder table)
	{
		super(context, old, table);
	}

	public Attribute period()
	{
		return column(Parameters.PERIOD);
	}

	public Attribute recorder()
	{
		return column(Parameters.RECORDER);
	}

	public Attribute lineNo()
	{
		return column(Parameters.LINE_NO);
	}

	/**
	 * Marked nullable because a register may lack this column. The other lookups here use the same
	 * search, which also gives null when no item carries the parameter.
	 */
	@Nullable
	public Attribute periodAdjustment()
	{
		return column(Parameters.PERIOD_ADJUSTMENT);
	}
}
