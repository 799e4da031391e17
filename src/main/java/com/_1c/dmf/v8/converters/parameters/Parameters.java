/*
 * Defines the named parameter pointers that predicates and filters use to read entity parameters.
 * Each pointer is a shared static constant made once by CommonPredicates.param from a string name
 * and a value type. The type argument fixes what a lookup yields: UUID, Integer, Boolean, an enum
 * or a dedicated class where the value is a plain datum, and Object otherwise. In the filters
 * shown, Object pointers such as ID and IS_NOT_FOLDER are resolved with find(context, pointer)
 * into a holder that gives an expression or an attribute. Typed ones such as VT_TABLE_USAGE are
 * read with value(context, entity) or compared through CommonPredicates.eq.
 */
package com._1c.dmf.v8.converters.parameters;

import com._1c.dmf.comparator.predicates.CommonPredicates;
import com._1c.dmf.comparator.predicates.NamedParameterPointer;
import com._1c.dmf.v8.converters.common.TypeDomainPattern;
import com._1c.dmf.v8.converters.parameters.changerec.DataExchanges;
import com._1c.dmf.v8.converters.parameters.code.CodeType;
import com._1c.dmf.v8.converters.parameters.code.CodesSeries;
import com._1c.dmf.v8.converters.parameters.documentjournal.GraphContent;
import com._1c.dmf.v8.converters.parameters.hierarchy.HierarchyKind;
import com._1c.dmf.v8.converters.parameters.hierarchy.ItemsAndFoldersUsage;
import com._1c.dmf.v8.converters.parameters.inforegperiod.InfoRegPeriodicity;
import com._1c.dmf.v8.converters.parameters.number.NumberPeriodicity;
import com._1c.dmf.v8.converters.parameters.owner.OwnerCollection;
import com._1c.dmf.v8.converters.parameters.predefineddata.ChartOfAccountsExtDimPredefinedData;
import com._1c.dmf.v8.converters.parameters.predefineddata.PredefinedData;
import com._1c.dmf.v8.converters.parameters.recorder.RecorderCollection;
import com._1c.dmf.v8.converters.parameters.recorder.RecordingMode;
import com._1c.dmf.v8.converters.parameters.typedfield.DbFieldDomain;
import com._1c.dmf.v8.converters.parameters.typedfield.TypeShrinkingMode;

import java.util.Set;
import java.util.UUID;

/**
 * Коллекция именованных параметров, которые могут быть использованы в предикатах и фильтрах.
 */
public class Parameters {

    // Указатель на идентификатор объекта метаданных, например, документа, регистра, справочника.
    public static final NamedParameterPointer<UUID> MD_OBJECT_ID = CommonPredicates.<UUID>param("mdObjectId");
    // Указатель на код объекта метаданных, например, документа, регистра, справочника.
    public static final NamedParameterPointer<String> MD_OBJECT_CODE = CommonPredicates.<String>param("mdCode");

    // Указатель на ссылку объекта, например, документа, справочника.
    public static final NamedParameterPointer<Object> REFERENCE = CommonPredicates.<Object>param("reference");

    /**
     * VtTableUsageFilter tests this on the parent entity with eq against value(true), so only an
     * owner whose value equals true passes.
     */
    public static final NamedParameterPointer<Boolean> HIERARCHICAL = CommonPredicates.<Boolean>param("hierarchical");
    /**
     * Compared against HierarchyKind constants: VtTableUsageFilter checks FOLDERS_AND_ITEMS on the
     * entity's parent and ITEMS on the correlated row source's parent.
     */
    public static final NamedParameterPointer<HierarchyKind> HIERARCHY_KIND = CommonPredicates.<HierarchyKind>param("hierarchyKind");
    /**
     * Typed to OwnerCollection; RECORDER_COLLECTION follows the same pattern with
     * RecorderCollection.
     */
    public static final NamedParameterPointer<OwnerCollection> OWNER_COLLECTION =  CommonPredicates.<OwnerCollection>param("ownerCollection");

    /**
     * Registered as "predefinedId"; the exchange endpoint has its own differently named pointer,
     * DATA_EXCHANGED_ENDPOINT_PREDEFINED_ID, so the two are not interchangeable.
     */
    public static final NamedParameterPointer<Object> PREDEFINED_ID = CommonPredicates.<Object>param("predefinedId");

