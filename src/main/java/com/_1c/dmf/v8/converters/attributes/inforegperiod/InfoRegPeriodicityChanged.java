/*
 * Moves an information register's period to the beginning of its interval under the register's new
 * periodicity. That periodicity is read from the attribute's owner, the new register, and its enum
 * name is handed to beginOfPeriod.
 */
package com._1c.dmf.v8.converters.attributes.inforegperiod;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.ConverterPriority.SECONDARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.expressions.Expressions.beginOfPeriod;

/** The register's periodicity changed: the period becomes the beginning of its period under the new one. */
public class InfoRegPeriodicityChanged extends AttributeConverter
{
	public InfoRegPeriodicityChanged()
	{
		// The owner must carry INFO_REG_PERIODICITY, so the value read from it below is present.
		// The date being truncated is the argument, that is, the old period value.
		super(SECONDARY, and(has(Parameters.PERIOD), Correlations.presentInSource(),
						Correlations.changed(Parameters.INFO_REG_PERIODICITY),
						owner(has(Parameters.INFO_REG_PERIODICITY))),
				(context, argument, attr) -> beginOfPeriod(argument,
						Parameters.INFO_REG_PERIODICITY.value(context, attr.getOwner()).name()));
	}
}
