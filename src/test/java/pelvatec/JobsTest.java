/*
 * Runs the service calls against a local HTTP server from PlanningToolStub, started once for the
 * class on the port of the configured service URL, so requests to that URL reach it. All tests
 * share one Play application and its AccountsService, and the other services are taken from the
 * injector per test. Expected values must match stubs/data.json. Two tests check that an error
 * status or an unknown id ends in a failed stage.
 */
package pelvatec;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.EmployeeDTOs;
import n_planning_tool_dtos.accounts.AccountsDTOs;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pelvatec.account.AccountsService;
import pelvatec.employee.EmployeeService;
import pelvatec.orderattributes.OrderAttributesRestService;
import pelvatec.utils.WSClientUtil;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;

import stubs.PlanningToolStub;

import util.Configurations;

class JobsTest {

    static final String SERVICE_URL = Configurations.getString("n-planning-tool-service-url");
    static final AccountDTOs.AccountId ACCOUNT_1 = new AccountDTOs.AccountId(1);

    static HttpServer stub;
    static Application app;
    static AccountsService accounts;

    @BeforeAll
    static void start() throws Exception {
        // Port comes from the configured URL, which must name one explicitly, because getPort
        // gives -1 otherwise. The data file path is relative to the working directory.
        stub = PlanningToolStub.start(new File("stubs/data.json"), URI.create(SERVICE_URL).getPort());
        app = new GuiceApplicationBuilder().build();
        accounts = app.injector().instanceOf(AccountsService.class);
    }

    @AfterAll
    static void stop() {
        play.api.Play.stop(app.asScala());
        // A delay of 0 closes the server without waiting for open exchanges.
        stub.stop(0);
    }

    /**
     * A failed stage rethrows here wrapped in CompletionException, which the failure tests unwrap
     * with getCause.
     */
    static <T> T join(CompletionStage<T> stage) {
        return stage.toCompletableFuture().join();
    }

    /**
     * Keeps the ids in the order returned, so the assertions also check ordering.
     */
    static List<Long> factoryIds(List<AccountsDTOs.FactoryAndDepartmentsDTO> factories) {
        return factories.stream().map(factory -> factory.factoryId).toList();
    }

    /**
     * A null list leaves the sent body without an employeeIds array, which the server answers with
     * status 400.
     */
    static EmployeeDTOs.GetEmployeeDeviceFCMTokensRequestDTO tokensRequest(List<Long> employeeIds) {
        EmployeeDTOs.GetEmployeeDeviceFCMTokensRequestDTO request = new EmployeeDTOs.GetEmployeeDeviceFCMTokensRequestDTO();
        request.employeeIds = employeeIds;
        return request;
    }

    @Test
    void accountMetaData() {
        AccountsDTOs.AccountDTO account = join(accounts.getAccountMetaData(new AccountDTOs.AccountId(2)));
        assertEquals(2, account.id);
        assertEquals("Baltic Steelworks", account.name);
    }

    @Test
    void plani8ToTracki8FactoriesOfAllAccounts() {
        List<AccountsDTOs.FactoryAndDepartmentsDTO> factories = join(accounts.getPlani8ToTracki8IntegrationFactoriesConfigInfo());
        assertEquals(List.of(10L, 11L, 20L), factoryIds(factories));
        // Factory 10 comes first, with departments 100 and 101.
        assertEquals(List.of(100L, 101L), factories.get(0).departmentIds);
    }

    @Test
    void plani8ToTracki8FactoriesOfOneAccount() {
        List<AccountsDTOs.FactoryAndDepartmentsDTO> factories = join(accounts.getPlani8ToTracki8IntegrationFactoriesByAccountId(ACCOUNT_1));
        assertEquals(List.of(10L, 11L), factoryIds(factories));
        // Factory 11 must also carry accountId 1, showing that only entries of account 1 were
        // kept.
        assertEquals(1, factories.get(1).accountId);
    }

    @Test
    void tracki8ToPlani8Factories() {
        List<AccountsDTOs.FactoryAndDepartmentsDTO> factories = join(accounts.getTracki8ToPlani8IntegrationFactoriesConfigInfo());
        assertEquals(List.of(10L, 30L), factoryIds(factories));
        assertEquals(List.of(300L, 301L), factories.get(1).departmentIds);
    }

    @Test
    void employeeDeviceFCMTokens() {
        EmployeeService employees = app.injector().instanceOf(EmployeeService.class);
        // Each employee's tokens are merged in request order: both of employee 7 come before those
        // of employee 9.
        assertEquals(List.of("fcm-7-phone", "fcm-7-tablet", "fcm-9-phone"),
                join(employees.getEmployeeDeviceFCMTokens(tokensRequest(List.of(7L, 9L)))).fcmTokens);
    }

    @Test
    void orderAttributesByAccountId() {
        OrderAttributesRestService orderAttributes = app.injector().instanceOf(OrderAttributesRestService.class);
        assertEquals(List.of("color", "size", "finish"), join(orderAttributes.getOrderAttributesByAccountId("1")).attributes);
    }

    @Test
    void getAndParseAnAbsoluteUrl() {
        WSClientUtil wsClientUtil = app.injector().instanceOf(WSClientUtil.class);
        assertEquals("Northwind Furniture",
                join(wsClientUtil.getAndParse(SERVICE_URL + "/api/v1/account/metadata/1", AccountsDTOs.AccountDTO.class)).name);
    }

    @Test
    void postAndParseFailsOnAnErrorStatus() {
        EmployeeService employees = app.injector().instanceOf(EmployeeService.class);
        // The 400 reply must surface as an IllegalStateException whose message starts with the
        // status code.
        CompletionException failure = assertThrows(CompletionException.class,
                () -> join(employees.getEmployeeDeviceFCMTokens(tokensRequest(null))));
        assertInstanceOf(IllegalStateException.class, failure.getCause());
        assertTrue(failure.getCause().getMessage().startsWith("Received status code: 400"));
    }

    @Test
    void unknownIdsConvertTheErrorBodyAndFail() {
        OrderAttributesRestService orderAttributes = app.injector().instanceOf(OrderAttributesRestService.class);
        // Account 99 and the order attributes of account 2 have no entry, so the server replies
        // with a body holding only an error field. The expected failure is an
        // IllegalArgumentException from converting that body into a DTO that has no such field,
        // not a status error.
        for (CompletionStage<?> stage : List.of(accounts.getAccountMetaData(new AccountDTOs.AccountId(99)),
                orderAttributes.getOrderAttributesByAccountId("2"))) {
            CompletionException failure = assertThrows(CompletionException.class, () -> join(stage));
            assertInstanceOf(IllegalArgumentException.class, failure.getCause());
            assertTrue(failure.getCause().getMessage().startsWith("Unrecognized field \"error\""));
        }
    }
}
