/*
 * Public-field holders for an account's id and name, and for one factory of an account together
 * with the ids of its departments.
 */
package n_planning_tool_dtos.accounts;

import java.util.List;

public class AccountsDTOs {

    public static class AccountDTO {
        public long id;
        public String name;
    }

    public static class FactoryAndDepartmentsDTO {
        public long accountId;
        public long factoryId;
        public List<Long> departmentIds;
    }
}
