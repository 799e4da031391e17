package com._1c.dmf.v8.converters.attributes.extensions;

import com._1c.dmf.v8.converters.attributes.basic.DefaultForNew;
import com._1c.dmf.v8.converters.parameters.Parameters;

/** A new attribute of an extension gets the default value of its types. */
public class DefaultValueForExtentionProperty extends DefaultForNew
{
	public DefaultValueForExtentionProperty()
	{
		super(Parameters.EXTENSION);
	}
}
