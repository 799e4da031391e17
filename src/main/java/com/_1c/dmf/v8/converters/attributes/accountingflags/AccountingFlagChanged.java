package com._1c.dmf.v8.converters.attributes.accountingflags;

import com._1c.dmf.v8.converters.attributes.basic.SourceOrConstant;
import com._1c.dmf.v8.converters.parameters.Parameters;

import static com._1c.dmf.model.expressions.Expressions.boolValue;

/** An accounting flag is copied where it existed before; a new one is false. */
public class AccountingFlagChanged extends SourceOrConstant
{
	public AccountingFlagChanged()
	{
		super(Parameters.ACCOUNTING_FLAG, boolValue(false));
	}
}
