/*
 * Fetches one account's order attributes with an HTTP GET to the planning tool service and
 * converts the JSON body into an OrderAttributesDTO.
 */
package pelvatec.orderattributes;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;

import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.orderattributes.OrderAttributesDTOs;

import play.libs.ws.WSClient;

import util.Configurations;

/**
 * The class has no scope annotation, so Guice creates a new instance for each injection, and each
 * instance reads the base URL again.
 */
public class OrderAttributesRestServiceImpl implements OrderAttributesRestService {
    private final WSClient wsClient;
    private final String serviceUrl;

    private static final ObjectMapper om = new ObjectMapper();

    private static final String ORDER_ATTRIBUTES_BY_ACCOUNT_ID = "/api/v1/orderAttributes/byAccountId";

    @Inject
    OrderAttributesRestServiceImpl(WSClient wsClient) {
        this.wsClient = wsClient;
        serviceUrl = Configurations.getString("n-planning-tool-service-url");
    }

    @Override
    public CompletionStage<OrderAttributesDTOs.OrderAttributesDTO> getOrderAttributesByAccountId(String accountId) {
        // Example: accountId abc gives the base URL followed by
        // /api/v1/orderAttributes/byAccountId/abc.
        String url = ORDER_ATTRIBUTES_BY_ACCOUNT_ID + "/" + accountId;

        // Nothing checks the status, so whatever JSON the service returns is converted.
        return wsClient.url(serviceUrl + url).get()
                .thenApply(response -> om.convertValue(response.asJson(), OrderAttributesDTOs.OrderAttributesDTO.class));
    }
}
