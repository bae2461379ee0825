package com.transsion.json;

/**
 * Stands in for the error type of the maker's JSON library (not served by any registry): a
 * failure while writing a value to JSON.
 */
public class JsonException extends RuntimeException {
    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
