package com.pelralia.aptol.pelralia.services;

/**
 * Marks the classes that report the service calls' result codes (see WebserviceCall).
 */
public interface ErrorCodes {
}
