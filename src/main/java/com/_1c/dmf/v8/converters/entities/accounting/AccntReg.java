/*
 * Views an accounting register table and gives its account columns and its chart of accounts.
 * Columns are found through the inherited column search, and the chart is found by the register's
 * chart id. The factory passes old as true, so every lookup made through a view it creates
 * searches the old configuration.
 */
package com._1c.dmf.v8.converters.entities.accounting;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.model.entities.Attribute;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.Parameters;

import java.util.Collection;
import java.util.List;
import javax.annotation.Nullable;

import static com._1c.dmf.model.expressions.Expressions.numericValue;

/**
 * An accounting register of the old configuration.
 */
public class AccntReg extends RegisterView
{
	AccntReg(IEntityComparisonContext context, boolean old, IEntityParameterHolder table)
	{
		super(context, old, table);
	}

	/**
	 * Fixes old to true, so column and find work against the old configuration.
	 */
	public static AccntReg accntReg(IEntityComparisonContext context, IOldEntityParameterHolder accntReg)
	{
		return new AccntReg(context, true, accntReg);
	}

	/**
	 * The debit and credit account columns when the register has correspondence, else its account column.
	 */
	public Collection<Account> accounts()
	{
		// A DT column marks a register with correspondence. Then two accounts are returned, DT
		// tagged 0 and CT tagged 1; otherwise the single ACCOUNT column is returned with no
		// correspondence. Example: a register with DT and CT columns gives two Account entries.
		Attribute dt = column(Parameters.DT);
		return dt == null
				? List.of(new Account(column(Parameters.ACCOUNT), null))
				: List.of(new Account(dt, new Correspondence(numericValue(0))),
						new Account(column(Parameters.CT), new Correspondence(numericValue(1))));
	}

	/**
	 * Reads the chart id from the register's ACCNT_REG_CHART_OF_ACCOUNTS parameter and finds the
	 * table whose MD_OBJECT_ID equals it, in the same configuration version as this view.
	 */
	public ChartOfAccounts chartOfAccounts()
	{
		return new ChartOfAccounts(context, old,
				find(Parameters.MD_OBJECT_ID, Parameters.ACCNT_REG_CHART_OF_ACCOUNTS.value(context, table)));
	}

	/**
	 * hasCorrespondence is false only for the single-account form that accounts builds when there
	 * is no DT column.
	 */
	public record Account(Attribute attribute, @Nullable Correspondence correspondence)
	{
		public boolean hasCorrespondence()
		{
			return correspondence != null;
		}
	}

	/**
	 * The constant of a correspondence side: 0 for debit, 1 for credit.
	 */
	public record Correspondence(Expression constValue)
	{
		public Expression getConstValue()
		{
			return constValue;
		}
	}
}