    /**
     * Object-typed under the name "isMetadata"; the predefined change-record filter in this
     * package reads that flag through MdObjectWithId.isMetadata() rather than through this
     * pointer.
     */
    public static final NamedParameterPointer<Object> IS_METADATA = CommonPredicates.<Object>param("isMetadata");

    public static final NamedParameterPointer<Object> OWNER =  CommonPredicates.<Object>param("owner");

    // Указатель на родителя объекта.
    public static final NamedParameterPointer<Object> PARENT = CommonPredicates.<Object>param("parent");

    // Признак того, что запись иерархического справочника не является папкой.
    public static final NamedParameterPointer<Object> IS_NOT_FOLDER = CommonPredicates.<Object>param("isNotFolder");

    //  Указатель на поле описания
    public static final NamedParameterPointer<Object> DESCRIPTION = CommonPredicates.<Object>param("description");

    //  Указатель на длину поля описания
    public static final NamedParameterPointer<Integer> DESCRIPTION_LENGTH = CommonPredicates.<Integer>param("descriptionLength");

    //  Указатель на поле Order
    public static final NamedParameterPointer<Object> ORDER = CommonPredicates.<Object>param("order");

    //  Указатель на длину поля Order
    public static final NamedParameterPointer<Integer> ORDER_LENGTH = CommonPredicates.<Integer>param("orderLength");

    public static final NamedParameterPointer<Object> REFERENCE_PROPERTY = CommonPredicates.<Object>param("referenceProperty");


    // Использование реквизита для папок и элементов.
    public static final NamedParameterPointer<ItemsAndFoldersUsage> ATTR_USAGE =  CommonPredicates.<ItemsAndFoldersUsage>param("usage");

    // Использование табличной части для папок и элементов.
    public static final NamedParameterPointer<ItemsAndFoldersUsage> VT_TABLE_USAGE =  CommonPredicates.<ItemsAndFoldersUsage>param("vtTableUsage");

    /**
     * The chart-of-characteristic-types pointers after this one are registered with a shortened
     * "chrc" prefix ("chrcType", "chrcTypeDomainPattern", "chrcProperty"); only this first one
     * uses the full name.
     */
    public static final NamedParameterPointer<Object> CHART_OF_CHARACTERISTIC_TYPES = CommonPredicates.<Object>param("chartOfCharacteristicTypes");

    public static final NamedParameterPointer<Object> CHART_OF_CHARACTERISTIC_TYPES_TYPE = CommonPredicates.<Object>param("chrcType");

    /**
     * Typed to TypeDomainPattern, unlike its Object-typed neighbours, so its value comes back as a
     * pattern object.
     */
    public static final NamedParameterPointer<TypeDomainPattern> TYPE_DOMAIN_PATTERN = CommonPredicates.<TypeDomainPattern>param("chrcTypeDomainPattern");

    public static final NamedParameterPointer<Object> CHART_OF_CHARACTERISTIC_TYPES_PROPERTY = CommonPredicates.<Object>param("chrcProperty");

    /**
     * INIT_PREDEFINED_DATA holds a UUID, while PREDEFINED_DATA_INITIALIZED below holds an Object
     * under the abbreviated name "pdInitialized"; they are separate pointers despite the similar
     * constant names.
     */
    public static final NamedParameterPointer<UUID> INIT_PREDEFINED_DATA = CommonPredicates.<UUID>param("initPredefinedData");

    public static final NamedParameterPointer<Object> PREDEFINED_DATA_INITIALIZED = CommonPredicates.<Object>param("pdInitialized");
    /**
     * PREDEFINED_DATA carries a PredefinedData value and UPDATE_PREDEFINED_DATA a Boolean; the
     * chart-of-accounts variant on the next pointer uses ChartOfAccountsExtDimPredefinedData
     * instead.
     */
    public static final NamedParameterPointer<PredefinedData> PREDEFINED_DATA = CommonPredicates.<PredefinedData>param("predefinedData");
    public static final NamedParameterPointer<Boolean> UPDATE_PREDEFINED_DATA = CommonPredicates.<Boolean>param("updatePredefinedData");

