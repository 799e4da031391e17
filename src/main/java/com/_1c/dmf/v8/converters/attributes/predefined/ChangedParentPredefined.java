/*
 * Sets PARENT on rows of kept predefined items whose parent id changed. The new value is the new
 * parent's ref, or the default empty value for the root. Subclasses choose the compatibility side
 * (from832) and a test of the new parent id against the source's data, which lets several
 * subclasses split the cases between them.
 */
package com._1c.dmf.v8.converters.attributes.predefined;

import com._1c.dmf.comparator.predicates.INewAttributeParameterHolder;
import com._1c.dmf.model.expressions.Expression;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData.PredefinedItem;

import java.util.Objects;
import java.util.UUID;
import java.util.function.BiPredicate;

import javax.annotation.Nullable;

import static com._1c.dmf.comparator.predicates.CommonPredicates.and;
import static com._1c.dmf.comparator.predicates.CommonPredicates.has;
import static com._1c.dmf.comparator.predicates.CommonPredicates.not;
import static com._1c.dmf.comparator.predicates.CommonPredicates.owner;
import static com._1c.dmf.model.entities.CompatibilityMode.VERSION_8_3_2;
import static com._1c.dmf.model.expressions.Expressions.uuidValue;
import static com._1c.dmf.v8.converters.attributes.Constants.defaultValue;
import static com._1c.dmf.v8.converters.entities.Correlations.compatibilityEnabled;
import static com._1c.dmf.v8.converters.parameters.Parameters.PARENT;

/**
 * The parent of a kept predefined item changed: its row gets the new parent's ref (the empty ref for the root).
 */
public abstract class ChangedParentPredefined extends PredefinedItemsConverter {

    /**
     * @param newParent tests the new parent id (null: the root) against the source's data
     */
    protected ChangedParentPredefined(boolean from832, BiPredicate<PredefinedData, UUID> newParent) {
        // from832 true requires the owner to have VERSION_8_3_2 compatibility enabled; false
        // requires it not to. The callback returns null, keeping the row, for a deleted item, for
        // an unchanged parent id (Objects.equals treats two null ids as equal), or for a parent
        // rejected by newParent.
        super(and(has(PARENT), from832
                        ? owner(compatibilityEnabled(VERSION_8_3_2))
                        : not(owner(compatibilityEnabled(VERSION_8_3_2)))),
                (attr, oldItem, newItem, oldData, newData) -> newItem == null
                        || Objects.equals(oldItem.getParentId(), newItem.getParentId())
                        || !newParent.test(oldData, newItem.getParentId())
                        ? null
                        : parentRef(attr, newItem.getParentId(), oldData, newData));
    }

    private static Expression parentRef(INewAttributeParameterHolder attr, @Nullable UUID parentId,
            PredefinedData oldData, PredefinedData newData) {
        // A null parent id means the root, which maps to the default value of the attribute's
        // types.
        if (parentId == null) {
            return defaultValue(attr.getTypes());
        }
        // The parent is looked up first in the source's data and then in the new data, so a parent
        // added in this version still resolves. The id must be found in one of the two.
        PredefinedItem parent = oldData.getItem(parentId);
        return uuidValue((parent != null ? parent : newData.getItem(parentId)).getRef());
    }
}
