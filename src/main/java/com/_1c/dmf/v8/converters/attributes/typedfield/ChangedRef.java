package com._1c.dmf.v8.converters.attributes.typedfield;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain.RefInfo;
import com.google.common.collect.Sets;

import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import static com._1c.dmf.model.entities.DataTypeKind.REF;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.extendToTypes;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.isRefTo;
import static com._1c.dmf.model.expressions.Expressions.reduceToType;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;
import static com._1c.dmf.v8.converters.attributes.Correlations.fromSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.DB_FIELD_DOMAIN;
import static com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates.isRef;

/**
 * Если из ссылочных типов поля удалены таблицы, ссылки на них заменяются значением по умолчанию новых типов.
 */
public class ChangedRef extends ChangedDomainConverter {

    public ChangedRef() {
        super(isRef(), (newDomain, oldDomain) -> !refTables(newDomain).containsAll(refTables(oldDomain)));
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {
        Set<String> removed = Sets.difference(
                refTables(DB_FIELD_DOMAIN.value(context, fromSource(context, attr))),
                refTables(DB_FIELD_DOMAIN.value(context, attr)));
        return if_(
                isRefTo(reduceToType(fromSource(context, attr).getExpression(), REF), removed),
                then(extendToTypes(defaultValue(attr.getTypes()), argument.getTypes())),
                else_(argument)
        );
    }

    private static Set<String> refTables(DbFieldDomain domain) {
        return domain.getRefs().stream().map(RefInfo::getRefTable).collect(Collectors.toSet());
    }
}