    public static final NamedParameterPointer<ChartOfAccountsExtDimPredefinedData> CHART_OF_ACCOUNTS_EXT_DIM_PREDEFINED_DATA = CommonPredicates.<ChartOfAccountsExtDimPredefinedData>param("chartOfAccountsExtDimPredefinedData");

    /**
     * DOCUMENT and DOCUMENT_PROPERTY are separate from DOCUMENT_REF, DOCUMENT_NUMBER and the other
     * "document"-prefixed pointers further down, which have their own names.
     */
    public static final NamedParameterPointer<Object> DOCUMENT = CommonPredicates.<Object>param("document");

    public static final NamedParameterPointer<Object> DOCUMENT_PROPERTY = CommonPredicates.<Object>param("documentProperty");

    // Табличная часть
    public static final NamedParameterPointer<Object> VT_TABLE = CommonPredicates.<Object>param("vtTable");

    /**
     * UUID-typed, while DATA_EXCHANGES on the next pointer carries a DataExchanges value.
     */
    public static final NamedParameterPointer<UUID> CHANGE_REC = CommonPredicates.<UUID>param("changeRec");

    public static final NamedParameterPointer<DataExchanges> DATA_EXCHANGES = CommonPredicates.<DataExchanges>param("dataExchanges");

    /**
     * Paired with JOURNAL_DOCUMENTS, the only pointer in this class whose value is a collection (a
     * Set of UUIDs).
     */
    public static final NamedParameterPointer<Object> DOCUMENT_JOURNAL = CommonPredicates.<Object>param("documentJournal");

    // Множество идентификаторов документов журнала
    public static final NamedParameterPointer<Set<UUID>> JOURNAL_DOCUMENTS  = CommonPredicates.<Set<UUID>>param("journalDocuments");

    /**
     * Typed to RecordingMode, so predicates compare it against RecordingMode values, in the same
     * way HIERARCHY_KIND is compared in VtTableUsageFilter.
     */
    public static final NamedParameterPointer<RecordingMode> RECORDING_MODE = CommonPredicates.<RecordingMode>param("recordingMode");

    public static final NamedParameterPointer<RecorderCollection> RECORDER_COLLECTION =  CommonPredicates.<RecorderCollection>param("recorderCollection");


    /**
     * RECORDER, PERIOD, LINE_NO and ACTIVE are Object-typed, so reading them yields Object and any
     * narrowing is left to the caller.
     */
    public static final NamedParameterPointer<Object> RECORDER =  CommonPredicates.<Object>param("recorder");

    public static final NamedParameterPointer<Object> PERIOD =  CommonPredicates.<Object>param("period");

    public static final NamedParameterPointer<Object> LINE_NO =  CommonPredicates.<Object>param("lineNo");

    public static final NamedParameterPointer<Object> ACTIVE =  CommonPredicates.<Object>param("active");


    /**
     * In the information-register group, INFO_REG_PERIODICITY is the only typed pointer, carrying
     * an InfoRegPeriodicity; SIMPLE_KEY and INFO_REG_DIMENSION are Object-typed.
     */
    public static final NamedParameterPointer<Object> INFO_REG =  CommonPredicates.<Object>param("infoReg");
    public static final NamedParameterPointer<InfoRegPeriodicity> INFO_REG_PERIODICITY =  CommonPredicates.<InfoRegPeriodicity>param("infoRegPeriodicity");
    public static final NamedParameterPointer<Object> SIMPLE_KEY =  CommonPredicates.<Object>param("simpleKey");
    public static final NamedParameterPointer<Object> INFO_REG_DIMENSION =  CommonPredicates.<Object>param("infoRegDimension");

    public static final NamedParameterPointer<Object> ACCUM_REG =  CommonPredicates.<Object>param("accumReg");

    public static final NamedParameterPointer<Object> CORRESPOND =  CommonPredicates.<Object>param("correspond");

    public static final NamedParameterPointer<Object> ACCUM_REG_DIMENSION =  CommonPredicates.<Object>param("accumRegDimension");


