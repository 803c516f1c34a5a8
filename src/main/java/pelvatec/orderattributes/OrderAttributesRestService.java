/*
 * Declares an asynchronous fetch of order attributes for an account id; by default, Guice binds it
 * to OrderAttributesRestServiceImpl.
 */
package pelvatec.orderattributes;

import com.google.inject.ImplementedBy;

import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.orderattributes.OrderAttributesDTOs;

@ImplementedBy(OrderAttributesRestServiceImpl.class)
public interface OrderAttributesRestService {

    CompletionStage<OrderAttributesDTOs.OrderAttributesDTO> getOrderAttributesByAccountId(String accountId);
}
