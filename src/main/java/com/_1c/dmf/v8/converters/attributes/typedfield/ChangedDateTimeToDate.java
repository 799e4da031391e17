/*
 * Converter that truncates date-time source values to the start of their day when the field's new
 * date domain keeps only the date.
 */
package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;

import static com._1c.dmf.model.expressions.Expressions.beginOfPeriod;
import static com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain.DateTimeFractions.DATE;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isDateTime;

/**
 * Если дата поля стала хранить только дату, от значений остается начало дня.
 */
public class ChangedDateTimeToDate extends ChangedDomainConverter {

    public ChangedDateTimeToDate() {
        // Matches only on the transition: the new domain is DATE and the source domain was
        // anything else, so a field that was already DATE does not match.
        super(isDateTime(), (newDomain, oldDomain) -> newDomain.getDateTimeFractions() == DATE
                && oldDomain.getDateTimeFractions() != DATE);
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return beginOfPeriod(value, "DAY");
    }
}