    /**
     * Most chart-of-accounts pointers from here on are registered with an "account" prefix
     * ("accountMaxExtDim", "accountKind", "accountOffBalance" and others) rather than a name built
     * from the constant; the maximum extension-dimension count is Integer-typed.
     */
    public static final NamedParameterPointer<Object> CHART_OF_ACCOUNTS = CommonPredicates.<Object>param("chartOfAccounts");
    public static final NamedParameterPointer<Integer> CHART_OF_ACCOUNTS_MAX_EXT_DIMENSIONS =  CommonPredicates.<Integer>param("accountMaxExtDim");
    public static final NamedParameterPointer<Object> CHART_OF_ACCOUNTS_ACCOUNTING_FLAG =  CommonPredicates.<Object>param("accountAccountingFlag");

    /**
     * Both UUID-typed, registered as "chartOfAccountsED" and "chartOfAccountsExtDimensionsKinds".
     */
    public static final NamedParameterPointer<UUID> CHART_OF_ACCOUNTS_EXTENSION_DIMENSION =  CommonPredicates.<UUID>param("chartOfAccountsED");
    public static final NamedParameterPointer<UUID> CHART_OF_ACCOUNTS_EXT_DIMENSIONS_KINDS_REF =  CommonPredicates.<UUID>param("chartOfAccountsExtDimensionsKinds");

    public static final NamedParameterPointer<Object> CHART_OF_ACCOUNTS_EXTENSION_DIMENSION_KIND =  CommonPredicates.<Object>param("accountExtDimKind");
    /**
     * Registered as "accountExtDimTurnoversOnly", not under a name built from the constant.
     */
    public static final NamedParameterPointer<Object> CHART_OF_ACCOUNTS_TURNOVERS_ONLY =  CommonPredicates.<Object>param("accountExtDimTurnoversOnly");
    // Вид счета
    public static final NamedParameterPointer<Object> CHART_OF_ACCOUNTS_ACCOUNT_KIND = CommonPredicates.<Object>param("accountKind");
    public static final NamedParameterPointer<Object> CHART_OF_ACCOUNTS_OFF_BALANCE = CommonPredicates.<Object>param("accountOffBalance");


    /**
     * The accounting-register pointers mostly use an "accntReg" name prefix;
     * ACCNT_REG_CHART_OF_ACCOUNTS is UUID-typed.
     */
    public static final NamedParameterPointer<Object> ACCNT_REG =  CommonPredicates.<Object>param("accntReg");
    public static final NamedParameterPointer<UUID> ACCNT_REG_CHART_OF_ACCOUNTS =  CommonPredicates.<UUID>param("accntRegChartOfAccounts");


    /**
     * ACCOUNT is registered as "accntRegAccount", despite its short constant name; DT and CT use
     * the capitalized names "Dt" and "Ct", unlike the lower camel case used elsewhere.
     */
    public static final NamedParameterPointer<Object> ACCOUNT =  CommonPredicates.<Object>param("accntRegAccount");
    public static final NamedParameterPointer<Object> DT =  CommonPredicates.<Object>param("Dt");
    public static final NamedParameterPointer<Object> CT =  CommonPredicates.<Object>param("Ct");
    /**
     * UUID-typed, as is ACCOUNTING_FLAG ("accntRegAccountingFlag"); both differ from
     * CHART_OF_ACCOUNTS_ACCOUNTING_FLAG, which is Object-typed and named "accountAccountingFlag".
     */
    public static final NamedParameterPointer<UUID> ACCNT_REG_RES_FLAG =  CommonPredicates.<UUID>param("accntRegResFlag");

    public static final NamedParameterPointer<Object> ACCNT_REG_DIMENSION =  CommonPredicates.<Object>param("accntRegDimension");
    /**
     * Both Integer-typed and registered with "MainExtDim" in the name ("accntRegMainExtDimKind",
     * "accntRegMainExtDimValue").
     */
    public static final NamedParameterPointer<Integer> ACCNT_REG_EXT_DIMENSION_IN_ACTION_KIND =  CommonPredicates.<Integer>param("accntRegMainExtDimKind");
    public static final NamedParameterPointer<Integer> ACCNT_REG_EXT_DIMENSION_IN_ACTION_VALUE =  CommonPredicates.<Integer>param("accntRegMainExtDimValue");

    public static final NamedParameterPointer<Object> ACCNT_REG_RESOURCE = CommonPredicates.<Object>param("accntRegResource");
    public static final NamedParameterPointer<UUID> ACCOUNTING_FLAG = CommonPredicates.<UUID>param("accntRegAccountingFlag");

