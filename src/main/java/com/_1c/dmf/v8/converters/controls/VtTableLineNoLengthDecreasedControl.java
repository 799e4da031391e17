/*
 * Critical control for VT_TABLE entities whose line-number item has a shorter NUMERIC length than
 * in the old object. The condition compares the two lengths. The validator ensures both
 * line-number items are single NUMERIC types with precision 0. createControl relies on that to
 * read one integer length. It then queries the old table for rows whose line number is larger than
 * the biggest integer that length can hold.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IControlConverter;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.changes.Control;
import com._1c.dmf.model.query.Queries;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.v8.converters.entities.ControlHelper;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com.google.common.base.Strings;

import java.math.BigDecimal;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.fromItem;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.hasItem;
import static com._1c.dmf.comparator.predicates.CommonPredicates.lt;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.types;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.model.entities.DataTypeKind.NUMERIC;
import static com._1c.dmf.model.expressions.Expressions.attribute;
import static com._1c.dmf.model.expressions.Expressions.gt;
import static com._1c.dmf.model.expressions.Expressions.numericValue;
import static com._1c.dmf.model.expressions.Expressions.one;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.columns;
import static com._1c.dmf.model.query.Queries.where;
import static com._1c.dmf.model.rowsources.RowSources.from;
import static com._1c.dmf.model.rowsources.RowSources.fromEntity;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;
import static com._1c.dmf.v8.converters.parameters.Parameters.VT_TABLE;
import static com._1c.dmf.v8.converters.parameters.Parameters.VT_TABLE_LINE_NO;

/**
 * Проверяем, что старые значения номера строки ВТ укладываются
 * в новую длину поля
 */
public class VtTableLineNoLengthDecreasedControl implements IControlConverter {
    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition() {
        // For example, new length 5 and old length 9 triggers the control; equal lengths do not.
        return and(
                has(VT_TABLE),
                has(MD_OBJECT_ID),
                not(isNewMdObject()),
                lt(
                        fromItem(has(VT_TABLE_LINE_NO), types().getType(NUMERIC).length()),
                        oldMdObject(fromItem(has(VT_TABLE_LINE_NO), types().getType(NUMERIC).length()))
                )
        );
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator() {
        // Old and new items are checked alike, so both lengths read by the condition and
        // createControl come from one integer NUMERIC type.
        return and(
                hasItem(and(
                        has(VT_TABLE_LINE_NO),
                        // Номер строки не может быть составным или нечисловым
                        types().isSingleType(),
                        types().hasType(NUMERIC),
                        eq(types().getType(NUMERIC).precision(), value(0))
                )),
                oldMdObject(hasItem(and(
                        has(VT_TABLE_LINE_NO),
                        types().isSingleType(),
                        types().hasType(NUMERIC),
                        eq(types().getType(NUMERIC).precision(), value(0))
                )))
        );

    }

    @Override
    public Control createControl(IEntityComparisonContext context, INewEntityParameterHolder entity) {
        // Safe only after the validator; getSingleType assumes a non-composite type.
        int newLineNoLength = entity.find(context, Parameters.VT_TABLE_LINE_NO).getTypes().getSingleType().getLength();
        IOldEntityParameterHolder oldVtTable = oldMdObject(context, entity);
        // The query reads the old entity, since only old values can exceed the new length.
        EntityReference er = fromEntity(oldVtTable.getEntity());
        // The bound is the largest number with newLineNoLength digits: length 5 gives 99999, so a
        // row numbered 100000 is returned. The EXIST column only marks that a row was found.
        return ControlHelper.criticalControl(
                "VTTABLE_LINENO_TOOBIG",
                MD_OBJECT_CODE.value(context, entity),
                MD_OBJECT_ID.value(context, entity),
                Queries.select(
                        columns(column("EXIST", one())),
                        from(er),
                        where(gt(
                                attribute(er, oldVtTable.find(context, VT_TABLE_LINE_NO).getAttribute()),
                                numericValue(new BigDecimal(Strings.repeat("9", newLineNoLength)))
                        ))
                )
        );
    }
}
