/*
 * Keeps only the tabular-section rows whose owning record matches the section's usage: rows of
 * folders or rows of items, under an owner whose hierarchy mixes folders and items.
 * getConvertCondition decides when the filter applies, and getValidator requires the parent to
 * carry its folder flag. createFilter then reads VT_TABLE_USAGE for the entity and follows the
 * row's parent reference to build the comparison.
 */
package com._1c.dmf.v8.converters.filters;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.rowsources.RowSources;
import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind;
import com._1c.dmf.v8.converters.parameters.hierarchy.ItemsAndFoldersUsage;

/**
 * Filters tabular section rows of a folders-and-items hierarchy by whether the owner is a folder or an item,
 * according to the tabular section usage.
 */
public class VtTableUsageFilter implements IFilterConverter {

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getConvertCondition() {
        // Applies only to a section limited to folders or to items, under a hierarchical
        // FOLDERS_AND_ITEMS parent, and only if the usage differs from the correlated row source's
        // usage or that row source's parent had ITEMS hierarchy; an unchanged FOR_ITEM usage under
        // an unchanged owner gets no filter.
        return CommonPredicates.and(
                CommonPredicates.has(Parameters.VT_TABLE),
                CommonPredicates.parent(CommonPredicates.and(
                        CommonPredicates.eq(Parameters.HIERARCHICAL, CommonPredicates.value(true)),
                        CommonPredicates.eq(Parameters.HIERARCHY_KIND, CommonPredicates.value(HierarchyKind.FOLDERS_AND_ITEMS)))),
                CommonPredicates.or(
                        CommonPredicates.eq(Parameters.VT_TABLE_USAGE, CommonPredicates.value(ItemsAndFoldersUsage.FOR_FOLDER)),
                        CommonPredicates.eq(Parameters.VT_TABLE_USAGE, CommonPredicates.value(ItemsAndFoldersUsage.FOR_ITEM))),
                CommonPredicates.or(
                        CommonPredicates.not(CommonPredicates.eq(Parameters.VT_TABLE_USAGE,
                                Correlations.rowSource(Parameters.VT_TABLE_USAGE))),
                        Correlations.rowSource(CommonPredicates.parent(CommonPredicates.eq(Parameters.HIERARCHY_KIND, CommonPredicates.value(HierarchyKind.ITEMS))))));
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator() {
        // createFilter reads the parent's IS_NOT_FOLDER holder without a null check, so the parent
        // must carry it.
        return CommonPredicates.parent(CommonPredicates.hasItem(CommonPredicates.has(Parameters.IS_NOT_FOLDER)));
    }

    @Override
    public BooleanExpression createFilter(IAttributeComparisonContext context, INewEntityParameterHolder entity) {
        // Follows this row's parent reference into the parent entity and takes the attribute that
        // the parent's IS_NOT_FOLDER holder names, giving the owner's folder flag.
        Expression isNotFolder = Expressions.attribute(
                RowSources.reference(context.getRowSource().getParentReferenceExpression(),
                        entity.getEntity().getParent()),
                entity.getParent().find(context, Parameters.IS_NOT_FOLDER).getAttribute());

        // FOR_FOLDER yields isNotFolder = false, which keeps rows of folders; FOR_ITEM yields
        // true, which keeps rows of items.
        return Expressions.eq(isNotFolder, Expressions.boolValue(!ItemsAndFoldersUsage.FOR_FOLDER.equals(Parameters.VT_TABLE_USAGE.value(context,
                entity))));
    }
}