    public static final NamedParameterPointer<Object> ACCNT_REG_EXT_DIMS_HASH =  CommonPredicates.<Object>param("accntRegExtDimHash");

    /**
     * UUID-typed under "accntRegED"; its KIND and VALUE companions below are Object-typed.
     */
    public static final NamedParameterPointer<UUID> ACCNT_REG_EXTENSION_DIMENSION =  CommonPredicates.<UUID>param("accntRegED");
    public static final NamedParameterPointer<Object> ACCNT_REG_EXTENSION_DIMENSION_KIND =  CommonPredicates.<Object>param("accntRegExtDimKind");
    public static final NamedParameterPointer<Object> ACCNT_REG_EXTENSION_DIMENSION_VALUE =  CommonPredicates.<Object>param("accntRegExtDimValue");


    /**
     * Integer-typed length paired with the Object-typed PERIOD_ADJUSTMENT, following the
     * value-plus-length naming of DESCRIPTION, ORDER and CODE.
     */
    public static final NamedParameterPointer<Integer> PERIOD_ADJUSTMENT_LENGTH =  CommonPredicates.<Integer>param("periodAdjustmentLength");
    public static final NamedParameterPointer<Object> PERIOD_ADJUSTMENT =  CommonPredicates.<Object>param("periodAdjustment");

    public static final NamedParameterPointer<Object> DIMENSION_HASH =  CommonPredicates.<Object>param("dimensionHash");
    public static final NamedParameterPointer<Object> DIMENSION_HASHED =  CommonPredicates.<Object>param("dimensionHashed");


    /**
     * PredefinedChangeRecTo832Filter resolves this pointer with find(context,
     * Parameters.ID).getExpression() on the row source and uses the result as the reference it
     * follows into the metadata object's entity.
     */
    public static final NamedParameterPointer<Object> ID = CommonPredicates.<Object>param("id");

    // Указатель на версию записи
    public static final NamedParameterPointer<Object> ROWVERSION = CommonPredicates.<Object>param("rowversion");

    // Указатель на пометку удаления
    public static final NamedParameterPointer<Object> MARKED = CommonPredicates.<Object>param("marked");

    public static final NamedParameterPointer<Object> DATE = CommonPredicates.<Object>param("date");


    /**
     * In the code group, CODE is Object-typed, CODE_LENGTH Integer, CODE_TYPE and CODES_SERIES
     * typed to their own classes, and CHECK_CODE_UNIQUE Boolean.
     */
    public static final NamedParameterPointer<Object> CODE =  CommonPredicates.<Object>param("code");
    public static final NamedParameterPointer<Integer> CODE_LENGTH =  CommonPredicates.<Integer>param("codeLength");
    public static final NamedParameterPointer<CodeType> CODE_TYPE =  CommonPredicates.<CodeType>param("codeType");
    public static final NamedParameterPointer<CodesSeries> CODES_SERIES =  CommonPredicates.<CodesSeries>param("codesSeries");
    public static final NamedParameterPointer<Boolean> CHECK_CODE_UNIQUE =  CommonPredicates.<Boolean>param("checkCodeUnique");


    /**
     * NUMBER and NUMBER_PREFIX are Object-typed; NUMBER_PERIODICITY carries a NumberPeriodicity
     * value.
     */
    public static final NamedParameterPointer<Object> NUMBER = CommonPredicates.<Object>param("number");
    public static final NamedParameterPointer<Object> NUMBER_PREFIX = CommonPredicates.<Object>param("numberPrefix");
    public static final NamedParameterPointer<NumberPeriodicity> NUMBER_PERIODICITY =  CommonPredicates.<NumberPeriodicity>param("numberPeriodicity");


    /**
     * POSTED is Object-typed while POSTING is Boolean; they are separate pointers despite the
     * similar names.
     */
    public static final NamedParameterPointer<Object> POSTED =  CommonPredicates.<Object>param("posted");
    public static final NamedParameterPointer<Boolean> POSTING =  CommonPredicates.<Boolean>param("posting");

    public static final NamedParameterPointer<Object> TYPED_FIELD =  CommonPredicates.<Object>param("typedField");

    public static final NamedParameterPointer<Object> COMMON_PROPERTY =  CommonPredicates.<Object>param("commonProperty");

