/*
 * Holds an account id in a one-field holder whose toString gives just the number, e.g. "42" for
 * new AccountId(42).
 */
package n_planning_tool_dtos;

public class AccountDTOs {

    public static class AccountId {
        public long id;

        public AccountId(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        @Override
        public String toString() {
            return String.valueOf(id);
        }
    }
}
