// Part of the replacement backend (the real one can't be had): one endpoint's handler.
package com.telnero.server;

/** Answers one mod/func; may throw {@link ApiError} for a failure reply. */
public interface Handler {
	Reply handle(Request req) throws Exception;
}
