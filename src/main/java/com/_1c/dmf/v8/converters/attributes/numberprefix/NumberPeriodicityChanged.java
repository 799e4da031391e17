/*
 * Recomputes the number prefix from the document date when the number periodicity of the new table
 * differs from that of the row source.
 */
package com._1c.dmf.v8.converters.attributes.numberprefix;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.number.NumberPeriodicity;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.beginOfPeriod;
import static com._1c.dmf.model.expressions.Expressions.zeroDate;

/**
 * The number periodicity changed: the prefix is the beginning of the document date's period under the new
 * periodicity (the zero date when numbers are not periodic).
 */
public class NumberPeriodicityChanged extends AttributeConverter
{
	public NumberPeriodicityChanged()
	{
		// Matches only when the owner's NUMBER_PERIODICITY is not equal to the row source's. The
		// prefix attribute itself need not be present in the source.
		super(PRIMARY, and(has(Parameters.NUMBER_PREFIX),
						not(eq(owner(Parameters.NUMBER_PERIODICITY),
								Correlations.rowSource(Parameters.NUMBER_PERIODICITY)))),
				(context, argument, attr) ->
				{
					// valueOrNull allows the owner to have no periodicity; that case is handled
					// like NONE below.
					NumberPeriodicity periodicity = Parameters.NUMBER_PERIODICITY.valueOrNull(context,
							attr.getOwner());
					// NONE or a missing periodicity gives the zero date on every row. Otherwise
					// the prefix is beginOfPeriod of the row's DATE under the new periodicity
					// name, so two documents dated within the same interval get the same prefix.
					return periodicity == null || periodicity == NumberPeriodicity.NONE ? zeroDate() : beginOfPeriod(
							context.getRowSource().find(context, Parameters.DATE).getExpression(), periodicity.name());
				});
	}
}
