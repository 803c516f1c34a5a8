/*
 * Wraps Play's WSClient for JSON calls that take absolute URLs and return DTOs asynchronously.
 * getAndParse converts any response body. postAndParse converts only status 200 responses; for any
 * other status it logs the status, URL, serialized request and body, then fails the stage with an
 * IllegalStateException. Both methods share one static ObjectMapper through parseTo.
 */
package pelvatec.utils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.concurrent.CompletionStage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import play.libs.Json;
import play.libs.ws.WSClient;
import play.libs.ws.WSResponse;

@Singleton
public class WSClientUtil {

    private final WSClient wsClient;
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Inject
    public WSClientUtil(WSClient wsClient) {
        this.wsClient = wsClient;
    }

    private static final ObjectMapper om = new ObjectMapper();

    private <T> T parseTo(WSResponse response, Class<T> responseClass) {
        return om.convertValue(response.asJson(), responseClass);
    }

    /**
     * Nothing checks the status here, so an error body is converted as if it were a result.
     */
    public <RESPONSE> CompletionStage<RESPONSE> getAndParse(String url, Class<RESPONSE> responseClass) {
        return wsClient.url(url).get()
                .thenApply(response -> parseTo(response, responseClass));
    }

    public <REQUEST, RESPONSE> CompletionStage<RESPONSE> postAndParse(REQUEST request,
                                                                      String url,
                                                                      Class<RESPONSE> responseClass) {
        return wsClient.url(url)
                .post(Json.toJson(request))
                .thenApply(response -> {
                    // Only an exact 200 counts as success, so 201 or 204 also take the error path.
                    if (response.getStatus() == 200) {
                        return parseTo(response, responseClass);
                    }
                    String message = String.format("Received status code: %s for url: %s , request: %s, response: %s",
                            response.getStatus(), url, Json.stringify(Json.toJson(request)), response.getBody());
                    logger.error(message);
                    throw new IllegalStateException(message);
                });
    }
}
