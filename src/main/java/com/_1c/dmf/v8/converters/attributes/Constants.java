/*
 * Holds the all-zero UUID and derives a neutral value for a column from its type list, which
 * converters use where the row source has no value.
 */
package com._1c.dmf.v8.converters.attributes;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;

import java.util.UUID;

import static com._1c.dmf.model.entities.DataTypeKind.UNDEFINED;
import static com._1c.dmf.model.expressions.Expressions.boolValue;
import static com._1c.dmf.model.expressions.Expressions.nullRef;
import static com._1c.dmf.model.expressions.Expressions.numericValue;
import static com._1c.dmf.model.expressions.Expressions.stringValue;
import static com._1c.dmf.model.expressions.Expressions.undefinedValue;
import static com._1c.dmf.model.expressions.Expressions.zeroDate;

/**
 * Constant values shared by the converters.
 */
public final class Constants
{
	public static final UUID UUID_NULL = new UUID(0, 0);

	private Constants()
	{
	}

	public static Expression defaultValue(DataTypeList types)
	{
		// A list that allows UNDEFINED gets undefined whatever its other types are.
		if (types.hasType(UNDEFINED))
		{
			return undefinedValue();
		}
		// Otherwise only the first type the list yields decides, so the list must not be empty;
		// e.g. numeric(3, 0) gives 0, string(25, true) gives "", and a reference gives the null
		// ref of its table.
		DataType type = types.iterator().next();
		return switch (type.getKind())
		{
			case BOOLEAN -> boolValue(false);
			case NUMERIC -> numericValue(0);
			case STRING -> stringValue("");
			case DATETIME -> zeroDate();
			default -> nullRef(type.getRefTableName());
		};
	}
}
