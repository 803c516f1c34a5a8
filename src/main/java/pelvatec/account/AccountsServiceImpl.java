/*
 * Fetches account metadata and integration factory lists from the planning tool service with HTTP
 * GET and maps the JSON bodies to DTOs. Each request joins a relative path onto the base URL read
 * from configuration at construction. getAccountMetaData goes through the generic getAndParse
 * helper, while the three factory-list methods call the client directly. Unlike
 * WSClientUtil.postAndParse, nothing here checks the status code.
 */
package pelvatec.account;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.accounts.AccountsDTOs;

import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;

import util.Configurations;

@Singleton
class AccountsServiceImpl implements AccountsService {

    private final WSClient wsClient;
    private final String serviceUrl;

    /**
     * Shared across calls; only the Class-based parseTo uses it, and the list methods build their
     * own mapper.
     */
    private static final ObjectMapper om = new ObjectMapper();

    private static final String ACCOUNT_METADATA = "/api/v1/account/metadata";

    private static final String INTEGRATION_PLANI8_TO_TRACKI8_FACTORIES_CONFIG = "/api/v1/integration/factories/plani8ToTracki8";
    /**
     * The trailing slash lets the account id be appended directly.
     */
    private static final String INTEGRATION_PLANI8_TO_TRACKI8_FACTORIES_BY_ACCOUNT_ID = "/api/v1/integration/factories/plani8ToTracki8/";
    private static final String INTEGRATION_TRACKI8_TO_PLANI8_FACTORIES_CONFIG = "/api/v1/integration/factories/tracki8ToPlani8";

    @Inject
    AccountsServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
        // Resolved once at construction, so every relative path below is joined onto this base.
        serviceUrl = Configurations.getString("n-planning-tool-service-url");
    }

    private <T> T parseTo(WSResponse response, Class<T> responseClass) {
        return om.convertValue(response.asJson(), responseClass);
    }

    private <RESPONSE> CompletionStage<RESPONSE> getAndParse(String url, Class<RESPONSE> responseClass) {
        return wsClient.url(serviceUrl + url).get()
                .thenApply(response -> parseTo(response, responseClass));
    }

    /**
     * Serializes the request with Play's Json and converts the response body the same way
     * getAndParse does.
     */
    private <REQUEST, RESPONSE> CompletionStage<RESPONSE> postAndParse(REQUEST request, String url, Class<RESPONSE> responseClass) {
        return wsClient.url(serviceUrl + url)
                .post(Json.toJson(request))
                .thenApply(response -> parseTo(response, responseClass));
    }

    private String getAccountMetadataURL(AccountDTOs.AccountId accountId) {
        // Appends the AccountId through its toString, unlike the by-account factory lookup, which
        // uses getId().
        return ACCOUNT_METADATA + "/" + accountId;
    }

    @Override
    public CompletionStage<List<AccountsDTOs.FactoryAndDepartmentsDTO>> getPlani8ToTracki8IntegrationFactoriesConfigInfo() {
        // The anonymous TypeReference subclass keeps the List element type, so Jackson builds
        // FactoryAndDepartmentsDTO entries instead of plain maps.
        return wsClient.url(serviceUrl + INTEGRATION_PLANI8_TO_TRACKI8_FACTORIES_CONFIG).get()
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(),
                        new TypeReference<List<AccountsDTOs.FactoryAndDepartmentsDTO>>() {
                        }));
    }

    @Override
    public CompletionStage<List<AccountsDTOs.FactoryAndDepartmentsDTO>> getPlani8ToTracki8IntegrationFactoriesByAccountId(AccountDTOs.AccountId accountId) {
        // Example: an id of 42 yields the base URL followed by
        // /api/v1/integration/factories/plani8ToTracki8/42.
        return wsClient.url(serviceUrl + INTEGRATION_PLANI8_TO_TRACKI8_FACTORIES_BY_ACCOUNT_ID + accountId.getId()).get()
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(),
                        new TypeReference<List<AccountsDTOs.FactoryAndDepartmentsDTO>>() {
                        }));
    }

    @Override
    public CompletionStage<List<AccountsDTOs.FactoryAndDepartmentsDTO>> getTracki8ToPlani8IntegrationFactoriesConfigInfo() {
        return wsClient.url(serviceUrl + INTEGRATION_TRACKI8_TO_PLANI8_FACTORIES_CONFIG).get()
                .thenApply(response -> new ObjectMapper().convertValue(response.asJson(),
                        new TypeReference<List<AccountsDTOs.FactoryAndDepartmentsDTO>>() {
                        }));
    }

    @Override
    public CompletionStage<AccountsDTOs.AccountDTO> getAccountMetaData(AccountDTOs.AccountId accountId) {
        // A Class token is enough for this call because the result type is not generic;
        // getAndParse adds serviceUrl.
        return getAndParse(getAccountMetadataURL(accountId), AccountsDTOs.AccountDTO.class);
    }
}
