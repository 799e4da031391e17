/*
 * Assembles a fixed catalogue of converters of five kinds (entity, filter, attribute, control and
 * relations) and exposes each kind as a read-only set through the IConverterStorage getters. The
 * constructor fills all five sets at once and passes its one id generator to the two entity
 * converters that take it, so both share that instance. After construction no field changes, and
 * each getter returns the same set object on every call. Callers therefore see a stable collection
 * whose iteration order follows the order written in the constructor.
 */
package com._1c.dmf.v8.converters;

import com._1c.dmf.comparator.IAttributeConverter;
import com._1c.dmf.comparator.IConverterStorage;
import com._1c.dmf.comparator.IEntityConverter;
import com._1c.dmf.comparator.IRelationsConverter;
import com._1c.dmf.comparator.predicates.IControlConverter;
import com._1c.dmf.comparator.predicates.IFilterConverter;
import com._1c.dmf.v8.converters.attributes.Converters;
import com._1c.dmf.v8.converters.controls.AccumRefUniqueControl;
import com._1c.dmf.v8.converters.controls.AddedOwnersPredefinedControl;
import com._1c.dmf.v8.converters.controls.CodeUniqueControl;
import com._1c.dmf.v8.converters.controls.Compatibility832EnablesIdControl;
import com._1c.dmf.v8.converters.controls.DeletedFoldersControl;
import com._1c.dmf.v8.converters.controls.DeletedOwnersControl;
import com._1c.dmf.v8.converters.controls.InfoRefDimReducedTypesControl;
import com._1c.dmf.v8.converters.controls.InfoRegUniqueControl;
import com._1c.dmf.v8.converters.controls.RecordingModeChangedControl;
import com._1c.dmf.v8.converters.controls.RefUniqueControl;
import com._1c.dmf.v8.converters.controls.VtTableLineNoLengthDecreasedControl;
import com._1c.dmf.v8.converters.entities.AccntRegConverter;
import com._1c.dmf.v8.converters.entities.AccntRegExtDimesConverter;
import com._1c.dmf.v8.converters.entities.AccntRegNewPredefinedExtDimsConverter;
import com._1c.dmf.v8.converters.entities.AccumRegConverter;
import com._1c.dmf.v8.converters.entities.ChartOfAccountsConverter;
import com._1c.dmf.v8.converters.entities.ChartOfAccountsExtensionDimensionsConverter;
import com._1c.dmf.v8.converters.entities.ChartOfCharacteristicTypesConverter;
import com._1c.dmf.v8.converters.entities.DataExchangeAddThisEndpointConverter;
import com._1c.dmf.v8.converters.entities.DataExchangeEndpointConverter;
import com._1c.dmf.v8.converters.entities.DocumentConverter;
import com._1c.dmf.v8.converters.entities.ExtensionEntityConverter;
import com._1c.dmf.v8.converters.entities.InfoRegConverter;
import com._1c.dmf.v8.converters.entities.ReferenceConverter;
import com._1c.dmf.v8.converters.entities.VtTableConverter;
import com._1c.dmf.v8.converters.entities.changerec.ChangeRecConverter;
import com._1c.dmf.v8.converters.entities.changerec.ChangedOrDeletedPredefinedChangeRecRegisterConverter;
import com._1c.dmf.v8.converters.entities.changerec.NewPredefinedChangeRecRegisterConverter;
import com._1c.dmf.v8.converters.entities.documentjournal.ChangedJournalDocumentConverter;
import com._1c.dmf.v8.converters.entities.documentjournal.DocumentJournalFromOldConverter;
import com._1c.dmf.v8.converters.entities.documentjournal.NewDocumentsToJournalConverter;
import com._1c.dmf.v8.converters.entities.initpredefineddata.InitPredefinedDataFromOldConverter;
import com._1c.dmf.v8.converters.entities.initpredefineddata.NewInitPredefinedDataConverter;
import com._1c.dmf.v8.converters.entities.predefineddata.ExtDimsPredefinedDataConverter;
import com._1c.dmf.v8.converters.entities.predefineddata.ExtDimsPredefinedDataConverter832;
import com._1c.dmf.v8.converters.entities.predefineddata.NewMdObjectPredefinedDataConverter832;
import com._1c.dmf.v8.converters.entities.predefineddata.PredefinedDataConverter;
import com._1c.dmf.v8.converters.entities.predefineddata.PredefinedDataConverter832;
import com._1c.dmf.v8.converters.filters.DeleteFoldersFilter;
import com._1c.dmf.v8.converters.filters.DeletedOwnersFilter;
import com._1c.dmf.v8.converters.filters.DeletedPredefinedExtDimsFilter832;
import com._1c.dmf.v8.converters.filters.ExcludedDataExchangeFilter;
import com._1c.dmf.v8.converters.filters.ExcludedRecordersFilter;
import com._1c.dmf.v8.converters.filters.InfoRegDimReducedTypesFilter;
import com._1c.dmf.v8.converters.filters.PredefinedChangeRecTo832Filter;
import com._1c.dmf.v8.converters.filters.VtTableUsageFilter;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;
import com._1c.dmf.v8.converters.relations.AccumRegExtDimsRelationConverter;
import com._1c.dmf.v8.converters.relations.ChartOfAccountsChangeRecRelationConverter;
import com._1c.dmf.v8.converters.relations.ExtensionRelationConverter;
import com._1c.dmf.v8.converters.relations.InitPredefinedRelationConverter;
import com._1c.dmf.v8.converters.relations.ParentRelationConverter;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Implements the storage contract by holding prebuilt sets rather than building converters on
 * request, so creating a ConverterStorage pays the construction cost of every listed converter up
 * front.
 */
