/*
 * Builds absolute planning-service URLs from the base URL in configuration.
 */
package pelvatec;

import util.Configurations;

public class PlanningEndpoints {

    private static String serviceBaseUrl = Configurations.getString("n-planning-tool-service-url");

    private static String apiV1 = "/api/v1";

    /**
     * Static fields initialize in textual order, so this must stay below both parts it joins.
     */
    private static String serviceApiV1 = serviceBaseUrl + apiV1;


    public static String getEmployeeFCMTokensUrl = serviceApiV1 + "/employee/getFCMTokens";

}
