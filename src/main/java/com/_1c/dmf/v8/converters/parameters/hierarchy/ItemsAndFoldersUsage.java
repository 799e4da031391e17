package com._1c.dmf.v8.converters.parameters.hierarchy;

/**
 * Whether an attribute or a tabular section is used for folders or for items.
 */
public enum ItemsAndFoldersUsage
{
	FOR_FOLDER, FOR_ITEM
}