public class ConverterStorage implements IConverterStorage {

    /**
     * Guava's ImmutableSet keeps elements in insertion order, rejects null elements and throws
     * UnsupportedOperationException on add or remove, so none of these five fields can be altered
     * through the sets the getters hand out.
     */
    private final ImmutableSet<IEntityConverter> entityConverters;
    private final ImmutableSet<IFilterConverter> filterConverters;
    private final ImmutableSet<IAttributeConverter> attributeConverters;
    private final ImmutableSet<IControlConverter> controlConverters;
    private final ImmutableSet<IRelationsConverter> relationsConverters;

    /**
     * The id generator is not kept as a field; it only reaches
     * DataExchangeAddThisEndpointConverter and PredefinedDataConverter, which both receive the
     * same reference. Building any of the sets below throws NullPointerException if an element
     * supplied to it is null.
     */
    public ConverterStorage(IIdGeneratorForPredefined idGeneratorForPredefined) {
        // Every entity converter here is a fresh instance, so two entries could only collapse into
        // one if a class's equals treated separate instances as equal. Iteration order is the
        // order of this argument list, and a new entity converter is visible to callers only once
        // it is added here.
        entityConverters = ImmutableSet.of(new AccntRegConverter(), new AccntRegExtDimesConverter(),
                new AccntRegNewPredefinedExtDimsConverter(), new AccumRegConverter(), new ChangeRecConverter(),
                new NewPredefinedChangeRecRegisterConverter(), new ChangedOrDeletedPredefinedChangeRecRegisterConverter(),
                new ChartOfAccountsConverter(), new ChartOfAccountsExtensionDimensionsConverter(),
                new ChartOfCharacteristicTypesConverter(), new DataExchangeAddThisEndpointConverter(idGeneratorForPredefined),
                new DataExchangeEndpointConverter(), new DocumentConverter(), new InfoRegConverter(),
                new InitPredefinedDataFromOldConverter(), new NewInitPredefinedDataConverter(),
                new ReferenceConverter(), new VtTableConverter(), new DocumentJournalFromOldConverter(),
                new ChangedJournalDocumentConverter(), new NewDocumentsToJournalConverter(),
                new PredefinedDataConverter(idGeneratorForPredefined),
                new ExtDimsPredefinedDataConverter(), new ExtDimsPredefinedDataConverter832(),
                new NewMdObjectPredefinedDataConverter832(), new PredefinedDataConverter832(),
                new ExtensionEntityConverter());
        // With more than six elements ImmutableSet.of goes through its varargs overload, which
        // still keeps the order written here; filter converters are all created without arguments.
        filterConverters = ImmutableSet.of(new DeletedPredefinedExtDimsFilter832(), new DeleteFoldersFilter(),
                new ExcludedDataExchangeFilter(), new ExcludedRecordersFilter(), new PredefinedChangeRecTo832Filter(),
                new VtTableUsageFilter(), new InfoRegDimReducedTypesFilter(), new DeletedOwnersFilter());
        // The builder concatenates the groups returned by the Converters factory methods in the
        // order they are called. An element equal to one already added is dropped without error,
        // so a converter that appears in two groups keeps only its first position. For example, if
        // version() returned an element equal to one from id(), the set would hold it once, at the
        // place id() gave it.
        attributeConverters = ImmutableSet.<IAttributeConverter>builder()
                .addAll(Converters.id())
                .addAll(Converters.version())
                .addAll(Converters.marked())
                .addAll(Converters.date())
                .addAll(Converters.code())
                .addAll(Converters.numberPrefix())
                .addAll(Converters.posted())
                .addAll(Converters.typedField())
                .addAll(Converters.vtLineNo())
                .addAll(Converters.endpoint())
                .addAll(Converters.messageNumber())
                .addAll(Converters.predefinedId())
                .addAll(Converters.isMetadata())
                .addAll(Converters.owner())
                .addAll(Converters.parent())
                .addAll(Converters.isNotFolder())
                .addAll(Converters.usageChanged())
                .addAll(Converters.description())
                .addAll(Converters.order())
                .addAll(Converters.typeDomainPattern())
                .addAll(Converters.recorder())
                .addAll(Converters.period())
                .addAll(Converters.periodAdjustment())
                .addAll(Converters.lineNo())
                .addAll(Converters.active())
                .addAll(Converters.predefinedDataInitialized())
                .addAll(Converters.simpleKey())
                .addAll(Converters.correspond())
                .addAll(Converters.extDimensionInActionConverters())
                .addAll(Converters.dimensionHash())
                .addAll(Converters.journalAttribute())
                .addAll(Converters.journalAttributeFromDocument())
                .addAll(Converters.infoRegPeriod())
                .addAll(Converters.predefinedData())
                .addAll(Converters.accountingFlags())
                .addAll(Converters.account())
                .addAll(Converters.extDimKind())
                .addAll(Converters.dataExchangedEndpointAttributes())
                .addAll(Converters.chartOfAccountsAttributes())
                .addAll(Converters.lastUpdateAttribute())
                .addAll(Converters.extensionAttributes())
                .build();
        // InfoRefDimReducedTypesControl is built twice, each time with a different string and a
        // different TypeShrinkingMode (DELETE_DATA, then DENY). The set therefore carries one
        // instance per mode, and removing either line leaves only the other configured instance.
        controlConverters = ImmutableSet.of(new AccumRefUniqueControl(), new AddedOwnersPredefinedControl(),
                new CodeUniqueControl(), new Compatibility832EnablesIdControl(), new DeletedFoldersControl(),
                new DeletedOwnersControl(), new InfoRegUniqueControl(),
                new InfoRefDimReducedTypesControl("RECORD_DELETED_DIMTYPESHRINKING", TypeShrinkingMode.DELETE_DATA),
                new InfoRefDimReducedTypesControl("ERROR_TYPESHRINKINGMODEDENY", TypeShrinkingMode.DENY),
                new RecordingModeChangedControl(), new RefUniqueControl(), new VtTableLineNoLengthDecreasedControl());
        // Relations converters are created without arguments, and this list order is the iteration
        // order callers get.
        relationsConverters = ImmutableSet.of(new ParentRelationConverter(), new InitPredefinedRelationConverter(),
                new AccumRegExtDimsRelationConverter(), new ChartOfAccountsChangeRecRelationConverter(),
                new ExtensionRelationConverter());
    }

    /**
     * Returns the field itself rather than a copy, so repeated calls yield the identical object.
     * The declared Set type hides the immutability, and a caller that tries to modify the result
     * gets UnsupportedOperationException.
     */
    @Override
    public Set<IEntityConverter> getEntityConverters() {
        return entityConverters;
    }

    /**
     * Shares the same object and immutability as the entity getter, so its contents are exactly
     * the eight filters listed in the constructor.
     */
    @Override
    public Set<IFilterConverter> getFilterConverters() {
        return filterConverters;
    }

    /**
     * Returns the flattened union of all the Converters groups, not the groups themselves, so a
     * caller cannot tell which group an element came from.
     */
    @Override
    public Set<IAttributeConverter> getAttributeConverters() {
        return attributeConverters;
    }

    /**
     * Includes both configured InfoRefDimReducedTypesControl instances, in the DELETE_DATA then
     * DENY order they were added.
     */
    @Override
    public Set<IControlConverter> getControlConverters() {
        return controlConverters;
    }

    /**
     * Never empty, because the constructor always passes five elements to ImmutableSet.of, and
     * like the other getters it returns the same immutable object on every call.
     */
    @Override
    public Set<IRelationsConverter> getRelationsConverters() {
        return relationsConverters;
    }

}
