package com._1c.dmf.v8.converters.parameters.hierarchy;

/**
 * The kind of a hierarchy.
 */
public enum HierarchyKind
{
	FOLDERS_AND_ITEMS, ITEMS
}
