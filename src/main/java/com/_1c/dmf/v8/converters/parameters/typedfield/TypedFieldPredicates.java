/*
 * Exposes five IPredicate constants over a new attribute's types, one for each basic type kind.
 * Each factory returns an enum constant, so instances are shared and can be compared by identity.
 * match tests whether the attribute's type list contains the constant's DataTypeKind, so a
 * composite type can match several constants.
 */
package com._1c.dmf.v8.converters.parameters.typedfield;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.entities.DataTypeKind;

/**
 * Predicates on the basic types of a typed field.
 */
public final class TypedFieldPredicates
{
	private TypedFieldPredicates()
	{
	}

	public static TypeKind isBool()
	{
		return TypeKind.BOOL;
	}

	public static TypeKind isString()
	{
		return TypeKind.STRING;
	}

	public static TypeKind isNumeric()
	{
		return TypeKind.NUMERIC;
	}

	public static TypeKind isDateTime()
	{
		return TypeKind.DATE_TIME;
	}

	public static TypeKind isRef()
	{
		return TypeKind.REF;
	}

	public enum TypeKind implements IPredicate<INewAttributeParameterHolder, IAttributeComparisonContext>
	{
		BOOL(DataTypeKind.BOOLEAN),
		STRING(DataTypeKind.STRING),
		NUMERIC(DataTypeKind.NUMERIC),
		DATE_TIME(DataTypeKind.DATETIME),
		REF(DataTypeKind.REF);

		private final DataTypeKind kind;

		TypeKind(DataTypeKind kind)
		{
			this.kind = kind;
		}

		public DataTypeKind getKind()
		{
			return kind;
		}

		@Override
		public boolean match(IAttributeComparisonContext context, INewAttributeParameterHolder attribute)
		{
			// Tests only that the kind appears somewhere in the attribute's type list, not that it
			// is the only type.
			return attribute.getTypes().hasType(kind);
		}
	}
}
