/*
 * Builds, for each kind of stored attribute, a fixed set of IAttributeConverter objects that can
 * produce that attribute's value when a row moves from a source structure to a target one. Each
 * set is created once in a static field when the class is initialized, and each field has its own
 * static getter that returns that same instance on every call, so all callers share the converter
 * objects. Many sets hold an AsIsConverter for the attribute, sometimes guarded by a predicate
 * from CommonPredicates and Correlations, next to converters for new rows or changed structure.
 * The sets are Guava ImmutableSets, which keep the listed order and reject changes by callers.
 */
package com._1c.dmf.v8.converters.attributes;

import com._1c.dmf.comparator.IAttributeConverter;
import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.model.entities.DataTypeKind;
import com._1c.dmf.model.expressions.Expressions;
import com._1c.dmf.v8.converters.attributes.accountingflags.AccountingFlagChanged;
import com._1c.dmf.v8.converters.attributes.basic.AsIsConverter;
import com._1c.dmf.v8.converters.attributes.basic.ConstantForNew;
import com._1c.dmf.v8.converters.attributes.basic.NullForNew;
import com._1c.dmf.v8.converters.attributes.basic.StringLengthChanged;
import com._1c.dmf.v8.converters.attributes.code.CodeConverter;
import com._1c.dmf.v8.converters.attributes.code.NumericalCodeLengthDecreased;
import com._1c.dmf.v8.converters.attributes.code.TextCodeLengthDecreased;
import com._1c.dmf.v8.converters.attributes.code.TypeChangedToNumerical;
import com._1c.dmf.v8.converters.attributes.code.TypeChangedToText;
import com._1c.dmf.v8.converters.attributes.dataexchange.NewDataExchangePredefinedId;
import com._1c.dmf.v8.converters.attributes.dimensionhash.AccntRegDimensionHashConverter;
import com._1c.dmf.v8.converters.attributes.dimensionhash.AccumRegDimensionHashConverter;
import com._1c.dmf.v8.converters.attributes.dimensionhash.ExtensionDimensionHashConverter;
import com._1c.dmf.v8.converters.attributes.documentjournal.JournalAttributeFromDocument;
import com._1c.dmf.v8.converters.attributes.documentjournal.JournalAttributeFromOldJournal;
import com._1c.dmf.v8.converters.attributes.extdimensions.ExtDimensionInActionConverter;
import com._1c.dmf.v8.converters.attributes.extensions.DefaultValueForExtentionProperty;
import com._1c.dmf.v8.converters.attributes.hierarchy.NewIsNotFolderChangedHierarchyType;
import com._1c.dmf.v8.converters.attributes.hierarchy.NewIsNotFolderNewHierarchy;
import com._1c.dmf.v8.converters.attributes.hierarchy.NewParent;
import com._1c.dmf.v8.converters.attributes.hierarchy.UsageChanged;
import com._1c.dmf.v8.converters.attributes.inforegperiod.InfoRegPeriodicityChanged;
import com._1c.dmf.v8.converters.attributes.lineno.VtTableLineNoLengthDecreased;
import com._1c.dmf.v8.converters.attributes.messagenumber.PredefinedChangesMessageNumberConverter;
import com._1c.dmf.v8.converters.attributes.numberprefix.NumberPeriodicityChanged;
import com._1c.dmf.v8.converters.attributes.owner.DeletedOwnerToUndefined;
import com._1c.dmf.v8.converters.attributes.owner.NewOwner;
import com._1c.dmf.v8.converters.attributes.periodadjustment.PeriodAdjustmentLengthDecreased;
import com._1c.dmf.v8.converters.attributes.posted.PostedConverter;
import com._1c.dmf.v8.converters.attributes.predefined.ChangedAttributeExistingPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.ChangedParentPredefined832;
import com._1c.dmf.v8.converters.attributes.predefined.ChangedParentToNewPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.ChangedParentToNullPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.ChangedParentToOldPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.ChartOfCharacteristicTypesNullForGroupsPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.Compatibility832EnabledMarked;
import com._1c.dmf.v8.converters.attributes.predefined.MarkedDeletedPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.NewAttributeExistingPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.NewIsMetadata;
import com._1c.dmf.v8.converters.attributes.predefined.NewPredefinedIdWithPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.NewPredefinedIdWithoutPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.PredefinedIdDeletedPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.extdims.ChangedAttributeExtDimPredefined;
import com._1c.dmf.v8.converters.attributes.predefined.extdims.ExtDimIsMetadataChanged;
import com._1c.dmf.v8.converters.attributes.predefined.extdims.LineNoChangedPredefinedExtDims;
import com._1c.dmf.v8.converters.attributes.rowversion.RowVersionConverter;
import com._1c.dmf.v8.converters.attributes.typedfield.ChangedDateTimeToDate;
import com._1c.dmf.v8.converters.attributes.typedfield.ChangedDateTimeToTime;
import com._1c.dmf.v8.converters.attributes.typedfield.ChangedNumeric;
import com._1c.dmf.v8.converters.attributes.typedfield.ChangedRef;
import com._1c.dmf.v8.converters.attributes.typedfield.ChangedString;
import com._1c.dmf.v8.converters.attributes.typedfield.DroppedBoolToNumeric;
import com._1c.dmf.v8.converters.attributes.typedfield.DroppedBoolToString;
import com._1c.dmf.v8.converters.attributes.typedfield.DroppedDateTimeToString;
import com._1c.dmf.v8.converters.attributes.typedfield.DroppedNumericToBool;
import com._1c.dmf.v8.converters.attributes.typedfield.DroppedNumericToString;
import com._1c.dmf.v8.converters.attributes.typedfield.DroppedString;
import com._1c.dmf.v8.converters.attributes.typedfield.DroppedTypeToDefaultValue;
import com._1c.dmf.v8.converters.attributes.typedfield.TypedFieldConverter;
import com._1c.dmf.v8.converters.attributes.typedomainpattern.TypeDomainPatternConverter;
import com._1c.dmf.v8.converters.parameters.Parameters;
import com._1c.dmf.v8.converters.parameters.typedfield.TypedFieldPredicates;
import com.google.common.collect.ImmutableSet;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Holds only static state, so nothing needs to be created or called before the getters are used;
 * class initialization builds every set at once. Lines marked with a trailing // only keep the
 * formatter from joining the wrapped arguments.
 */
