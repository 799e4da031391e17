/*
 * Rewrites a migrated OWNER attribute when owners allowed before are missing from the new owner
 * set. getConvertCondition checks that the set difference is non-empty and that
 * TYPE_SHRINKING_MODE is absent or TRANSFORM_VALUES. getConvertExpression recomputes the same
 * difference, then wraps the incoming argument in a conditional. Rows whose old owner refers to a
 * removed owner get the undefined value, or a null reference when the attribute's types lack
 * UNDEFINED; all other rows keep the argument.
 */
package com._1c.dmf.v8.converters.attributes.owner;

import com._1c.dmf.comparator.ConverterPriority;
import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IAttributeConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;
import com.google.common.collect.Sets;

import java.util.Set;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.alwaysTrue;
import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.difference;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.isEmpty;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.or;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.model.expressions.Expressions.else_;
import static com._1c.dmf.model.expressions.Expressions.extendToTypes;
import static com._1c.dmf.model.expressions.Expressions.if_;
import static com._1c.dmf.model.expressions.Expressions.isRefTo;
import static com._1c.dmf.model.expressions.Expressions.reduceToType;
import static com._1c.dmf.model.expressions.Expressions.then;
import static com._1c.dmf.v8.converters.attributes.Correlations.presentInSource;
import static com._1c.dmf.v8.converters.attributes.Correlations.rowSource;
import static com._1c.dmf.v8.converters.parameters.Parameters.OWNER;
import static com._1c.dmf.v8.converters.parameters.Parameters.TYPE_SHRINKING_MODE;
import static com._1c.dmf.v8.converters.parameters.owner.OwnerCollectionPredicates.mdObjectOwners;

/**
 * Если в новой версии вместо удаленного владельца используется неопределенное значение, то неопределенное
 * значение используем в функции миграции данных.
 */
public class DeletedOwnerToUndefined implements IAttributeConverter {

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getConvertCondition() {
        // All four parts must hold. For example, old owners {A, B} and new {B} leave {A}, so the
        // converter applies; new {A, B, C} leaves nothing, so it does not. DENY and DELETE_DATA
        // modes never match here.
        return and(
                has(OWNER),
                presentInSource(),
                // Достаточно только одного удаленного владельца
                not(isEmpty(difference(
                        rowSource(mdObjectOwners()),
                        owner(mdObjectOwners())
                ))),
                or(
                        not(has(TYPE_SHRINKING_MODE)),
                        eq(TYPE_SHRINKING_MODE, value(TypeShrinkingMode.TRANSFORM_VALUES))
                )
        );
    }

    @Override
    public IPredicate<? super INewAttributeParameterHolder, ? super IAttributeComparisonContext> getValidator() {
        return alwaysTrue();
    }

    @Override
    public ConverterPriority getPriority() {
        return ConverterPriority.SECONDARY;
    }

    @Override
    public Expression getConvertExpression(
            IAttributeComparisonContext context,
            @Nullable Expression argument,
            INewAttributeParameterHolder attr) {

        // Uses the same owner sets as the condition, so deletedOwners is non-empty whenever this
        // runs after the condition passed.
        Set<String> oldOwners = mdObjectOwners().value(context, context.getRowSource());
        Set<String> newOwners = mdObjectOwners().value(context, attr.getOwner());
        // Sets.difference returns a live view of old owners minus new owners, not a copy.
        Set<String> deletedOwners = Sets.difference(oldOwners, newOwners);

        // Reads the owner from the row source, i.e. the old value, because only the old owner can
        // point at a deleted owner.
        Expression owner = context.getRowSource().find(context, OWNER).getExpression();
        // Without UNDEFINED, the code relies on the attribute having a single reference type,
        // whose table names the null reference.
        Expression defaultValue = attr.getTypes().hasType(DataTypeKind.UNDEFINED)
                ? Expressions.undefinedValue()
                : Expressions.nullRef(attr.getTypes().getSingleType().getRefTableName());

        // The argument is dereferenced here, so despite @Nullable this converter needs a non-null
        // argument. The default is extended to the argument's types so both branches share one
        // type list.
        return if_(
                isRefTo(reduceToType(owner, DataTypeKind.REF), deletedOwners),
                then(extendToTypes(defaultValue, argument.getTypes())),
                else_(argument)
        );
    }
}