    public static final NamedParameterPointer<DbFieldDomain> DB_FIELD_DOMAIN =  CommonPredicates.<DbFieldDomain>param("dbFieldDomain");

    /**
     * These document-journal pointers for the referenced document's fields are separate from
     * DOCUMENT, DATE, MARKED and POSTED, and each is registered under a "document" prefix.
     */
    public static final NamedParameterPointer<Object> DOCUMENT_REF = CommonPredicates.<Object>param("documentRef");
    public static final NamedParameterPointer<Object> DOCUMENT_NUMBER = CommonPredicates.<Object>param("documentNumber");
    public static final NamedParameterPointer<Object> DOCUMENT_DATE = CommonPredicates.<Object>param("documentDate");
    public static final NamedParameterPointer<Object> DOCUMENT_MARKED = CommonPredicates.<Object>param("documentMarked");
    public static final NamedParameterPointer<Object> DOCUMENT_POSTED = CommonPredicates.<Object>param("documentPosted");

    /**
     * Object-typed, while GRAPH_CONTENT below carries a GraphContent value.
     */
    public static final NamedParameterPointer<Object> GRAPH = CommonPredicates.<Object>param("graph");

    public static final NamedParameterPointer<GraphContent> GRAPH_CONTENT = CommonPredicates.<GraphContent>param("graphContent");

    /**
     * Among the exchange-endpoint pointers, THIS_ENDPOINT_ID is UUID-typed and the rest are
     * Object-typed; the sent and received numbers are registered as "sentNo" and "receivedNo".
     */
    public static final NamedParameterPointer<Object> DATA_EXCHANGED_ENDPOINT = CommonPredicates.<Object>param("dataExchangedEndpoint");

    public static final NamedParameterPointer<UUID> THIS_ENDPOINT_ID = CommonPredicates.<UUID>param("thisEndpointID");

    // Номер последнего отправленного сообщения
    public static final NamedParameterPointer<Object> DATA_EXCHANGED_ENDPOINT_SENT_NO = CommonPredicates.<Object>param("sentNo");


    // Номер последнего принятого сообщения
    public static final NamedParameterPointer<Object> DATA_EXCHANGED_ENDPOINT_RECEIVED_NO = CommonPredicates.<Object>param("receivedNo");

    /**
     * Registered with uppercase "ID" in "dataExchangedEndpointPredefinedID", unlike "predefinedId"
     * for PREDEFINED_ID.
     */
    public static final NamedParameterPointer<Object> DATA_EXCHANGED_ENDPOINT_PREDEFINED_ID = CommonPredicates.<Object>param("dataExchangedEndpointPredefinedID");

    /**
     * Registered as "LastUpdate", with a capital first letter.
     */
    public static final NamedParameterPointer<Object> LAST_UPDATE = CommonPredicates.<Object>param("LastUpdate");

    public static final NamedParameterPointer<Object> ENDPOINT = CommonPredicates.<Object>param("endpoint");

    public static final NamedParameterPointer<Object> MESSAGE_NUMBER = CommonPredicates.<Object>param("messageNumber");

    /**
     * Separate from LINE_NO ("lineNo") and registered as "vtTableLineNo".
     */
    public static final NamedParameterPointer<Object> VT_TABLE_LINE_NO =  CommonPredicates.<Object>param("vtTableLineNo");

    /**
     * Integer-typed under "joinedExtDimension"; JOINED_ACCOUNTING_FLAG below is UUID-typed, like
     * ACCOUNTING_FLAG.
     */
    public static final NamedParameterPointer<Integer> JOINED_EXT_DIMENSION_FOR_HASH = CommonPredicates.<Integer>param("joinedExtDimension");
    public static final NamedParameterPointer<UUID> JOINED_ACCOUNTING_FLAG = CommonPredicates.<UUID>param("joinedAccountingFlag");

    // Расширение, к которому относится объект метаданных
    public static final NamedParameterPointer<String> EXTENSION = CommonPredicates.<String>param("extension");

    /**
     * Typed to TypeShrinkingMode; like DB_FIELD_DOMAIN, its value comes back as that class rather
     * than as Object.
     */
    public static final NamedParameterPointer<TypeShrinkingMode> TYPE_SHRINKING_MODE = CommonPredicates.<TypeShrinkingMode>param("typeShrinkingMode");
}
