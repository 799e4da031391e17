package com._1c.dmf.v8.converters.attributes.hierarchy;

import com._1c.dmf.v8.converters.attributes.basic.DefaultForNew;
import com._1c.dmf.v8.converters.parameters.Parameters;

/** The catalog became hierarchical: existing items are in the root (the empty parent ref). */
public class NewParent extends DefaultForNew
{
	public NewParent()
	{
		super(Parameters.PARENT);
	}
}
