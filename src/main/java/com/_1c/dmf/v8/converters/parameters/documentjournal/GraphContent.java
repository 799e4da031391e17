package com._1c.dmf.v8.converters.parameters.documentjournal;

import java.util.Map;
import javax.annotation.Nullable;

/**
 * For one journal column, the document column whose value fills it, per document table name.
 */
public record GraphContent(Map<String, String> columnByDocumentTable)
{
	@Nullable
	public String getColumn(String documentTableName)
	{
		return columnByDocumentTable.get(documentTableName);
	}
}
