/*
 * Declares asynchronous lookups of account metadata and of factory-and-department integration
 * configuration, both overall and per account and in both integration directions. When no other
 * binding is given, Guice binds this interface to AccountsServiceImpl.
 */
package pelvatec.account;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.AccountDTOs;
import n_planning_tool_dtos.accounts.AccountsDTOs;

@ImplementedBy(AccountsServiceImpl.class)
public interface AccountsService {

    CompletionStage<AccountsDTOs.AccountDTO> getAccountMetaData(AccountDTOs.AccountId id);

    CompletionStage<List<AccountsDTOs.FactoryAndDepartmentsDTO>> getPlani8ToTracki8IntegrationFactoriesConfigInfo();

    CompletionStage<List<AccountsDTOs.FactoryAndDepartmentsDTO>> getPlani8ToTracki8IntegrationFactoriesByAccountId(AccountDTOs.AccountId id);

    CompletionStage<List<AccountsDTOs.FactoryAndDepartmentsDTO>> getTracki8ToPlani8IntegrationFactoriesConfigInfo();
}
