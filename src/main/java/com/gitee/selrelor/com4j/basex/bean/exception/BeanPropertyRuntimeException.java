package com.gitee.selrelor.com4j.basex.bean.exception;

/**
 * Carries a checked exception of a bean property operation.
 */
public class BeanPropertyRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so callers such as copyProperties need not declare reflective exceptions.
     */
    public BeanPropertyRuntimeException(Throwable cause) {
        super(cause);
    }
}
