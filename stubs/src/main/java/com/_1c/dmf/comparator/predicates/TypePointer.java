// Stand-in for the comparator framework, written from this project's calls.
package com._1c.dmf.comparator.predicates;

import com._1c.dmf.comparator.IComparisonContext;
import com._1c.dmf.model.entities.DataType;
import com._1c.dmf.model.entities.DataTypeKind;

import java.util.function.Function;

/** Reads facts of the holder's type of one kind; absent when the holder has no such type. */
public final class TypePointer {
    private final DataTypeKind kind;

    TypePointer(DataTypeKind kind) {
        this.kind = kind;
    }

    public IParameterPointer<IParametersHolder, IComparisonContext, Integer> length() {
        return read(DataType::getLength);
    }

    public IParameterPointer<IParametersHolder, IComparisonContext, Integer> precision() {
        return read(DataType::getPrecision);
    }

    private IParameterPointer<IParametersHolder, IComparisonContext, Integer> read(Function<DataType, Integer> fact) {
        return new IParameterPointer<>() {
            @Override
            public boolean isPresent(IComparisonContext context, IParametersHolder holder) {
                return TypesPointer.types(holder) != null && TypesPointer.types(holder).hasType(kind);
            }

            @Override
            public Integer value(IComparisonContext context, IParametersHolder holder) {
                return fact.apply(TypesPointer.types(holder).getType(kind));
            }
        };
    }
}
