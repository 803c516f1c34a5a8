/*
 * Runs each remote lookup once from the command line, one after another. It blocks on every result
 * before starting the next and prints it as JSON. The first lookup that fails ends the run, and
 * the application is stopped either way.
 */
package pelvatec;

import java.util.ArrayList;
import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.EmployeeDTOs;
import n_planning_tool_dtos.accounts.AccountsDTOs;

import pelvatec.account.AccountsService;
import pelvatec.employee.EmployeeService;
import pelvatec.orderattributes.OrderAttributesRestService;
import pelvatec.utils.WSClientUtil;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

import util.Configurations;

/**
 * Does the host application's part: builds a Play application with Guice, which hands in the
 * WSClient, and prints each job's result. Arguments: an account id, then employee ids.
 */
public class Example {

    public static void main(String[] args) {
        // The first argument is required, and a missing or non-numeric one throws before the
        // application is built. It is also passed unparsed to the order attribute lookup, which
        // takes a string.
        long accountId = Long.parseLong(args[0]);
        AccountDTOs.AccountId id = new AccountDTOs.AccountId(accountId);
        EmployeeDTOs.GetEmployeeDeviceFCMTokensRequestDTO request = new EmployeeDTOs.GetEmployeeDeviceFCMTokensRequestDTO();
        request.employeeIds = new ArrayList<>();
        // Starts at 1 so the account id is not taken as an employee id. For example, arguments 5 7
        // 9 ask for the tokens of employees 7 and 9, and no further arguments give an empty list.
        for (int i = 1; i < args.length; i++) {
            request.employeeIds.add(Long.parseLong(args[i]));
        }
        Application app = new GuiceApplicationBuilder().build();
        try {
            AccountsService accounts = app.injector().instanceOf(AccountsService.class);
            print("account metadata", accounts.getAccountMetaData(id));
            print("plani8ToTracki8 factories", accounts.getPlani8ToTracki8IntegrationFactoriesConfigInfo());
            print("plani8ToTracki8 factories of the account", accounts.getPlani8ToTracki8IntegrationFactoriesByAccountId(id));
            print("tracki8ToPlani8 factories", accounts.getTracki8ToPlani8IntegrationFactoriesConfigInfo());
            print("order attributes", app.injector().instanceOf(OrderAttributesRestService.class).getOrderAttributesByAccountId(args[0]));
            print("employee FCM tokens", app.injector().instanceOf(EmployeeService.class).getEmployeeDeviceFCMTokens(request));
            // Builds the metadata address by hand so that getAndParse is exercised with a full
            // URL.
            String url = Configurations.getString("n-planning-tool-service-url") + "/api/v1/account/metadata/" + accountId;
            print("getAndParse " + url, app.injector().instanceOf(WSClientUtil.class).getAndParse(url, AccountsDTOs.AccountDTO.class));
        } finally {
            // Stopping in finally releases the application even when a join throws.
            play.api.Play.stop(app.asScala());
        }
    }

    private static void print(String job, CompletionStage<?> result) {
        // join waits for the result, and a failed stage rethrows as CompletionException, which
        // ends main.
        System.out.println(job + ": " + Json.stringify(Json.toJson(result.toCompletableFuture().join())));
    }
}
