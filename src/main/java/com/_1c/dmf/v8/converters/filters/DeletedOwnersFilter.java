/*
 * Builds a filter that drops rows whose owner reference points to an owner present in the source
 * object's owner set but missing from the converted object's. getConvertCondition enables it only
 * for an existing metadata object whose converted owner set lost members but is not empty. That
 * object must also have an OWNER attribute whose type shrinking mode is absent or DELETE_DATA.
 * createFilter recomputes the same set difference from mdObjectOwners on both sides and turns it
 * into a reference check on the source OWNER field.
 */
package com._1c.dmf.v8.converters.filters;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.entities.Correlations;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.owner.OwnerCollectionPredicates;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;
import com.google.common.collect.Sets;

import java.util.Set;

/**
 * Удаляет записи по владельцам, которые были удалены в конфигурации приемнике.
 * <p>
 * Удаляются только данные, если поле {@link Parameters#TYPE_SHRINKING_MODE}
 * в редактируемом типе ссылочных данных не задано или выставлено в {@link TypeShrinkingMode#DELETE_DATA}.
 */
public class DeletedOwnersFilter implements IFilterConverter {

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getConvertCondition() {
        // The difference is source owners minus converted owners, so only removed owners count and
        // adding owners alone leaves it empty. Example: source {A, B} and converted {A} give {B}.
        // If the converted set is empty the condition is false, so the filter is off when every
        // owner is gone.
        return CommonPredicates.and(
                CommonPredicates.has(Parameters.MD_OBJECT_ID),
                CommonPredicates.not(Correlations.isNewMdObject()),
                CommonPredicates.not(CommonPredicates.isEmpty(
                        CommonPredicates
                                .difference(
                                        com._1c.dmf.v8.converters.attributes.Correlations.rowSource(OwnerCollectionPredicates.mdObjectOwners()),
                                        OwnerCollectionPredicates.mdObjectOwners()
                                )
                        )
                ),
                CommonPredicates.not(CommonPredicates.isEmpty(OwnerCollectionPredicates.mdObjectOwners())),
                CommonPredicates.hasItem(CommonPredicates.and(
                        CommonPredicates.has(Parameters.OWNER),
                        CommonPredicates.or(
                                CommonPredicates.not(CommonPredicates.has(Parameters.TYPE_SHRINKING_MODE)),
                                CommonPredicates.eq(Parameters.TYPE_SHRINKING_MODE,
                                        CommonPredicates.value(TypeShrinkingMode.DELETE_DATA))
                        )
                ))
        );
    }

    /**
     * No further checks here; the convert condition already requires an OWNER item on the
     * converted object.
     */
    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator() {
        return CommonPredicates.alwaysTrue();
    }

    /**
     * Выражение отбора.
     */
    @Override
    public BooleanExpression createFilter(
            IAttributeComparisonContext context,
            INewEntityParameterHolder convertedObjectParameters) {
        // Old owners come from the row source, the side being filtered.
        Set<String> oldOwners = OwnerCollectionPredicates.mdObjectOwners()
                .value(context, context.getRowSource());
        Set<String> newOwners = OwnerCollectionPredicates.mdObjectOwners().value(context, convertedObjectParameters);
        // Order matters: old minus new gives the owners removed in the converted object.
        // Sets.difference returns a read-only view, which is only read below.
        Set<String> deletedOwners = Sets.difference(oldOwners, newOwners);
        Expression owner = context.getRowSource().find(context, Parameters.OWNER).getExpression();
        // The owner field is reduced to its reference part before the reference check. Drops rows
        // whose owner refers to any deleted owner. Rows with other owners are kept.
        return Expressions.not(Expressions.isRefTo(Expressions.reduceToType(owner, DataTypeKind.REF), deletedOwners));
    }
}
