/*
 * Converter for reference fields that lost some referenced tables. References into a removed table
 * are replaced by the default value of the new types, while references into kept tables pass
 * through unchanged.
 */
package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.model.entities.DataTypeList;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain.RefInfo;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.stream.Collectors;

import static com._1c.dmf.model.entities.DataTypeKind.REF;
import static com._1c.dmf.model.expressions.Expressions.isRefTo;
import static com._1c.dmf.model.expressions.Expressions.reduceToType;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.DB_FIELD_DOMAIN;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isRef;

/**
 * Если из ссылочных типов поля удалены таблицы, ссылки на них заменяются значением по умолчанию новых типов.
 */
public class ChangedRef extends ChangedDomainConverter {

    public ChangedRef() {
        // Matches when some table of the source domain is missing from the new one; adding tables
        // alone does not match.
        super(isRef(), (newDomain, oldDomain) -> !refTables(newDomain).containsAll(refTables(oldDomain)));
    }

    @Override
    BooleanExpression converted(IAttributeComparisonContext context, INewAttributeParameterHolder attr,
            Expression source) {
        // Tables that are in the source domain but not in the new one: source {A, B} and new {B,
        // C} give {A}.
        Set<String> removed = Sets.difference(
                refTables(DB_FIELD_DOMAIN.value(context, fromSource(context, attr))),
                refTables(DB_FIELD_DOMAIN.value(context, attr)));
        // Narrows the replacement from all references to only those pointing into a removed table.
        return isRefTo(reduceToType(source, REF), removed);
    }

    @Override
    Expression value(Expression value, DataTypeList types) {
        return defaultValue(types);
    }

    private static Set<String> refTables(DbFieldDomain domain) {
        // Duplicate tables across several ref entries collapse into one set element.
        return domain.getRefs().stream().map(RefInfo::getRefTable).collect(Collectors.toSet());
    }
}
