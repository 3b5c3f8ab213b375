package com.uc.param;

/**
 * Told when a server parameter it registered for changes: the listener type of
 * {@link UcParamService} under its own name.
 */
public interface ParamListener extends UcParamService.ParamListener {
}
