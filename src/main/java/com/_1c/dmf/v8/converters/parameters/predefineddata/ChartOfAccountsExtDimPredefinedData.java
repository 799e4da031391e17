package com._1c.dmf.v8.converters.parameters.predefineddata;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * The predefined extension dimension rows of a chart of accounts, in order.
 */
public record ChartOfAccountsExtDimPredefinedData(List<ChartOfAccountsExtDimPredefinedDataRow> rows)
{
	public Collection<UUID> getAccountIds()
	{
		return rows.stream().map(ChartOfAccountsExtDimPredefinedDataRow::accountPredefinedId).distinct()
				.collect(Collectors.toList());
	}

	public List<UUID> getCharacteristicIds(UUID accountId)
	{
		return getItems(accountId).stream().map(ChartOfAccountsExtDimPredefinedDataRow::characteristicKindPredefinedId)
				.collect(Collectors.toList());
	}

	/**
	 * The rows of the account; a row's line number is its 1-based position here.
	 */
	public List<ChartOfAccountsExtDimPredefinedDataRow> getItems(UUID accountId)
	{
		return rows.stream().filter(row -> row.accountPredefinedId().equals(accountId)).collect(Collectors.toList());
	}

	public record ChartOfAccountsExtDimPredefinedDataRow(UUID accountPredefinedId, UUID characteristicKindPredefinedId,
			boolean turnoversOnly)
	{
		public UUID getAccountPredefinedId()
		{
			return accountPredefinedId;
		}

		public UUID getCharacteristicKindPredefinedId()
		{
			return characteristicKindPredefinedId;
		}

		public boolean isTurnoversOnly()
		{
			return turnoversOnly;
		}
	}
}
