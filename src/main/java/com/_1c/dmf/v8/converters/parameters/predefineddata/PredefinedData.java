/*
 * Holds a table's predefined items in list order and finds them by id with linear scans.
 */
package com._1c.dmf.v8.converters.parameters.predefineddata;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import javax.annotation.Nullable;

/**
 * The predefined items of a table.
 */
public record PredefinedData(List<PredefinedItem> items)
{
	public List<PredefinedItem> getItems()
	{
		return items;
	}

	@Nullable
	public PredefinedItem getItem(UUID id)
	{
		// Returns the first item with that id, or null when none matches; if ids are duplicated,
		// later items with the same id are never found.
		return items.stream().filter(item -> item.id().equals(id)).findFirst().orElse(null);
	}

	public Set<UUID> getIds()
	{
		// LinkedHashSet keeps item order and drops duplicate ids.
		return items.stream().map(PredefinedItem::id).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	public record PredefinedItem(UUID id, UUID ref, @Nullable UUID parentId, boolean folder, Map<String, Object> values)
	{
		public UUID getId()
		{
			return id;
		}

		public UUID getRef()
		{
			return ref;
		}

		@Nullable
		public UUID getParentId()
		{
			return parentId;
		}

		public boolean isFolder()
		{
			return folder;
		}

		@Nullable
		public Object getValue(String parameterName)
		{
			// Null when the values map has no entry for the name; PredefinedItemsConverter skips
			// the column in that case.
			return values.get(parameterName);
		}
	}
}
