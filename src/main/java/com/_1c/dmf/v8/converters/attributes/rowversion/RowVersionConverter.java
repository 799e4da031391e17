/*
 * Converter with PRIMARY priority for any attribute that carries ROWVERSION, ignoring the source
 * value.
 */
package com._1c.dmf.v8.converters.attributes.rowversion;

import com._1c.dmf.v8.converters.attributes.basic.AttributeConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.comparator.ConverterPriority.PRIMARY;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.model.expressions.Expressions.numericValue;

/** Every migrated row starts a new version: the row version is 0. */
public class RowVersionConverter extends AttributeConverter
{
	public RowVersionConverter()
	{
		// The lambda ignores context, argument and attribute, so every matching attribute gets the
		// same literal.
		super(PRIMARY, has(Parameters.ROWVERSION), (context, argument, attr) -> numericValue(0));
	}
}
