package com._1c.dmf.v8.converters.attributes.periodadjustment;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.predicates.CommonPredicates.gte;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;

/** The period adjustment is not known to be as long as before: the old value is cut to the new type. */
public class PeriodAdjustmentLengthDecreased extends AsIsConverter
{
	public PeriodAdjustmentLengthDecreased()
	{
		super(Parameters.PERIOD_ADJUSTMENT, not(gte(owner(Parameters.PERIOD_ADJUSTMENT_LENGTH),
				Correlations.rowSource(Parameters.PERIOD_ADJUSTMENT_LENGTH))), CAST_TO_NEW_TYPES);
	}
}
