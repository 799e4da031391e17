/*
 * Base for converters that react to a change in the DB_FIELD_DOMAIN of a base type that both the
 * source and the new field carry. By default, values of that type are cast to the new field's type
 * of the same kind.
 */
package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain;
import com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.TypeKind;

import java.util.function.BiPredicate;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.DB_FIELD_DOMAIN;

/**
 * Если базовый тип поля сохранился, но изменилось его описание (DB_FIELD_DOMAIN), значения этого типа
 * приводятся к новому типу.
 */
abstract class ChangedDomainConverter extends TypeKindConverter {

    ChangedDomainConverter(TypeKind kind, BiPredicate<DbFieldDomain, DbFieldDomain> changed) {
        // Requires the new field to have the kind, both the new and the source DB_FIELD_DOMAIN to
        // be present, and the subclass test on the two domains to pass.
        super(kind, and(kind, has(DB_FIELD_DOMAIN), has(fromSource(DB_FIELD_DOMAIN)), domainChanged(changed)));
    }

    private static IPredicate<INewAttributeParameterHolder, IAttributeComparisonContext> domainChanged(
            BiPredicate<DbFieldDomain, DbFieldDomain> changed) {
        // Arguments are passed with the new domain first and the source domain second, matching
        // the (newDomain, oldDomain) lambdas of the subclasses.
        return (context, attr) -> changed.test(
                DB_FIELD_DOMAIN.value(context, attr), fromSource(DB_FIELD_DOMAIN).value(context, attr));
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return castTo(value, types, kind);
    }
}
