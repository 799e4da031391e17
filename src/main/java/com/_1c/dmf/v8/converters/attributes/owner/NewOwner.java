package com._1c.dmf.v8.converters.attributes.owner;

import com._1c.dmf.v8.converters.attributes.basic.DefaultForNew;
import com._1c.dmf.v8.converters.parameters.Parameters;

/** The catalog became subordinate: the owner of existing items gets the default value. */
public class NewOwner extends DefaultForNew
{
	public NewOwner()
	{
		super(Parameters.OWNER);
	}
}
