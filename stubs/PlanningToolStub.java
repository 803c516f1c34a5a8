/*
 * Stand-in for the remote planning tool service, which cannot be had here: it serves only the
 * endpoints that the library calls, computing each answer from a JSON data file (stubs/data.json).
 */
package stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

public class PlanningToolStub {

    private static final ObjectMapper om = new ObjectMapper();

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Planning tool stand-in listening on port " + args[1]);
    }

    public static HttpServer start(File dataFile, int port) throws IOException {
        JsonNode data = om.readTree(dataFile);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/v1/", exchange -> answer(exchange, data));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JsonNode data) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/v1/".length());
        String last = path.substring(path.lastIndexOf('/') + 1);
        String factories = "integration/factories/";
        if (path.startsWith("account/metadata/")) {
            sendFirst(exchange, matching(data.get("accounts"), "id", last), "no account " + last);
        } else if (path.equals(factories + "plani8ToTracki8") || path.equals(factories + "tracki8ToPlani8")) {
            send(exchange, 200, data.get(last));
        } else if (path.startsWith(factories + "plani8ToTracki8/")) {
            send(exchange, 200, matching(data.get("plani8ToTracki8"), "accountId", last));
        } else if (path.equals("employee/getFCMTokens") && exchange.getRequestMethod().equals("POST")) {
            JsonNode employeeIds = om.readTree(exchange.getRequestBody()).path("employeeIds");
            if (!employeeIds.isArray()) {
                send(exchange, 400, error("employeeIds is required"));
                return;
            }
            ArrayNode tokens = om.createArrayNode();
            employeeIds.forEach(id -> data.get("employeeTokens").path(id.asText()).forEach(tokens::add));
            send(exchange, 200, om.createObjectNode().set("fcmTokens", tokens));
        } else if (path.startsWith("orderAttributes/byAccountId/")) {
            sendFirst(exchange, matching(data.get("orderAttributes"), "accountId", last), "no order attributes for " + last);
        } else {
            send(exchange, 404, error("no such endpoint: " + path));
        }
    }

    private static ArrayNode matching(JsonNode list, String field, String value) {
        ArrayNode found = om.createArrayNode();
        list.forEach(item -> {
            if (item.get(field).asText().equals(value)) {
                found.add(item);
            }
        });
        return found;
    }

    private static void sendFirst(HttpExchange exchange, ArrayNode found, String notFound) throws IOException {
        if (found.isEmpty()) {
            send(exchange, 404, error(notFound));
        } else {
            send(exchange, 200, found.get(0));
        }
    }

    private static JsonNode error(String message) {
        return om.createObjectNode().put("error", message);
    }

    private static void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = om.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
