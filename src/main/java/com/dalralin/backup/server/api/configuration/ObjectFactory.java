package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.dalralin.backup.server.api.configuration
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _SetTaskHistoryLimit_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "setTaskHistoryLimit");
    private final static QName _ExchangePublicKeys_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "exchangePublicKeys");
    private final static QName _GetServerInformation_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getServerInformation");
    private final static QName _ExchangePublicKeysResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "exchangePublicKeysResponse");
    private final static QName _GetTaskHistoryLimit_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getTaskHistoryLimit");
    private final static QName _SetHTTPOptions_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "setHTTPOptions");
    private final static QName _GetHTTPOptions_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getHTTPOptions");
    private final static QName _GetControlLoginString_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getControlLoginString");
    private final static QName _ReturnLicensesResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "returnLicensesResponse");
    /**
     * The two fault elements, OperationFailedFault here and AccessControlFault further down, start
     * with an upper-case letter, while every operation element starts lower-case. XML names are
     * case-sensitive, so both spellings must be kept exactly as they stand, in these constants and
     * in the annotations.
     */
    private final static QName _OperationFailedFault_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "OperationFailedFault");
    private final static QName _SetTaskHistoryLimitResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "setTaskHistoryLimitResponse");
    private final static QName _GetTaskSchedulerStatisticsResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getTaskSchedulerStatisticsResponse");
    private final static QName _SetSSLOptions_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "setSSLOptions");
    private final static QName _GetServerLicenseInformation_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getServerLicenseInformation");
    private final static QName _RepublishToControl_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "republishToControl");
    private final static QName _SetDiskQuotas_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "setDiskQuotas");
    private final static QName _GetDccSummary_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getDccSummary");
    private final static QName _GetDiskQuotas_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getDiskQuotas");
    private final static QName _GetDccSummaryResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getDccSummaryResponse");
    private final static QName _GetControlLoginStringResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getControlLoginStringResponse");
    private final static QName _AccessControlFault_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "AccessControlFault");
    private final static QName _GetSSLOptions_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getSSLOptions");
    private final static QName _SetDiskQuotasResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "setDiskQuotasResponse");
    private final static QName _GetSSLOptionsResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getSSLOptionsResponse");
    private final static QName _ActivateProductResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "activateProductResponse");
    /**
     * The upper-case ALL in the middle of this local name is part of the element name. It must
     * match the annotation on createEnableALLProductFeatures(value) character for character.
     */
    private final static QName _EnableALLProductFeatures_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "enableALLProductFeatures");
    private final static QName _ActivateProduct_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "activateProduct");
    private final static QName _GetServerLicenseInformationResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getServerLicenseInformationResponse");
    private final static QName _GetServerInformationResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getServerInformationResponse");
    private final static QName _GetDiskQuotasResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getDiskQuotasResponse");
    private final static QName _SetHTTPOptionsResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "setHTTPOptionsResponse");
    private final static QName _ReturnLicenses_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "returnLicenses");
    private final static QName _GetHTTPOptionsResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getHTTPOptionsResponse");
    private final static QName _GetTaskSchedulerStatistics_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getTaskSchedulerStatistics");
    private final static QName _RepublishToControlResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "republishToControlResponse");
    private final static QName _GetTaskHistoryLimitResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "getTaskHistoryLimitResponse");
    private final static QName _EnableALLProductFeaturesResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "enableALLProductFeaturesResponse");
    /**
     * Apart from the two faults, the names come in request/response pairs whose local names differ
     * only by the "Response" suffix. Each name has one constant here and one element factory
     * method below.
     */
    private final static QName _SetSSLOptionsResponse_QNAME = new QName("http://configuration.api.server.backup.dalralin.com/", "setSSLOptionsResponse");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.dalralin.backup.server.api.configuration
     *
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link AccessControlFault }
     *
     */
    public AccessControlFault createAccessControlFault() {
        // The no-argument methods build schema types; the one-argument overloads build named
        // elements. When a JAXBContext is created from this package, JAXB reads this @XmlRegistry
        // class and learns the bindable classes from these methods. Deleting one can therefore
        // leave its class unknown to such a context. Each call returns a new instance, and nothing
        // is cached or shared between calls.
        return new AccessControlFault();
    }

    /**
     * Create an instance of {@link GetServerLicenseInformation }
     *
     */
    public GetServerLicenseInformation createGetServerLicenseInformation() {
        // This object holds only the content. It gets its element name from the one-argument
        // createGetServerLicenseInformation further down, which wraps it under the
        // getServerLicenseInformation QName.
        return new GetServerLicenseInformation();
    }

    /**
     * Create an instance of {@link MemoryStatistics }
     *
     */
    public MemoryStatistics createMemoryStatistics() {
        // This factory declares no element and no QName for MemoryStatistics. Here it serves only
        // as a type for content nested inside other elements, and it has no element factory to
        // wrap it.
        return new MemoryStatistics();
    }

    /**
     * Create an instance of {@link GetSSLOptions }
     *
     */
    public GetSSLOptions createGetSSLOptions() {
        return new GetSSLOptions();
    }

    /**
     * Create an instance of {@link GetTaskHistoryLimitResponse }
     *
     */
    public GetTaskHistoryLimitResponse createGetTaskHistoryLimitResponse() {
        return new GetTaskHistoryLimitResponse();
    }

    /**
     * Create an instance of {@link GetTaskSchedulerStatistics }
     *
     */
    public GetTaskSchedulerStatistics createGetTaskSchedulerStatistics() {
        return new GetTaskSchedulerStatistics();
    }

    /**
     * Create an instance of {@link RepublishToControlResponse }
     *
     */
    public RepublishToControlResponse createRepublishToControlResponse() {
        return new RepublishToControlResponse();
    }

    /**
     * Create an instance of {@link ServerInformation }
     *
     */
    public ServerInformation createServerInformation() {
        // Like MemoryStatistics, ServerInformation has no element declaration in this factory and
        // is used here only as a content type.
        return new ServerInformation();
    }

    /**
     * Create an instance of {@link SetSSLOptions }
     *
     */
    public SetSSLOptions createSetSSLOptions() {
        return new SetSSLOptions();
    }

    /**
     * Create an instance of {@link GetHTTPOptions }
     *
     */
    public GetHTTPOptions createGetHTTPOptions() {
        return new GetHTTPOptions();
    }

    /**
     * Create an instance of {@link GetHTTPOptionsResponse }
     *
     */
    public GetHTTPOptionsResponse createGetHTTPOptionsResponse() {
        return new GetHTTPOptionsResponse();
    }

    /**
     * Create an instance of {@link GetDiskQuotas }
     *
     */
    public GetDiskQuotas createGetDiskQuotas() {
        return new GetDiskQuotas();
    }

    /**
     * Create an instance of {@link GetServerInformationResponse }
     *
     */
    public GetServerInformationResponse createGetServerInformationResponse() {
        return new GetServerInformationResponse();
    }

    /**
     * Create an instance of {@link SetHTTPOptions }
     *
     */
    public SetHTTPOptions createSetHTTPOptions() {
        return new SetHTTPOptions();
    }

    /**
     * Create an instance of {@link SetDiskQuotasResponse }
     *
     */
    public SetDiskQuotasResponse createSetDiskQuotasResponse() {
        return new SetDiskQuotasResponse();
    }

    /**
     * Create an instance of {@link EnableALLProductFeaturesResponse }
     *
     */
    public EnableALLProductFeaturesResponse createEnableALLProductFeaturesResponse() {
        return new EnableALLProductFeaturesResponse();
    }

    /**
     * Create an instance of {@link GetSSLOptionsResponse }
     *
     */
    public GetSSLOptionsResponse createGetSSLOptionsResponse() {
        return new GetSSLOptionsResponse();
    }

    /**
     * Create an instance of {@link EnableALLProductFeatures }
     *
     */
    public EnableALLProductFeatures createEnableALLProductFeatures() {
        return new EnableALLProductFeatures();
    }

    /**
     * Create an instance of {@link GetTaskSchedulerStatisticsResponse }
     *
     */
    public GetTaskSchedulerStatisticsResponse createGetTaskSchedulerStatisticsResponse() {
        return new GetTaskSchedulerStatisticsResponse();
    }

    /**
     * Create an instance of {@link ReturnLicensesResponse }
     *
     */
    public ReturnLicensesResponse createReturnLicensesResponse() {
        return new ReturnLicensesResponse();
    }

    /**
     * Create an instance of {@link GetControlLoginString }
     *
     */
    public GetControlLoginString createGetControlLoginString() {
        return new GetControlLoginString();
    }

    /**
     * Create an instance of {@link SetTaskHistoryLimitResponse }
     *
     */
    public SetTaskHistoryLimitResponse createSetTaskHistoryLimitResponse() {
        return new SetTaskHistoryLimitResponse();
    }

    /**
     * Create an instance of {@link RepublishToControl }
     *
     */
    public RepublishToControl createRepublishToControl() {
        return new RepublishToControl();
    }

    /**
     * Create an instance of {@link SetHTTPOptionsResponse }
     *
     */
    public SetHTTPOptionsResponse createSetHTTPOptionsResponse() {
        return new SetHTTPOptionsResponse();
    }

    /**
     * Create an instance of {@link ExchangePublicKeysResponse }
     *
     */
    public ExchangePublicKeysResponse createExchangePublicKeysResponse() {
        return new ExchangePublicKeysResponse();
    }

    /**
     * Create an instance of {@link ActivateProductResponse }
     *
     */
    public ActivateProductResponse createActivateProductResponse() {
        return new ActivateProductResponse();
    }

    /**
     * Create an instance of {@link GetDiskQuotasResponse }
     *
     */
    public GetDiskQuotasResponse createGetDiskQuotasResponse() {
        return new GetDiskQuotasResponse();
    }

    /**
     * Create an instance of {@link GetControlLoginStringResponse }
     *
     */
    public GetControlLoginStringResponse createGetControlLoginStringResponse() {
        return new GetControlLoginStringResponse();
    }

    /**
     * Create an instance of {@link DccConfigSummary }
     *
     */
    public DccConfigSummary createDccConfigSummary() {
        // DccConfigSummary has no QName or @XmlElementDecl here, so this factory gives it no
        // element name of its own.
        return new DccConfigSummary();
    }

    /**
     * Create an instance of {@link SetDiskQuotas }
     *
     */
    public SetDiskQuotas createSetDiskQuotas() {
        return new SetDiskQuotas();
    }

    /**
     * Create an instance of {@link ActivateProduct }
     *
     */
    public ActivateProduct createActivateProduct() {
        return new ActivateProduct();
    }

    /**
     * Create an instance of {@link GetServerLicenseInformationResponse }
     *
     */
    public GetServerLicenseInformationResponse createGetServerLicenseInformationResponse() {
        return new GetServerLicenseInformationResponse();
    }

    /**
     * Create an instance of {@link TaskSchedulerStatistics }
     *
     */
    public TaskSchedulerStatistics createTaskSchedulerStatistics() {
        // TaskSchedulerStatistics is a type-only entry: no element factory here wraps it.
        return new TaskSchedulerStatistics();
    }

    /**
     * Create an instance of {@link GetServerInformation }
     *
     */
    public GetServerInformation createGetServerInformation() {
        return new GetServerInformation();
    }

    /**
     * Create an instance of {@link ServerDiskQuota }
     *
     */
    public ServerDiskQuota createServerDiskQuota() {
        // ServerDiskQuota has only this no-argument factory and no element declaration here.
        return new ServerDiskQuota();
    }

    /**
     * Create an instance of {@link ServerConnectionOptions }
     *
     */
    public ServerConnectionOptions createServerConnectionOptions() {
        // ServerConnectionOptions has only this no-argument factory and no element declaration
        // here.
        return new ServerConnectionOptions();
    }

    /**
     * Create an instance of {@link GetDccSummaryResponse }
     *
     */
    public GetDccSummaryResponse createGetDccSummaryResponse() {
        return new GetDccSummaryResponse();
    }

    /**
     * Create an instance of {@link GetDccSummary }
     *
     */
    public GetDccSummary createGetDccSummary() {
        return new GetDccSummary();
    }

    /**
     * Create an instance of {@link ExchangePublicKeys }
     *
     */
    public ExchangePublicKeys createExchangePublicKeys() {
        return new ExchangePublicKeys();
    }

    /**
     * Create an instance of {@link SetTaskHistoryLimit }
     *
     */
    public SetTaskHistoryLimit createSetTaskHistoryLimit() {
        // This no-argument method and the element factory createSetTaskHistoryLimit(value) share
        // one name and differ only by parameter. Keep each pair together when renaming, so the
        // type and its element stay matched.
        return new SetTaskHistoryLimit();
    }

    /**
     * Create an instance of {@link ServerLicenseInformation }
     *
     */
    public ServerLicenseInformation createServerLicenseInformation() {
        // ServerLicenseInformation has no element declaration here.
        // GetServerLicenseInformationResponse is the element-backed class with a similar name.
        return new ServerLicenseInformation();
    }

    /**
     * Create an instance of {@link OperationFailedFault }
     *
     */
    public OperationFailedFault createOperationFailedFault() {
        // The bean returned here is the fault's content only. The fault element itself comes from
        // the one-argument overload, which wraps the bean under the capitalised
        // OperationFailedFault name.
        return new OperationFailedFault();
    }

    /**
     * Create an instance of {@link ReturnLicenses }
     *
     */
    public ReturnLicenses createReturnLicenses() {
        return new ReturnLicenses();
    }

    /**
     * Create an instance of {@link TaskExecutionPoolInformation }
     *
     */
    public TaskExecutionPoolInformation createTaskExecutionPoolInformation() {
        // TaskExecutionPoolInformation has only this no-argument factory and no element
        // declaration here.
        return new TaskExecutionPoolInformation();
    }

    /**
     * Create an instance of {@link SetSSLOptionsResponse }
     *
     */
    public SetSSLOptionsResponse createSetSSLOptionsResponse() {
        return new SetSSLOptionsResponse();
    }

    /**
     * Create an instance of {@link GetTaskHistoryLimit }
     *
     */
    public GetTaskHistoryLimit createGetTaskHistoryLimit() {
        return new GetTaskHistoryLimit();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SetTaskHistoryLimit }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "setTaskHistoryLimit")
    public JAXBElement<SetTaskHistoryLimit> createSetTaskHistoryLimit(SetTaskHistoryLimit value) {
        // Every element factory below follows this pattern. The third argument is the scope, and
        // null makes this a global element, which matches the @XmlElementDecl above because that
        // annotation is left at its global default. SetTaskHistoryLimit.class is the declared
        // type. If the value is an instance of a subclass, the marshaller compares the two and
        // adds an xsi:type attribute. A null value is accepted, and the resulting element reports
        // true from isNil().
        return new JAXBElement<SetTaskHistoryLimit>(_SetTaskHistoryLimit_QNAME, SetTaskHistoryLimit.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ExchangePublicKeys }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "exchangePublicKeys")
    public JAXBElement<ExchangePublicKeys> createExchangePublicKeys(ExchangePublicKeys value) {
        // Only the QName constant can be paired with the wrong factory without a compile error.
        // The JAXBElement constructor takes Class<T> and T, so the declared type and the value are
        // checked against the generic argument, but any QName fits.
        return new JAXBElement<ExchangePublicKeys>(_ExchangePublicKeys_QNAME, ExchangePublicKeys.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetServerInformation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getServerInformation")
    public JAXBElement<GetServerInformation> createGetServerInformation(GetServerInformation value) {
        return new JAXBElement<GetServerInformation>(_GetServerInformation_QNAME, GetServerInformation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ExchangePublicKeysResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "exchangePublicKeysResponse")
    public JAXBElement<ExchangePublicKeysResponse> createExchangePublicKeysResponse(ExchangePublicKeysResponse value) {
        return new JAXBElement<ExchangePublicKeysResponse>(_ExchangePublicKeysResponse_QNAME, ExchangePublicKeysResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetTaskHistoryLimit }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getTaskHistoryLimit")
    public JAXBElement<GetTaskHistoryLimit> createGetTaskHistoryLimit(GetTaskHistoryLimit value) {
        return new JAXBElement<GetTaskHistoryLimit>(_GetTaskHistoryLimit_QNAME, GetTaskHistoryLimit.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SetHTTPOptions }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "setHTTPOptions")
    public JAXBElement<SetHTTPOptions> createSetHTTPOptions(SetHTTPOptions value) {
        return new JAXBElement<SetHTTPOptions>(_SetHTTPOptions_QNAME, SetHTTPOptions.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetHTTPOptions }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getHTTPOptions")
    public JAXBElement<GetHTTPOptions> createGetHTTPOptions(GetHTTPOptions value) {
        return new JAXBElement<GetHTTPOptions>(_GetHTTPOptions_QNAME, GetHTTPOptions.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetControlLoginString }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getControlLoginString")
    public JAXBElement<GetControlLoginString> createGetControlLoginString(GetControlLoginString value) {
        return new JAXBElement<GetControlLoginString>(_GetControlLoginString_QNAME, GetControlLoginString.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ReturnLicensesResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "returnLicensesResponse")
    public JAXBElement<ReturnLicensesResponse> createReturnLicensesResponse(ReturnLicensesResponse value) {
        return new JAXBElement<ReturnLicensesResponse>(_ReturnLicensesResponse_QNAME, ReturnLicensesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link OperationFailedFault }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "OperationFailedFault")
    public JAXBElement<OperationFailedFault> createOperationFailedFault(OperationFailedFault value) {
        // The local name must stay capitalised as in _OperationFailedFault_QNAME. A lower-case
        // spelling would be a different XML element.
        return new JAXBElement<OperationFailedFault>(_OperationFailedFault_QNAME, OperationFailedFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SetTaskHistoryLimitResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "setTaskHistoryLimitResponse")
    public JAXBElement<SetTaskHistoryLimitResponse> createSetTaskHistoryLimitResponse(SetTaskHistoryLimitResponse value) {
        return new JAXBElement<SetTaskHistoryLimitResponse>(_SetTaskHistoryLimitResponse_QNAME, SetTaskHistoryLimitResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetTaskSchedulerStatisticsResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getTaskSchedulerStatisticsResponse")
    public JAXBElement<GetTaskSchedulerStatisticsResponse> createGetTaskSchedulerStatisticsResponse(GetTaskSchedulerStatisticsResponse value) {
        // The arguments follow the same pattern as the other element factories: this operation's
        // QName, its own class as declared type, null for global scope, then the value.
        return new JAXBElement<GetTaskSchedulerStatisticsResponse>(_GetTaskSchedulerStatisticsResponse_QNAME, GetTaskSchedulerStatisticsResponse.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SetSSLOptions }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "setSSLOptions")
    public JAXBElement<SetSSLOptions> createSetSSLOptions(SetSSLOptions value) {
        return new JAXBElement<SetSSLOptions>(_SetSSLOptions_QNAME, SetSSLOptions.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetServerLicenseInformation }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getServerLicenseInformation")
    public JAXBElement<GetServerLicenseInformation> createGetServerLicenseInformation(GetServerLicenseInformation value) {
        return new JAXBElement<GetServerLicenseInformation>(_GetServerLicenseInformation_QNAME, GetServerLicenseInformation.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RepublishToControl }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "republishToControl")
    public JAXBElement<RepublishToControl> createRepublishToControl(RepublishToControl value) {
        return new JAXBElement<RepublishToControl>(_RepublishToControl_QNAME, RepublishToControl.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SetDiskQuotas }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "setDiskQuotas")
    public JAXBElement<SetDiskQuotas> createSetDiskQuotas(SetDiskQuotas value) {
        return new JAXBElement<SetDiskQuotas>(_SetDiskQuotas_QNAME, SetDiskQuotas.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetDccSummary }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getDccSummary")
    public JAXBElement<GetDccSummary> createGetDccSummary(GetDccSummary value) {
        return new JAXBElement<GetDccSummary>(_GetDccSummary_QNAME, GetDccSummary.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetDiskQuotas }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getDiskQuotas")
    public JAXBElement<GetDiskQuotas> createGetDiskQuotas(GetDiskQuotas value) {
        return new JAXBElement<GetDiskQuotas>(_GetDiskQuotas_QNAME, GetDiskQuotas.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetDccSummaryResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getDccSummaryResponse")
    public JAXBElement<GetDccSummaryResponse> createGetDccSummaryResponse(GetDccSummaryResponse value) {
        return new JAXBElement<GetDccSummaryResponse>(_GetDccSummaryResponse_QNAME, GetDccSummaryResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetControlLoginStringResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getControlLoginStringResponse")
    public JAXBElement<GetControlLoginStringResponse> createGetControlLoginStringResponse(GetControlLoginStringResponse value) {
        return new JAXBElement<GetControlLoginStringResponse>(_GetControlLoginStringResponse_QNAME, GetControlLoginStringResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link AccessControlFault }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "AccessControlFault")
    public JAXBElement<AccessControlFault> createAccessControlFault(AccessControlFault value) {
        // The local name must stay capitalised as in _AccessControlFault_QNAME, matching the
        // annotation above exactly.
        return new JAXBElement<AccessControlFault>(_AccessControlFault_QNAME, AccessControlFault.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetSSLOptions }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getSSLOptions")
    public JAXBElement<GetSSLOptions> createGetSSLOptions(GetSSLOptions value) {
        return new JAXBElement<GetSSLOptions>(_GetSSLOptions_QNAME, GetSSLOptions.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SetDiskQuotasResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "setDiskQuotasResponse")
    public JAXBElement<SetDiskQuotasResponse> createSetDiskQuotasResponse(SetDiskQuotasResponse value) {
        return new JAXBElement<SetDiskQuotasResponse>(_SetDiskQuotasResponse_QNAME, SetDiskQuotasResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetSSLOptionsResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getSSLOptionsResponse")
    public JAXBElement<GetSSLOptionsResponse> createGetSSLOptionsResponse(GetSSLOptionsResponse value) {
        return new JAXBElement<GetSSLOptionsResponse>(_GetSSLOptionsResponse_QNAME, GetSSLOptionsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ActivateProductResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "activateProductResponse")
    public JAXBElement<ActivateProductResponse> createActivateProductResponse(ActivateProductResponse value) {
        return new JAXBElement<ActivateProductResponse>(_ActivateProductResponse_QNAME, ActivateProductResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link EnableALLProductFeatures }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "enableALLProductFeatures")
    public JAXBElement<EnableALLProductFeatures> createEnableALLProductFeatures(EnableALLProductFeatures value) {
        // The QName and the annotation above must both keep the upper-case ALL. The Java class
        // name does not affect the element name.
        return new JAXBElement<EnableALLProductFeatures>(_EnableALLProductFeatures_QNAME, EnableALLProductFeatures.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ActivateProduct }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "activateProduct")
    public JAXBElement<ActivateProduct> createActivateProduct(ActivateProduct value) {
        return new JAXBElement<ActivateProduct>(_ActivateProduct_QNAME, ActivateProduct.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetServerLicenseInformationResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getServerLicenseInformationResponse")
    public JAXBElement<GetServerLicenseInformationResponse> createGetServerLicenseInformationResponse(GetServerLicenseInformationResponse value) {
        // The arguments follow the same pattern as the other element factories: this operation's
        // QName, its own class as declared type, null for global scope, then the value.
        return new JAXBElement<GetServerLicenseInformationResponse>(_GetServerLicenseInformationResponse_QNAME, GetServerLicenseInformationResponse.class,
                null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetServerInformationResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getServerInformationResponse")
    public JAXBElement<GetServerInformationResponse> createGetServerInformationResponse(GetServerInformationResponse value) {
        return new JAXBElement<GetServerInformationResponse>(_GetServerInformationResponse_QNAME, GetServerInformationResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetDiskQuotasResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getDiskQuotasResponse")
    public JAXBElement<GetDiskQuotasResponse> createGetDiskQuotasResponse(GetDiskQuotasResponse value) {
        return new JAXBElement<GetDiskQuotasResponse>(_GetDiskQuotasResponse_QNAME, GetDiskQuotasResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SetHTTPOptionsResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "setHTTPOptionsResponse")
    public JAXBElement<SetHTTPOptionsResponse> createSetHTTPOptionsResponse(SetHTTPOptionsResponse value) {
        return new JAXBElement<SetHTTPOptionsResponse>(_SetHTTPOptionsResponse_QNAME, SetHTTPOptionsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link ReturnLicenses }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "returnLicenses")
    public JAXBElement<ReturnLicenses> createReturnLicenses(ReturnLicenses value) {
        return new JAXBElement<ReturnLicenses>(_ReturnLicenses_QNAME, ReturnLicenses.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetHTTPOptionsResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getHTTPOptionsResponse")
    public JAXBElement<GetHTTPOptionsResponse> createGetHTTPOptionsResponse(GetHTTPOptionsResponse value) {
        return new JAXBElement<GetHTTPOptionsResponse>(_GetHTTPOptionsResponse_QNAME, GetHTTPOptionsResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetTaskSchedulerStatistics }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getTaskSchedulerStatistics")
    public JAXBElement<GetTaskSchedulerStatistics> createGetTaskSchedulerStatistics(GetTaskSchedulerStatistics value) {
        return new JAXBElement<GetTaskSchedulerStatistics>(_GetTaskSchedulerStatistics_QNAME, GetTaskSchedulerStatistics.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link RepublishToControlResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "republishToControlResponse")
    public JAXBElement<RepublishToControlResponse> createRepublishToControlResponse(RepublishToControlResponse value) {
        return new JAXBElement<RepublishToControlResponse>(_RepublishToControlResponse_QNAME, RepublishToControlResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link GetTaskHistoryLimitResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "getTaskHistoryLimitResponse")
    public JAXBElement<GetTaskHistoryLimitResponse> createGetTaskHistoryLimitResponse(GetTaskHistoryLimitResponse value) {
        return new JAXBElement<GetTaskHistoryLimitResponse>(_GetTaskHistoryLimitResponse_QNAME, GetTaskHistoryLimitResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link EnableALLProductFeaturesResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "enableALLProductFeaturesResponse")
    public JAXBElement<EnableALLProductFeaturesResponse> createEnableALLProductFeaturesResponse(EnableALLProductFeaturesResponse value) {
        return new JAXBElement<EnableALLProductFeaturesResponse>(_EnableALLProductFeaturesResponse_QNAME, EnableALLProductFeaturesResponse.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SetSSLOptionsResponse }{@code >}}
     *
     */
    @XmlElementDecl(namespace = "http://configuration.api.server.backup.dalralin.com/", name = "setSSLOptionsResponse")
    public JAXBElement<SetSSLOptionsResponse> createSetSSLOptionsResponse(SetSSLOptionsResponse value) {
        return new JAXBElement<SetSSLOptionsResponse>(_SetSSLOptionsResponse_QNAME, SetSSLOptionsResponse.class, null, value);
    }

}
