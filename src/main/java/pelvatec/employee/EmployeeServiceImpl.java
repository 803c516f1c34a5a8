/*
 * Posts the token request to the planning tool's getFCMTokens endpoint through the shared
 * WSClientUtil, which serializes the DTO and parses the reply.
 */
package pelvatec.employee;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.concurrent.CompletionStage;

import pelvatec.PlanningEndpoints;
import pelvatec.utils.WSClientUtil;

import n_planning_tool_dtos.EmployeeDTOs;

@Singleton
public class EmployeeServiceImpl implements EmployeeService {

    private final WSClientUtil wsClientUtil;

    @Inject
    public EmployeeServiceImpl(WSClientUtil wsClientUtil) {
        this.wsClientUtil = wsClientUtil;
    }

    @Override
    public CompletionStage<EmployeeDTOs.GetEmployeeDeviceFCMTokensResponseDTO> getEmployeeDeviceFCMTokens(
            EmployeeDTOs.GetEmployeeDeviceFCMTokensRequestDTO dto
    ) {
        // A reply with any status other than 200 fails the returned stage with the
        // IllegalStateException raised inside WSClientUtil.
        return wsClientUtil.postAndParse(dto, PlanningEndpoints.getEmployeeFCMTokensUrl, EmployeeDTOs.GetEmployeeDeviceFCMTokensResponseDTO.class);
    }
}
