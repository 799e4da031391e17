/*
 * Converter that keeps only the time of day of date-time source values when the field's new domain
 * stores only time.
 */
package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;

import static com._1c.dmf.model.expressions.Expressions.timeOfDay;
import static com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain.DateTimeFractions.TIME;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isDateTime;

/**
 * Если дата поля стала хранить только время, от значений остается время дня.
 */
public class ChangedDateTimeToTime extends ChangedDomainConverter {

    public ChangedDateTimeToTime() {
        // Matches only when the new domain is TIME and the source domain was not, so a field that
        // was already TIME is not converted again.
        super(isDateTime(), (newDomain, oldDomain) -> newDomain.getDateTimeFractions() == TIME
                && oldDomain.getDateTimeFractions() != TIME);
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return timeOfDay(value);
    }
}
