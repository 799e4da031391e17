/*
 * Views the extension dimensions table of an accounting register in the new configuration and
 * gives its register id, its own columns, and the chart's extension dimensions table. The path to
 * the chart's table takes two lookups: the register id stored on this table leads to the register,
 * and the register's chart id leads to the chart's extension dimensions.
 */
package com._1c.dmf.v8.converters.entities.accounting;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.entities.Entity;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.UUID;


/**
 * The extension dimensions table of an accounting register of the new configuration.
 */
public class AccntRegExtDimensions extends RegisterView
{
	AccntRegExtDimensions(IEntityComparisonContext context, boolean old, IEntityParameterHolder table)
	{
		super(context, old, table);
	}

	public static AccntRegExtDimensions accntRegExtDimensions(IEntityComparisonContext context,
			INewEntityParameterHolder extDims)
	{
		return new AccntRegExtDimensions(context, false, extDims);
	}

	/**
	 * The owning register's MD_OBJECT_ID, stored on this table as its
	 * ACCNT_REG_EXTENSION_DIMENSION parameter.
	 */
	public UUID accntRegId()
	{
		return Parameters.ACCNT_REG_EXTENSION_DIMENSION.value(context, table);
	}

	public ChartOfAccountExtDimensions chartExtDims()
	{
		// The first find gives the register by MD_OBJECT_ID, and its ACCNT_REG_CHART_OF_ACCOUNTS
		// value is the chart id. The second find matches that id against
		// CHART_OF_ACCOUNTS_EXTENSION_DIMENSION, not MD_OBJECT_ID, so it lands on the chart's
		// dimension table rather than on the chart itself.
		UUID chartId = Parameters.ACCNT_REG_CHART_OF_ACCOUNTS.value(context, find(Parameters.MD_OBJECT_ID, accntRegId()));
		return new ChartOfAccountExtDimensions(context, old, find(Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION, chartId));
	}

	public Entity entity()
	{
		return table.getEntity();
	}

	public Attribute dimKind()
	{
		return column(Parameters.ACCNT_REG_EXTENSION_DIMENSION_KIND);
	}

	public Attribute correspond()
	{
		return column(Parameters.CORRESPOND);
	}
}
