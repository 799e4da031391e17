/*
 * Sets the posted flag to false when the posting setting changed to anything other than true.
 */
package com._1c.dmf.v8.converters.attributes.posted;

import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.model.expressions.Expressions.boolValue;

/** Documents whose posting is no longer allowed are not posted. */
public class PostedConverter extends AttributeConverter
{
	public PostedConverter()
	{
		// changed(POSTING) alone would also match a change to true. The second predicate excludes
		// that case, where this converter does not apply. Every matching row gets false, whatever
		// its old value was.
		super(PRIMARY, and(has(Parameters.POSTED), Correlations.changed(Parameters.POSTING),
						not(Correlations.changedTo(Parameters.POSTING, true))),
				(context, argument, attr) -> boolValue(false));
	}
}
