/*
 * Builds a filter for exchange plan change records that drops rows whose endpoint refers to an
 * exchange plan present in the source DATA_EXCHANGES but missing from the converted one.
 * excludedDataExchanges computes the ref tables of those removed plans, and the convert condition
 * applies the filter only when that set is non-empty. createFilter tests the source ENDPOINT
 * against the set. The validator requires DATA_EXCHANGES and CHANGE_REC on both sides and an
 * ENDPOINT item in the row source.
 */
package com._1c.dmf.v8.converters.filters;

import com._1c.dmf.comparator.IAttributeComparisonContext;
import com._1c.dmf.comparator.IRowSourceComparisonContext;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IParameterPointer;
import com._1c.dmf.comparator.predicates.IParametersHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.comparator.predicates.IRowSourceItem;
import com._1c.dmf.model.expressions.BooleanExpression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.attributes.Correlations;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.changerec.DataExchanges;
import com.google.common.collect.Sets;

import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Фильтрация записей плана обмена по исключенным из состава плана обмена элементам.
 * Исключения выполняются только если в исходном и конвертированном объектах присутствует поле {@link Parameters#DATA_EXCHANGES}
 */
public class ExcludedDataExchangeFilter implements IFilterConverter {
    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getConvertCondition() {
        // Only removed plans count; plans that appear only in the converted object leave the set
        // empty.
        return CommonPredicates.not(CommonPredicates.isEmpty(excludedDataExchanges()));
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IRowSourceComparisonContext> getValidator() {
        return CommonPredicates.and(
                // Работаем только если можем найти состав в конфигурации:
                CommonPredicates.has(Parameters.DATA_EXCHANGES),
                Correlations.rowSource(CommonPredicates.has(Parameters.DATA_EXCHANGES)),

                // Ссылка на элемент плана обмена всегда должна быть в записи плана обмена.
                CommonPredicates.has(Parameters.CHANGE_REC),
                Correlations.rowSource(CommonPredicates.has(Parameters.CHANGE_REC)),
                Correlations.rowSource(CommonPredicates.hasItem(CommonPredicates.has(Parameters.ENDPOINT)))
        );
    }

    @Override
    public BooleanExpression createFilter(IAttributeComparisonContext context, INewEntityParameterHolder convertedObjectParameters) {
        // По условию валидатора точка обмена будет доступна.
        IRowSourceItem endpoint = context.getRowSource().find(context, Parameters.ENDPOINT);
        // The set is recomputed here rather than passed from the convert condition. Rows whose
        // endpoint refers to none of the tables give true and are kept.
        return Expressions.not(Expressions.isRefTo(endpoint.getExpression(), excludedDataExchanges().value(context, convertedObjectParameters)));
    }

    private static IParameterPointer<INewEntityParameterHolder, IRowSourceComparisonContext, Set<String>> excludedDataExchanges() {
        return new IParameterPointer<INewEntityParameterHolder, IRowSourceComparisonContext, Set<String>>() {
            @Override
            public boolean isPresent(IRowSourceComparisonContext context, INewEntityParameterHolder convertedObject) {
                // Always present, because a missing DATA_EXCHANGES on either side becomes an empty
                // set in dataExchanges rather than absence.
                return true;
            }

            @Override
            public Set<String> value(IRowSourceComparisonContext context, INewEntityParameterHolder convertedObject) {
                // Set difference compares DataExchangeInfo values by equality, and the result is
                // collected into a new set of ref table names. Example: source {P1, P2} and
                // converted {P1} give only P2's ref table.
                return Sets.difference(
                        dataExchanges(context, context.getRowSource()),
                        dataExchanges(context, convertedObject)
                ).stream().map(DataExchanges.DataExchangeInfo::getRefTable).collect(Collectors.toSet());
            }

            private Set<DataExchanges.DataExchangeInfo> dataExchanges(IRowSourceComparisonContext context, IParametersHolder entity) {
                if (!Parameters.DATA_EXCHANGES.isPresent(context, entity)) {
                    // With no converted DATA_EXCHANGES, every source plan counts as excluded; with
                    // no source one, the result is empty and the filter stays off.
                    return Collections.emptySet();
                }
                return Parameters.DATA_EXCHANGES.value(context, entity).getExchanges();
            }
        };
    }

}
