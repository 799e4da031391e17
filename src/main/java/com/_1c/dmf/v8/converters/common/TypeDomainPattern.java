package com._1c.dmf.v8.converters.common;

import com._1c.dmf.model.entities.DataTypeList;

/**
 * The types that a chart of characteristic types allows.
 */
public record TypeDomainPattern(DataTypeList types)
{
	public DataTypeList getTypes()
	{
		return types;
	}
}
