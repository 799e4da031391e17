/*
 * Holds a database field's type facts: the type kinds in its DataTypeList, its date fractions, its
 * sign constraint, and fixed values for each referenced table. Each is method tests a single kind,
 * so several can be true at once for a composite type. Numeric and string sizes read the one type
 * of that kind and fall back to 0. getRefs pairs each REF type with its fixed values.
 */
package com._1c.dmf.v8.converters.parameters.typedfield;

import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;


/**
 * The type facts of a database field: its types, date fractions, sign and the fixed values of its refs.
 */
public record DbFieldDomain(DataTypeList types, DateTimeFractions dateTimeFractions, boolean positiveOnly,
		Map<String, Set<UUID>> fixedValuesByRefTable)
{
	public boolean isBool()
	{
		return types.hasType(DataTypeKind.BOOLEAN);
	}

	public boolean isNumeric()
	{
		return types.hasType(DataTypeKind.NUMERIC);
	}

	public boolean isString()
	{
		return types.hasType(DataTypeKind.STRING);
	}

	public boolean isDateTime()
	{
		return types.hasType(DataTypeKind.DATETIME);
	}

	public boolean isRef()
	{
		return types.hasType(DataTypeKind.REF);
	}

	public boolean isRefAny()
	{
		return types.hasType(DataTypeKind.REF_ANY);
	}

	public boolean isUndefined()
	{
		return types.hasType(DataTypeKind.UNDEFINED);
	}

	public boolean isValueStorage()
	{
		return types.hasType(DataTypeKind.VALUE_STORAGE);
	}

	public boolean isUuidValue()
	{
		return types.hasType(DataTypeKind.UUID_VALUE);
	}

	public boolean isBinary()
	{
		return types.hasType(DataTypeKind.BINARY);
	}

	public DateTimeFractions getDateTimeFractions()
	{
		return dateTimeFractions;
	}

	public boolean isPositiveOnly()
	{
		return positiveOnly;
	}

	/**
	 * Returns 0 when the field has no numeric type, the same value as a declared length of 0.
	 */
	public int getNumericLength()
	{
		return size(DataTypeKind.NUMERIC, DataType::getLength);
	}

	public int getNumericPrecision()
	{
		return size(DataTypeKind.NUMERIC, DataType::getPrecision);
	}

	public int getStringLength()
	{
		return size(DataTypeKind.STRING, DataType::getLength);
	}

	public Collection<RefInfo> getRefs()
	{
		// Yields one RefInfo for each REF type, in list order. REF_ANY types are not included, and
		// a referenced table with no entry in fixedValuesByRefTable gets an empty set.
		return StreamSupport.stream(types.spliterator(), false)
				.filter(type -> type.getKind() == DataTypeKind.REF)
				.map(type -> new RefInfo(type.getRefTableName(),
						fixedValuesByRefTable.getOrDefault(type.getRefTableName(), Set.of())))
				.collect(Collectors.toList());
	}

	private int size(DataTypeKind kind, ToIntFunction<DataType> size)
	{
		// A null type, meaning the field has no type of this kind, gives 0 without calling the
		// size function.
		DataType type = types.getType(kind);
		return type == null ? 0 : size.applyAsInt(type);
	}

	public enum DateTimeFractions
	{
		DATE, TIME, DATE_TIME
	}

	/**
	 * A referenced table name with the fixed values recorded for it; getRefs gives an empty set
	 * when the table has no entry.
	 */
	public record RefInfo(String refTable, Set<UUID> fixedValues)
	{
		public String getRefTable()
		{
			return refTable;
		}

		public Set<UUID> getFixedValues()
		{
			return fixedValues;
		}
	}
}
