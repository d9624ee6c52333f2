package com.ibm.websphere.personalization.service;

/**
 * Thrown by a Personalization service that cannot do what it was asked.
 */
public class ServiceException extends Exception {

    /**
     * Carries only a message; no cause is kept.
     */
    public ServiceException(String message) {
        super(message);
    }
}
