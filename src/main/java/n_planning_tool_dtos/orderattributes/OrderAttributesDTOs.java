/*
 * Holds the order attribute names of one account; the account id here is a string, not a long.
 */
package n_planning_tool_dtos.orderattributes;

import java.util.List;

public class OrderAttributesDTOs {

    public static class OrderAttributesDTO {
        public String accountId;
        public List<String> attributes;
    }
}
