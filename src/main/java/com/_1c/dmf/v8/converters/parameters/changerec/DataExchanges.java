package com._1c.dmf.v8.converters.parameters.changerec;

import java.util.Set;
import java.util.UUID;

/**
 * The exchange plans that a table's changes are registered for.
 */
public record DataExchanges(Set<DataExchangeInfo> exchanges)
{
	public Set<DataExchangeInfo> getExchanges()
	{
		return exchanges;
	}

	public record DataExchangeInfo(UUID mdObjectId, String refTable)
	{
		public UUID getMdObjectId()
		{
			return mdObjectId;
		}

		public String getRefTable()
		{
			return refTable;
		}
	}
}
