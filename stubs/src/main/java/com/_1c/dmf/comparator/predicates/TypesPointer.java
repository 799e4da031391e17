// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.entities.DataTypeList;

import javax.annotation.Nullable;

/** Reads the type list of an attribute holder (a table's column or a row-source item). */
public final class TypesPointer {
    TypesPointer() {
    }

    @Nullable
    static DataTypeList types(IParametersHolder holder) {
        return holder instanceof IAttributeParameterHolder ? ((IAttributeParameterHolder) holder).getTypes() : null;
    }

    public IPredicate<IParametersHolder, IComparisonContext> isSingleType() {
        return (context, holder) -> types(holder) != null && types(holder).size() == 1;
    }

    public IPredicate<IParametersHolder, IComparisonContext> hasType(DataTypeKind kind) {
        return (context, holder) -> types(holder) != null && types(holder).hasType(kind);
    }

    public TypePointer getType(DataTypeKind kind) {
        return new TypePointer(kind);
    }
}
