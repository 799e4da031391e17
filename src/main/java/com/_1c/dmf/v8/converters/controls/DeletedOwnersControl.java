/*
 * Entity-level control that runs when an existing object loses owners. It lists old rows whose
 * OWNER attribute refers to a removed owner or is undefined. getConvertCondition decides when the
 * control runs. getValidator ensures the codes and old OWNER data that createControl reads.
 * createControl computes the removed owners, picks the shrinking mode from the new OWNER
 * attribute, and passes a flag, a code and a query to ControlHelper.control.
 */
package com._1c.dmf.v8.converters.controls;

import com._1c.dmf.comparator.IEntityComparisonContext;
import com._1c.dmf.comparator.predicates.IControlConverter;
import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.comparator.predicates.INewEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IOldEntityParameterHolder;
import com._1c.dmf.comparator.predicates.IPredicate;
import com._1c.dmf.model.changes.Control;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.model.rowsources.EntityReference;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;
import com.google.common.collect.Sets;

import java.util.Set;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.difference;
import static com._1c.dmf.comparator.predicates.CommonPredicates.eq;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.hasItem;
import static com._1c.dmf.comparator.predicates.CommonPredicates.isEmpty;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.or;
import static com._1c.dmf.comparator.predicates.CommonPredicates.value;
import static com._1c.dmf.model.expressions.Expressions.hasTypeKind;
import static com._1c.dmf.model.expressions.Expressions.isRefTo;
import static com._1c.dmf.model.expressions.Expressions.or;
import static com._1c.dmf.model.expressions.Expressions.reduceToType;
import static com._1c.dmf.model.query.Queries.column;
import static com._1c.dmf.model.query.Queries.columns;
import static com._1c.dmf.model.query.Queries.from;
import static com._1c.dmf.model.query.Queries.select;
import static com._1c.dmf.model.query.Queries.where;
import static com._1c.dmf.model.rowsources.RowSources.fromEntity;
import static com._1c.dmf.v8.converters.entities.ControlHelper.control;
import static com._1c.dmf.v8.converters.entities.Correlations.isNewMdObject;
import static com._1c.dmf.v8.converters.entities.Correlations.oldMdObject;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_CODE;
import static com._1c.dmf.v8.converters.parameters.Parameters.MD_OBJECT_ID;
import static com._1c.dmf.v8.converters.parameters.Parameters.OWNER;
import static com._1c.dmf.v8.converters.parameters.Parameters.OWNER_COLLECTION;
import static com._1c.dmf.v8.converters.parameters.Parameters.TYPE_SHRINKING_MODE;
import static com._1c.dmf.v8.converters.parameters.owner.OwnerCollectionPredicates.mdObjectOwners;

/**
 * Проверяет, что если тип реквизита, который ссылается на владельцев удаляется, то владельцы не заполнены.
 */
public class DeletedOwnersControl implements IControlConverter {

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getConvertCondition() {
        // For example, old owners {A, B} and new {B} give {A}; a new set that is empty skips the
        // control. At least one item must have OWNER with mode absent, DENY or DELETE_DATA.
        // TRANSFORM_VALUES, which DeletedOwnerToUndefined accepts, is not matched here.
        return and(
                has(MD_OBJECT_ID),
                not(isNewMdObject()),
                not(isEmpty(difference(oldMdObject(mdObjectOwners()), mdObjectOwners()))),
                not(isEmpty(mdObjectOwners())),
                // Если тип удалили, но хотя бы у одного реквизита он используется, значит могут быть проблемы при миграции.
                hasItem(and(
                        has(OWNER),
                        or(
                                not(has(TYPE_SHRINKING_MODE)),
                                or(
                                        eq(TYPE_SHRINKING_MODE, value(TypeShrinkingMode.DENY)),
                                        eq(TYPE_SHRINKING_MODE, value(TypeShrinkingMode.DELETE_DATA))
                                )
                        )
                ))
        );
    }

    @Override
    public IPredicate<? super INewEntityParameterHolder, ? super IEntityComparisonContext> getValidator() {
        // createControl reads MD_OBJECT_CODE and MD_OBJECT_ID and calls find(OWNER) on the old
        // object, which this check backs.
        return and(
                has(MD_OBJECT_CODE),
                has(MD_OBJECT_ID),
                // Старый объект хранит коллекцию владельцев и реквизит владельца
                oldMdObject(and(has(OWNER_COLLECTION), hasItem(has(OWNER))))
        );
    }

    @Override
    public Control createControl(IEntityComparisonContext context, INewEntityParameterHolder entity) {
        IOldEntityParameterHolder oldMdObject = oldMdObject(context, entity);

        Set<String> oldOwners = mdObjectOwners().value(context, oldMdObject);
        Set<String> newOwners = mdObjectOwners().value(context, entity);
        // Same difference as in the condition, which guarantees it has at least one element.
        Set<String> deletedOwners = Sets.difference(oldOwners, newOwners);

        EntityReference er = fromEntity(oldMdObject.getEntity());
        // Builds the owner expression against the old entity, so the query scans pre-migration
        // data.
        Expression owner = Expressions.attribute(er, oldMdObject.find(context, OWNER).getAttribute());
        INewAttributeParameterHolder newOwnerAttribute = entity.find(context, OWNER);
        // A missing mode counts as DENY, matching the condition, which groups "absent" with DENY.
        TypeShrinkingMode typeShrinkingMode =
                TYPE_SHRINKING_MODE.isPresent(context, newOwnerAttribute)
                        ? TYPE_SHRINKING_MODE.value(context, newOwnerAttribute)
                        : TypeShrinkingMode.DENY;
        // The flag is true only for DENY, which gets code CANT_CHANGE_OWNER; any other mode gets
        // RECORD_DELETED_TYPESHRINKING. The query returns refSelf of old rows whose owner, reduced
        // to REF, is one of the deleted owners or whose owner has the UNDEFINED type kind.
        return control(
                typeShrinkingMode.equals(TypeShrinkingMode.DENY),
                typeShrinkingMode.equals(TypeShrinkingMode.DENY) ? "CANT_CHANGE_OWNER" : "RECORD_DELETED_TYPESHRINKING",
                MD_OBJECT_CODE.value(context, entity),
                MD_OBJECT_ID.value(context, entity),
                select(
                        columns(
                                column("refSelf", Expressions.attribute(er, er.getEntity().getRefSelf()))
                        ),
                        from(er),
                        where(or(
                                isRefTo(reduceToType(owner, DataTypeKind.REF), deletedOwners),
                                hasTypeKind(owner, DataTypeKind.UNDEFINED)
                                // Выборка изменений в принципе не должна вызываться для пустых владельцев, но все-таки
                        ))
                )
        );

    }
}
