/*
 * Request and response bodies for a device FCM token lookup: a list of employee ids goes in, a
 * list of token strings comes out.
 */
package n_planning_tool_dtos;

import java.util.List;

public class EmployeeDTOs {

    public static class GetEmployeeDeviceFCMTokensRequestDTO {
        public List<Long> employeeIds;
    }

    public static class GetEmployeeDeviceFCMTokensResponseDTO {
        public List<String> fcmTokens;
    }
}
