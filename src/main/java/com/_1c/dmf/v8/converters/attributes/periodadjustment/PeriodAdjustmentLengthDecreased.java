package com._1c.dmf.v8.converters.attributes.periodadjustment;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.gte;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.cast;

/** The period adjustment is not known to be as long as before: the old value is cut to the new type. */
public class PeriodAdjustmentLengthDecreased extends AttributeConverter
{
	public PeriodAdjustmentLengthDecreased()
	{
		super(PRIMARY, and(has(Parameters.PERIOD_ADJUSTMENT), Correlations.presentInSource(),
						not(gte(owner(Parameters.PERIOD_ADJUSTMENT_LENGTH),
								Correlations.rowSource(Parameters.PERIOD_ADJUSTMENT_LENGTH)))),
				(context, argument, attr) ->
						cast(Correlations.fromSource(context, attr).getExpression(), attr.getTypes()));
	}
}
