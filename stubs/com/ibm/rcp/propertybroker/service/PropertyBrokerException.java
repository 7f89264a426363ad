/* Stand-in for the host's property broker: a broker call that failed. */
package com.ibm.rcp.propertybroker.service;

public class PropertyBrokerException extends Exception {
    public PropertyBrokerException(String message, Throwable cause) {
        super(message, cause);
    }
}