public final class Converters
{
	/**
	 * Copies the ID parameter unchanged and has no other member, so this attribute has no
	 * conversion path for new rows or changed types.
	 */
	private static final ImmutableSet<IAttributeConverter> idConverters = ImmutableSet.<IAttributeConverter>of(new AsIsConverter(Parameters.ID));

	/**
	 * The only member is RowVersionConverter, so the version value never comes from an
	 * AsIsConverter in this set.
	 */
	private static final ImmutableSet<IAttributeConverter> versionConverters = //
			ImmutableSet.<IAttributeConverter>of(new RowVersionConverter());

	/**
	 * Three members cover MARKED. The value is copied as is, a new row gets the constant false
	 * through Expressions.boolValue(false), and Compatibility832EnabledMarked is listed last.
	 */
	private static final ImmutableSet<IAttributeConverter> markedConverters = //
			ImmutableSet.<IAttributeConverter>of(new AsIsConverter(Parameters.MARKED),
					new ConstantForNew(Parameters.MARKED, Expressions.boolValue(false)),
					new Compatibility832EnabledMarked());

	/**
	 * DATE is copied unchanged, with no default for new rows in this set.
	 */
	private static final ImmutableSet<IAttributeConverter> dateConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.DATE));

	/**
	 * CodeConverter heads this set, followed by converters for a code whose type becomes numeric
	 * or text and for numeric or text codes whose length decreased. No AsIsConverter appears here.
	 */
	private static final ImmutableSet<IAttributeConverter> codeConverters = ImmutableSet.<IAttributeConverter>of(//
			new CodeConverter(),
			new TypeChangedToNumerical(),
			new TypeChangedToText(),
			new NumericalCodeLengthDecreased(),
			new TextCodeLengthDecreased());

	/**
	 * The plain copy of NUMBER_PREFIX is guarded by CommonPredicates.eq on
	 * CommonPredicates.owner(NUMBER_PERIODICITY) and Correlations.rowSource(NUMBER_PERIODICITY).
	 * When those two values differ the guard is false, and NumberPeriodicityChanged is the other
	 * member of the set.
	 */
	private static final ImmutableSet<IAttributeConverter> numberPrefixConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.NUMBER_PREFIX, CommonPredicates.eq(
					CommonPredicates
							.owner(Parameters.NUMBER_PERIODICITY), Correlations
									.rowSource(Parameters.NUMBER_PERIODICITY))),
					new NumberPeriodicityChanged());

	/**
	 * The copy of POSTED is guarded by an or of two tests, so it holds unless POSTING changed to
	 * something other than true. POSTING unchanged: not(changed) is true. POSTING changed to true:
	 * changedTo is true. POSTING changed to false: both tests are false, leaving PostedConverter
	 * as the remaining member.
	 */
	private static final ImmutableSet<IAttributeConverter> postedConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.POSTED,
					CommonPredicates.or(CommonPredicates.not(Correlations.changed(Parameters.POSTING)),
							Correlations.changedTo(Parameters.POSTING, true))),
					new PostedConverter());

	/**
	 * TypedFieldConverter comes first, then groups keyed by the type kind that was dropped: bool,
	 * date-time, numeric, string and ref, and last the Changed converters for date-time, numeric,
	 * string and ref. Each DroppedTypeToDefaultValue takes the dropped kind and a second
	 * predicate. The kinds that second predicate excludes are the same kinds whose dedicated
	 * converters follow it.
	 */
	private static final ImmutableSet<IAttributeConverter> typedFieldConverters = //
			ImmutableSet.<IAttributeConverter>of(//
					new TypedFieldConverter(),
					new DroppedTypeToDefaultValue(TypedFieldPredicates.isBool(),
							CommonPredicates.and(//
									CommonPredicates.not(TypedFieldPredicates.isString()),
									CommonPredicates
											.not(TypedFieldPredicates.isNumeric()))),
					new DroppedBoolToString(),
					new DroppedBoolToNumeric(),
					new DroppedTypeToDefaultValue(TypedFieldPredicates.isDateTime(),
							CommonPredicates.not(TypedFieldPredicates
									.isString())),
					new DroppedDateTimeToString(),
					new DroppedTypeToDefaultValue(TypedFieldPredicates.isNumeric(),
							CommonPredicates.and(//
									CommonPredicates.not(TypedFieldPredicates.isString()),
									CommonPredicates
											.not(TypedFieldPredicates.isBool()))),
					new DroppedNumericToString(),
					new DroppedNumericToBool(),
					new DroppedString(),
					new DroppedTypeToDefaultValue(TypedFieldPredicates.isRef(), CommonPredicates.alwaysTrue()),
					new ChangedDateTimeToDate(),
					new ChangedDateTimeToTime(),
					new ChangedNumeric(),
					new ChangedString(),
					new ChangedRef());

	/**
	 * The copy of VT_TABLE_LINE_NO is guarded by gte, comparing the NUMERIC type length from
	 * CommonPredicates.types() with the same length taken through Correlations.fromSource. A
	 * length of 10 against a source length of 5 passes, and so do equal lengths. A length of 5
	 * against a source length of 10 fails, which leaves VtTableLineNoLengthDecreased.
	 */
	private static final ImmutableSet<IAttributeConverter> vtLineNoConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.VT_TABLE_LINE_NO,
					CommonPredicates.gte(CommonPredicates.types().getType(DataTypeKind.NUMERIC).length(),
							Correlations.fromSource(CommonPredicates.types()
									.getType(DataTypeKind.NUMERIC).length()))),
					new VtTableLineNoLengthDecreased());

	/**
	 * ENDPOINT is only copied and has no default for new rows.
	 */
	private static final ImmutableSet<IAttributeConverter> endpointConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.ENDPOINT));

	/**
	 * MESSAGE_NUMBER can be copied, handled by PredefinedChangesMessageNumberConverter, or set to
	 * null for new rows through NullForNew.
	 */
	private static final ImmutableSet<IAttributeConverter> messageNumberConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.MESSAGE_NUMBER),
					new PredefinedChangesMessageNumberConverter(), new NullForNew(Parameters.MESSAGE_NUMBER));

	/**
	 * PREDEFINED_ID is copied, or built by one of two converters whose names differ only in
	 * WithPredefined and WithoutPredefined.
	 */
	private static final ImmutableSet<IAttributeConverter> predefinedIdConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.PREDEFINED_ID),
					new NewPredefinedIdWithPredefined(),
					new NewPredefinedIdWithoutPredefined());

	/**
	 * IS_METADATA is copied, with NewIsMetadata as the other member.
	 */
	private static final ImmutableSet<IAttributeConverter> isMetadataConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.IS_METADATA),
					new NewIsMetadata());

	/**
	 * OWNER is copied, with NewOwner and DeletedOwnerToUndefined as the other two members.
	 */
	private static final ImmutableSet<IAttributeConverter> ownerConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.OWNER),
					new NewOwner(), new DeletedOwnerToUndefined());

	/**
	 * PARENT is copied, with NewParent as the only other member.
	 */
	private static final ImmutableSet<IAttributeConverter> parentConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.PARENT),
					new NewParent());

	/**
	 * IS_NOT_FOLDER is copied, with one converter for a new hierarchy and one for a changed
	 * hierarchy type.
	 */
	private static final ImmutableSet<IAttributeConverter> isNotFolderConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.IS_NOT_FOLDER),
					new NewIsNotFolderNewHierarchy(),
					new NewIsNotFolderChangedHierarchyType());

	/**
	 * The only member is UsageChanged, with no plain copy in this set.
	 */
	private static final ImmutableSet<IAttributeConverter> usageChangedConverters = ImmutableSet
			.<IAttributeConverter>of(new UsageChanged());

	/**
	 * The copy of DESCRIPTION is guarded by equality of DESCRIPTION_LENGTH between
	 * CommonPredicates.owner and Correlations.rowSource. StringLengthChanged gets the owner's
	 * length expression. New rows get an empty string through Expressions.stringValue("").
	 */
	private static final ImmutableSet<IAttributeConverter> descriptionConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.DESCRIPTION,
					CommonPredicates.eq(
							CommonPredicates
									.owner(
											Parameters.DESCRIPTION_LENGTH), Correlations
													.rowSource(
															Parameters.DESCRIPTION_LENGTH))),
					new StringLengthChanged(Parameters.DESCRIPTION,
							CommonPredicates
									.owner(Parameters.DESCRIPTION_LENGTH)),
					new ConstantForNew(Parameters.DESCRIPTION, Expressions.stringValue("")));

	/**
	 * ORDER is laid out like DESCRIPTION, but uses ORDER_LENGTH for both the equality guard and
	 * the length passed to StringLengthChanged, with an empty string for new rows.
	 */
	private static final ImmutableSet<IAttributeConverter> orderConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.ORDER,
					CommonPredicates.eq(
							CommonPredicates
									.owner(Parameters.ORDER_LENGTH), Correlations
													.rowSource(Parameters.ORDER_LENGTH))),
					new StringLengthChanged(Parameters.ORDER,
							CommonPredicates.owner(Parameters.ORDER_LENGTH)),
					new ConstantForNew(Parameters.ORDER, Expressions.stringValue("")));

	/**
	 * CHART_OF_CHARACTERISTIC_TYPES_TYPE is copied, with TypeDomainPatternConverter as the other
	 * member.
	 */
	private static final ImmutableSet<IAttributeConverter> typeDomainPatternConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.CHART_OF_CHARACTERISTIC_TYPES_TYPE),
					new TypeDomainPatternConverter());

	/**
	 * No copy of PERIOD is in this set: InfoRegPeriodicityChanged is listed with a zero date for
	 * new rows from Expressions.zeroDate(). The plain copy of PERIOD is in the separate set below.
	 */
	private static final ImmutableSet<IAttributeConverter> infoRegPeriodConverters = ImmutableSet
			.<IAttributeConverter>of(new InfoRegPeriodicityChanged(),
					new ConstantForNew(Parameters.PERIOD, Expressions.zeroDate()));

	/**
	 * Returned by period(); a plain copy of PERIOD kept apart from the information register set
	 * above.
	 */
	private static final ImmutableSet<IAttributeConverter> periodConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.PERIOD));

	/**
	 * PERIOD_ADJUSTMENT gets BigDecimal.ZERO for new rows. The copy is guarded by gte on
	 * PERIOD_ADJUSTMENT_LENGTH, owner against rowSource, so a length of 7 against 5 passes and 5
	 * against 7 does not. PeriodAdjustmentLengthDecreased is the other member.
	 */
	private static final ImmutableSet<IAttributeConverter> periodAdjustmentConverters = ImmutableSet
			.<IAttributeConverter>of(
					new ConstantForNew(Parameters.PERIOD_ADJUSTMENT, Expressions.numericValue(BigDecimal.ZERO)),
					new AsIsConverter(Parameters.PERIOD_ADJUSTMENT,
							CommonPredicates.gte(
									CommonPredicates.owner(Parameters.PERIOD_ADJUSTMENT_LENGTH),
									Correlations.rowSource(Parameters.PERIOD_ADJUSTMENT_LENGTH))),
					new PeriodAdjustmentLengthDecreased());

	/**
	 * RECORDER is only copied.
	 */
	private static final ImmutableSet<IAttributeConverter> recorderConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.RECORDER));

	/**
	 * LINE_NO is only copied, with no length check, unlike VT_TABLE_LINE_NO above.
	 */
	private static final ImmutableSet<IAttributeConverter> lineNoConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.LINE_NO));

	/**
	 * ACTIVE is only copied.
	 */
	private static final ImmutableSet<IAttributeConverter> activeConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.ACTIVE));

	/**
	 * SIMPLE_KEY is copied, or for new rows set from Expressions.createUUID(); that expression
	 * object is built once here and shared.
	 */
	private static final ImmutableSet<IAttributeConverter> simpleKeyConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.SIMPLE_KEY),
					new ConstantForNew(Parameters.SIMPLE_KEY, Expressions.createUUID()));

	/**
	 * CORRESPOND is copied, or set to numeric zero for new rows.
	 */
	private static final ImmutableSet<IAttributeConverter> correspondConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.CORRESPOND),
					new ConstantForNew(Parameters.CORRESPOND, Expressions.numericValue(BigDecimal.ZERO)));

	/**
	 * One ExtDimensionInActionConverter each for the KIND and VALUE parameters. The element type
	 * comes from the field's declared type, because ImmutableSet.of has no explicit type argument
	 * here.
	 */
	private static final ImmutableSet<IAttributeConverter> extDimensionInActionConverters = ImmutableSet.of(
			new ExtDimensionInActionConverter(Parameters.ACCNT_REG_EXT_DIMENSION_IN_ACTION_KIND),
			new ExtDimensionInActionConverter(Parameters.ACCNT_REG_EXT_DIMENSION_IN_ACTION_VALUE));

	/**
	 * Covers two hash parameters. DIMENSION_HASH and ACCNT_REG_EXT_DIMS_HASH each get a copy and a
	 * zero for new rows. The accumulation register, accounting register and extension hash
	 * converters sit between and after them.
	 */
	private static final ImmutableSet<IAttributeConverter> dimensionHashConverters = ImmutableSet
			.<IAttributeConverter>of(
					new AsIsConverter(Parameters.DIMENSION_HASH),
					new ConstantForNew(Parameters.DIMENSION_HASH, Expressions.numericValue(BigDecimal.ZERO)),
					new AccumRegDimensionHashConverter(),
					new AccntRegDimensionHashConverter(),
					new ConstantForNew(Parameters.ACCNT_REG_EXT_DIMS_HASH, Expressions.numericValue(BigDecimal.ZERO)),
					new AsIsConverter(Parameters.ACCNT_REG_EXT_DIMS_HASH),
					new ExtensionDimensionHashConverter());

	/**
	 * Twelve converters keyed to predefined data, including parent changes (832, to null, to new,
	 * to old), deletion marks, deleted predefined IDs, and changes to extra-dimension line
	 * numbers, metadata flags and attributes.
	 */
	private static final ImmutableSet<IAttributeConverter> predefinedDataConverters = ImmutableSet.of(//
			new ChartOfCharacteristicTypesNullForGroupsPredefined(), //
			new ChangedAttributeExistingPredefined(), //
			new NewAttributeExistingPredefined(), //
			new ChangedParentPredefined832(), //
			new ChangedParentToNullPredefined(), //
			new ChangedParentToNewPredefined(), //
			new ChangedParentToOldPredefined(), //
			new MarkedDeletedPredefined(), //
			new PredefinedIdDeletedPredefined(), //
			new LineNoChangedPredefinedExtDims(), //
			new ExtDimIsMetadataChanged(), //
			new ChangedAttributeExtDimPredefined()
	);

	/**
	 * PREDEFINED_DATA_INITIALIZED is only copied.
	 */
	private static final ImmutableSet<IAttributeConverter> predefinedDataInitializedConverters = ImmutableSet.of(//
			new AsIsConverter(Parameters.PREDEFINED_DATA_INITIALIZED));

	/**
	 * Split from the set below so callers can ask separately for journal values taken from an old
	 * journal or from a document.
	 */
	private static final ImmutableSet<IAttributeConverter> journalAttributeConverters = ImmutableSet //
			.<IAttributeConverter>of(new JournalAttributeFromOldJournal());

	/**
	 * The only member is JournalAttributeFromDocument.
	 */
	private static final ImmutableSet<IAttributeConverter> journalAttributeFromDocumentConverters = ImmutableSet //
			.<IAttributeConverter>of(new JournalAttributeFromDocument());

	/**
	 * The only member is AccountingFlagChanged, with no plain copy in this set.
	 */
	private static final ImmutableSet<IAttributeConverter> accountingFlagsConverters = ImmutableSet //
			.<IAttributeConverter>of(new AccountingFlagChanged());

	/**
	 * ACCOUNT is only copied.
	 */
	private static final ImmutableSet<IAttributeConverter> accountConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.ACCOUNT));

	/**
	 * ACCNT_REG_EXTENSION_DIMENSION_KIND is only copied.
	 */
	private static final ImmutableSet<IAttributeConverter> extDimKindConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.ACCNT_REG_EXTENSION_DIMENSION_KIND));

	/**
	 * Four chart-of-accounts parameters, each copied as is, with no defaults for new rows.
	 */
	private static final ImmutableSet<IAttributeConverter> chartOfAccountsAttributeConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND),
					new AsIsConverter(Parameters.CHART_OF_ACCOUNTS_TURNOVERS_ONLY),
					new AsIsConverter(Parameters.CHART_OF_ACCOUNTS_ACCOUNT_KIND),
					new AsIsConverter(Parameters.CHART_OF_ACCOUNTS_OFF_BALANCE));

	/**
	 * SENT_NO and RECEIVED_NO each start at numeric 0 for new rows and are otherwise copied. The
	 * predefined ID has NewDataExchangePredefinedId next to its copy. Expressions.numericValue
	 * gets the int 0 here, while the other sets pass BigDecimal.ZERO.
	 */
	private static final ImmutableSet<IAttributeConverter> dataExchangedEndpointAttributeConverters = ImmutableSet
			.<IAttributeConverter>of(
					new ConstantForNew(Parameters.DATA_EXCHANGED_ENDPOINT_SENT_NO, Expressions.numericValue(0)),
					new AsIsConverter(Parameters.DATA_EXCHANGED_ENDPOINT_SENT_NO),
					new ConstantForNew(Parameters.DATA_EXCHANGED_ENDPOINT_RECEIVED_NO,
							Expressions.numericValue(0)),
					new AsIsConverter(Parameters.DATA_EXCHANGED_ENDPOINT_RECEIVED_NO),
					new NewDataExchangePredefinedId(),
					new AsIsConverter(Parameters.DATA_EXCHANGED_ENDPOINT_PREDEFINED_ID)//
			);

	/**
	 * EXTENSION is copied, with DefaultValueForExtentionProperty as the other member.
	 */
	private static final ImmutableSet<IAttributeConverter> extensionAttributeConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.EXTENSION), new DefaultValueForExtentionProperty());

	/**
	 * LocalDateTime.now() runs once, when the class is initialized, so every new row gets that
	 * same LAST_UPDATE value rather than the time of its own conversion.
	 */
	private static final ImmutableSet<IAttributeConverter> lastUpdateAttributeConverters = ImmutableSet
			.<IAttributeConverter>of(new AsIsConverter(Parameters.LAST_UPDATE),
					new ConstantForNew(Parameters.LAST_UPDATE, Expressions.dateTimeValue(LocalDateTime.now())));

	/**
	 * Each getter below returns the same shared set on every call; callers cannot add or remove
	 * members.
	 */
	public static ImmutableSet<IAttributeConverter> id()
	{
		return idConverters;
	}

	public static ImmutableSet<IAttributeConverter> version()
	{
		return versionConverters;
	}

	public static ImmutableSet<IAttributeConverter> marked()
	{
		return markedConverters;
	}

	public static ImmutableSet<IAttributeConverter> date()
	{
		return dateConverters;
	}

	public static ImmutableSet<IAttributeConverter> code()
	{
		return codeConverters;
	}

	public static ImmutableSet<IAttributeConverter> numberPrefix()
	{
		return numberPrefixConverters;
	}

	/**
	 * Returns the copy guarded on POSTING together with PostedConverter.
	 */
	public static ImmutableSet<IAttributeConverter> posted()
	{
		return postedConverters;
	}

	/**
	 * The order of this set follows the listing above: TypedFieldConverter first, the Changed
	 * converters last.
	 */
	public static ImmutableSet<IAttributeConverter> typedField()
	{
		return typedFieldConverters;
	}

	/**
	 * Returns the copy guarded on NUMERIC length together with the converter for a decreased
	 * length.
	 */
	public static ImmutableSet<IAttributeConverter> vtLineNo()
	{
		return vtLineNoConverters;
	}

	public static ImmutableSet<IAttributeConverter> endpoint()
	{
		return endpointConverters;
	}

	public static ImmutableSet<IAttributeConverter> messageNumber()
	{
		return messageNumberConverters;
	}

	public static ImmutableSet<IAttributeConverter> predefinedId()
	{
		return predefinedIdConverters;
	}

	public static ImmutableSet<IAttributeConverter> isMetadata()
	{
		return isMetadataConverters;
	}

	public static ImmutableSet<IAttributeConverter> owner()
	{
		return ownerConverters;
	}

	public static ImmutableSet<IAttributeConverter> parent()
	{
		return parentConverters;
	}

	public static ImmutableSet<IAttributeConverter> isNotFolder()
	{
		return isNotFolderConverters;
	}

	public static ImmutableSet<IAttributeConverter> usageChanged()
	{
		return usageChangedConverters;
	}

	public static ImmutableSet<IAttributeConverter> description()
	{
		return descriptionConverters;
	}

	public static ImmutableSet<IAttributeConverter> order()
	{
		return orderConverters;
	}

	public static ImmutableSet<IAttributeConverter> typeDomainPattern()
	{
		return typeDomainPatternConverters;
	}

	public static ImmutableSet<IAttributeConverter> recorder()
	{
		return recorderConverters;
	}

	public static ImmutableSet<IAttributeConverter> period()
	{
		return periodConverters;
	}

	/**
	 * The zero for new rows is listed before the length-guarded copy.
	 */
	public static ImmutableSet<IAttributeConverter> periodAdjustment()
	{
		return periodAdjustmentConverters;
	}

	public static ImmutableSet<IAttributeConverter> lineNo()
	{
		return lineNoConverters;
	}

	public static ImmutableSet<IAttributeConverter> active()
	{
		return activeConverters;
	}

	public static ImmutableSet<IAttributeConverter> predefinedDataInitialized()
	{
		return predefinedDataInitializedConverters;
	}

	public static ImmutableSet<IAttributeConverter> simpleKey()
	{
		return simpleKeyConverters;
	}

	public static ImmutableSet<IAttributeConverter> correspond()
	{
		return correspondConverters;
	}

	/**
	 * Unlike the other getters, this one carries the same name as the field it returns.
	 */
	public static ImmutableSet<IAttributeConverter> extDimensionInActionConverters()
	{
		return extDimensionInActionConverters;
	}

	/**
	 * Returns converters for both DIMENSION_HASH and ACCNT_REG_EXT_DIMS_HASH in one set.
	 */
	public static ImmutableSet<IAttributeConverter> dimensionHash()
	{
		return dimensionHashConverters;
	}

	public static ImmutableSet<IAttributeConverter> journalAttribute()
	{
		return journalAttributeConverters;
	}

	public static ImmutableSet<IAttributeConverter> journalAttributeFromDocument()
	{
		return journalAttributeFromDocumentConverters;
	}

	/**
	 * Returns the information register periodicity set, not the plain PERIOD copy from period().
	 */
	public static ImmutableSet<IAttributeConverter> infoRegPeriod()
	{
		return infoRegPeriodConverters;
	}

	public static ImmutableSet<IAttributeConverter> predefinedData()
	{
		return predefinedDataConverters;
	}

	public static ImmutableSet<IAttributeConverter> accountingFlags()
	{
		return accountingFlagsConverters;
	}

	public static ImmutableSet<IAttributeConverter> account()
	{
		return accountConverters;
	}

	public static ImmutableSet<IAttributeConverter> extDimKind()
	{
		return extDimKindConverters;
	}

	public static ImmutableSet<IAttributeConverter> chartOfAccountsAttributes()
	{
		return chartOfAccountsAttributeConverters;
	}

	/**
	 * Returns the converters for all three endpoint parameters together.
	 */
	public static ImmutableSet<IAttributeConverter> dataExchangedEndpointAttributes()
	{
		return dataExchangedEndpointAttributeConverters;
	}

	public static ImmutableSet<IAttributeConverter> extensionAttributes()
	{
		return extensionAttributeConverters;
	}

	/**
	 * The timestamp in this set was taken once, when the class was initialized, and stays fixed
	 * for every call.
	 */
	public static ImmutableSet<IAttributeConverter> lastUpdateAttribute()
	{
		return lastUpdateAttributeConverters;
	}

}
