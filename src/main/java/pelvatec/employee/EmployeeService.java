/*
 * Declares an asynchronous lookup of employee device FCM tokens from a request DTO; by default,
 * Guice binds it to EmployeeServiceImpl.
 */
package pelvatec.employee;

import com.google.inject.ImplementedBy;

import java.util.concurrent.CompletionStage;

import n_planning_tool_dtos.EmployeeDTOs;

@ImplementedBy(EmployeeServiceImpl.class)
public interface EmployeeService {

    public CompletionStage<EmployeeDTOs.GetEmployeeDeviceFCMTokensResponseDTO> getEmployeeDeviceFCMTokens(
            EmployeeDTOs.GetEmployeeDeviceFCMTokensRequestDTO dto
    );

}
