/*
 * Wraps a single customer-service event kind, read through the public type field. The enum's
 * allValues builds a new one-element array on each call.
 */
package live.room.events;

public class CustomerServiceEvent {
    public CustomerServiceEvent(CustomerServiceType type) {
        this.type = type;
    }

    public CustomerServiceType type;

    public enum CustomerServiceType {
        PULL_UP_CUSTOMER_SERVICE;

        public static CustomerServiceType[] allValues() {
            return new CustomerServiceType[]{PULL_UP_CUSTOMER_SERVICE};
        }
    }
}
