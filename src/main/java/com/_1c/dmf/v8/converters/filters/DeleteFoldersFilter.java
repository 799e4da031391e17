/*
 * Builds a filter that keeps only non-folder rows when the converted object is not hierarchical
 * but its source data was hierarchical with folders and items. getConvertCondition compares the
 * converted HIERARCHICAL flag with the row source's hierarchy settings. The validator requires an
 * object id on both sides and an IS_NOT_FOLDER item in the row source. createFilter then reads
 * only that source field.
 */
package com._1c.dmf.v8.converters.filters;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind;

/**
 * Удаляет папки, если иерархические данные с группами и элементами стали неиерархическими.
 */
public class DeleteFoldersFilter implements IFilterConverter {

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getConvertCondition() {
        // Both parts must hold. The target is not hierarchical, and the row source is hierarchical
        // of kind FOLDERS_AND_ITEMS; a source hierarchical with any other kind leaves the filter
        // off.
        return CommonPredicates.and(
                // исключаются иерархические справочники
                CommonPredicates.eq(Parameters.HIERARCHICAL, CommonPredicates.value(false)),
                // исходные данные - иерархические с группами и элементами
                Correlations.rowSource(CommonPredicates.and(
                        CommonPredicates.eq(Parameters.HIERARCHICAL, CommonPredicates.value(true)),
                        CommonPredicates.eq(Parameters.HIERARCHY_KIND, CommonPredicates.value(HierarchyKind.FOLDERS_AND_ITEMS))
                ))
        );
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator() {
        // createFilter looks up IS_NOT_FOLDER with no presence check of its own, so it relies on
        // the row-source requirement below.
        return CommonPredicates.and(
                // сравниваются только элементы
                CommonPredicates.has(Parameters.MD_OBJECT_ID),
                Correlations.rowSource(CommonPredicates.has(Parameters.MD_OBJECT_ID)),

                // все атрибуты, которые можно использовать в условии отбора должны иметь значение
                Correlations.rowSource(
                        CommonPredicates.hasItem(CommonPredicates.has(Parameters.IS_NOT_FOLDER))
                )
        );
    }

    /**
     * Rows whose source IS_NOT_FOLDER expression is true are kept, so folder rows are the ones
     * dropped.
     */
    @Override
    public BooleanExpression createFilter(
            IAttributeComparisonContext context,
            INewEntityParameterHolder convertedObjectParameters) {

        // тут нет чтения из конвертированного объекта, т.к. папок там просто нет
        return Expressions.isTrue(
                context.getRowSource().find(context, Parameters.IS_NOT_FOLDER).getExpression()
        );
    }
}
