package com._1c.dmf.v8.converters.attributes.hierarchy;

import com._1c.dmf.v8.converters.attributes.basic.ConstantForNew;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.model.expressions.Expressions.boolValue;

/** The catalog became hierarchical: all existing rows are items, not folders. */
public class NewIsNotFolderNewHierarchy extends ConstantForNew
{
	public NewIsNotFolderNewHierarchy()
	{
		super(Parameters.IS_NOT_FOLDER, boolValue(true));
	}
}
